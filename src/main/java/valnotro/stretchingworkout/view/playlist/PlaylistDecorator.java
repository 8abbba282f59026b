/*
 * Adds spacing around each playlist row from a large-margin dimension resource.
 */
package valnotro.stretchingworkout.view.playlist;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import valnotro.stretchingworkout.R;

public class PlaylistDecorator extends RecyclerView.ItemDecoration {

    private int mPlaylistMargin;

    public PlaylistDecorator(Context context) {
        mPlaylistMargin = context.getResources().getDimensionPixelSize(R.dimen.marginSizeLarge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left, right and bottom get the margin and the top gets none, so adjacent rows are
        // separated by one margin's worth of space.
        outRect.set(mPlaylistMargin, 0, mPlaylistMargin, mPlaylistMargin);
    }
}
