/*
 * Binds a list of playlist videos to rows that show a title and a thumbnail loaded with Picasso,
 * falling back to a bundled image when the load fails. Tapping a row passes its video to the
 * hosting PlaylistActivity, so the context given to the constructor must be that activity.
 */
package valnotro.stretchingworkout.view.playlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import valnotro.stretchingworkout.R;
import valnotro.stretchingworkout.model.PlaylistVideo;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

    /**
     * Used for Picasso, resources and, on click, cast to PlaylistActivity; any other context type
     * would fail with ClassCastException when a row is tapped.
     */
    private Context mContext;
    private List<PlaylistVideo> mPlaylistVideos;

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public View playlistVideoLayout;

        public ImageView playlistVideoThumbnail;
        public TextView playlistVideoTitle;

        public ViewHolder(View view) {
            super(view);
            this.playlistVideoLayout = view;

            playlistVideoThumbnail = itemView.findViewById(R.id.imageViewThumbnail);
            playlistVideoTitle = itemView.findViewById(R.id.textViewTitle);
        }
    }

    public PlaylistAdapter(Context context, List<PlaylistVideo> playlistVideos) {
        this.mPlaylistVideos = playlistVideos;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mPlaylistVideos != null ? mPlaylistVideos.size() : 0;
    }

    @Override
    public PlaylistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_playlist_item, parent, false);

        return new PlaylistAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PlaylistVideo playlistVideo = mPlaylistVideos.get(position);

        holder.playlistVideoTitle.setText(playlistVideo.getTitle());

        Picasso.with(mContext)
                .load(playlistVideo.getThumbnail().replace("1.jpg", "0.jpg"))
                .into(holder.playlistVideoThumbnail, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // On load failure the row gets the bundled placeholder drawable.
                        holder.playlistVideoThumbnail.setImageDrawable(
                                mContext.getResources().getDrawable(R.drawable.image_playlist_video_thumnail)
                        );
                    }
                });

        // Set on every bind, so a recycled holder's listener is replaced and always refers to the
        // video currently bound to it.
        holder.playlistVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaylistActivity playlistActivity = (PlaylistActivity) mContext;

                playlistActivity.onPlaylistVideoPressed(playlistVideo);
            }
        });
    }
}
