/*
 * Shows the videos the user has liked, read from a JSON array string held in
 * VideoPlayerPreferences. The list is read when the view is created and again on each
 * notifyDataSetChanged, which swaps in a new adapter so changes made in the player show up.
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

import valnotro.stretchingworkout.R;
import valnotro.stretchingworkout.VideoPlayerPreferences;
import valnotro.stretchingworkout.model.PlaylistVideo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistLikedFragment extends Fragment {

    private RecyclerView mPlaylistLikedRecyclerView;
    private PlaylistAdapter mPlaylistLikedAdapter;

    public static PlaylistLikedFragment newInstance() {
        return new PlaylistLikedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        List<PlaylistVideo> playlistLiked = getPlaylistLiked();

        mPlaylistLikedRecyclerView = view.findViewById(R.id.recyclerViewPlaylist);
        mPlaylistLikedRecyclerView.setHasFixedSize(true);
        mPlaylistLikedRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mPlaylistLikedRecyclerView.addItemDecoration(new PlaylistDecorator(getActivity()));

        mPlaylistLikedAdapter = new PlaylistAdapter(getActivity(), playlistLiked);

        mPlaylistLikedRecyclerView.setAdapter(mPlaylistLikedAdapter);

        return view;
    }

    /**
     * Builds a fresh adapter from the current preferences rather than notifying the old one, since
     * the old adapter holds a stale list; if the view does not exist yet, the adapter is built but
     * not attached.
     */
    public void notifyDataSetChanged() {
        List<PlaylistVideo> playlistLiked = getPlaylistLiked();

        mPlaylistLikedAdapter = new PlaylistAdapter(getActivity(), playlistLiked);
        if (mPlaylistLikedRecyclerView != null)
            mPlaylistLikedRecyclerView.setAdapter(mPlaylistLikedAdapter);
    }

    private List<PlaylistVideo> getPlaylistLiked() {
        String playlistLike = VideoPlayerPreferences.getInstance(getActivity()).getPlaylistLike();

        List<PlaylistVideo> playlistVideos = new ArrayList<>();

        // An empty preference string means nothing has been liked, and an empty list is returned.
        if (!playlistLike.equals("")) {
            try {
                JSONArray playlistLikedArray = new JSONArray(playlistLike);

                for (int pl = 0; pl < playlistLikedArray.length(); pl++) {
                    JSONObject playlistLikedObject = playlistLikedArray.getJSONObject(pl);

                    // Each array element is turned back into a string so Gson can map it to a
                    // PlaylistVideo.
                    PlaylistVideo playlistVideo = new Gson().fromJson(playlistLikedObject.toString(), PlaylistVideo.class);

                    playlistVideos.add(playlistVideo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return playlistVideos;
    }
}
