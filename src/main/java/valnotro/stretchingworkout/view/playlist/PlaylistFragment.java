/*
 * Shows one playlist tab, trending or recent, parsed from JSON arguments each time its view is
 * created. The recent tab (position 1) shuffles the list, and both tabs may put a promotional
 * entry first when the configuration enables it and supplies its link, name and thumbnail. Rows
 * are laid out in one column with PlaylistDecorator spacing and bound through PlaylistAdapter.
 */
package valnotro.stretchingworkout.view.playlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import valnotro.stretchingworkout.R;
import valnotro.stretchingworkout.model.PlaylistVideo;
import valnotro.stretchingworkout.model.VideoAppConfiguration;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class PlaylistFragment extends Fragment {

    private List<PlaylistVideo> mPlaylist;
    private VideoAppConfiguration mVideoAppConfiguration;
    private PlaylistAdapter mPlaylistAdapter;
    private RecyclerView mPlaylistRecyclerView;

    /**
     * Data travels as JSON strings in the arguments bundle, so a fragment recreated by the system
     * can rebuild its list.
     */
    public static PlaylistFragment newInstance(String playlistVideosJson, String videoAppConfigurationJson, int position) {
        Bundle bundle = new Bundle();

        bundle.putInt("position", position);
        bundle.putString("playlistVideosJson", playlistVideosJson);
        bundle.putString("videoAppConfigurationJson", videoAppConfigurationJson);

        PlaylistFragment playlistFragment = new PlaylistFragment();
        playlistFragment.setArguments(bundle);

        return playlistFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        Bundle bundle = getArguments();
        Gson gson = new Gson();

        int position = bundle.getInt("position");

        String playlistVideosJson = bundle.getString("playlistVideosJson");
        String videoAppConfigurationJson = bundle.getString("videoAppConfigurationJson");

        Type typePlaylistVideos = new TypeToken<List<PlaylistVideo>>() {}.getType();
        // Because the list is parsed again on each onCreateView, the shuffle and the promotion
        // insert apply to a fresh copy and never pile up.
        mPlaylist = gson.fromJson(playlistVideosJson, typePlaylistVideos);
        mVideoAppConfiguration = gson.fromJson(videoAppConfigurationJson, VideoAppConfiguration.class);

        // Only the recent tab (position 1) is shuffled, and it gets a new order every time its
        // view is recreated.
        if (position == 1 && mPlaylist != null && mPlaylist.size() > 0)
            Collections.shuffle(mPlaylist);

        // All three promotion fields must be non-null before the promotion is inserted at index 0,
        // ahead of every video.
        if (mVideoAppConfiguration != null && mVideoAppConfiguration.isStatusPlaylistPromotion() &&
                mVideoAppConfiguration.getLinkPlaylistPromotion() != null &&
                mVideoAppConfiguration.getNamePlaylistPromotion() != null &&
                mVideoAppConfiguration.getThumbnailPlaylistPromotion() != null) {
            PlaylistVideo playlistPromotion = mVideoAppConfiguration.getPlaylistPromotion();

            mPlaylist.add(0, playlistPromotion);
        }

        mPlaylistRecyclerView = view.findViewById(R.id.recyclerViewPlaylist);
        mPlaylistRecyclerView.setHasFixedSize(true);
        // A grid with a span count of 1 lays the rows out as a single column.
        mPlaylistRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mPlaylistRecyclerView.addItemDecoration(new PlaylistDecorator(getActivity()));

        mPlaylistAdapter = new PlaylistAdapter(getActivity(), mPlaylist);

        mPlaylistRecyclerView.setAdapter(mPlaylistAdapter);

        return view;
    }

    /**
     * Only rebinds the list already parsed; unlike the liked tab, it does not reread any data.
     */
    public void notifyDataSetChanged() {
        if (mPlaylistAdapter != null)
            mPlaylistAdapter.notifyDataSetChanged();
    }
}
