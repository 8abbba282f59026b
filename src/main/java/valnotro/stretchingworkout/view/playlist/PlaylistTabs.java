/*
 * Supplies the three playlist pages (trending, recent, liked) to the ViewPager and listens for tab
 * selection. It creates each fragment lazily and keeps it in a field, so updatePlaylist can
 * refresh every fragment that has been created, both when a tab is selected and when
 * PlaylistActivity gets a result.
 */
package valnotro.stretchingworkout.view.playlist;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import valnotro.stretchingworkout.R;

public class PlaylistTabs extends FragmentStatePagerAdapter implements TabLayout.OnTabSelectedListener {

    private String mPlaylistVideosJson;
    private String mVideoAppConfigurationJson;

    private Context mContext;

    private PlaylistLikedFragment mPlaylistLikedFragment;
    private PlaylistFragment mPlaylistTrendingFragment;
    private PlaylistFragment mPlaylistRecentFragment;

    public PlaylistTabs(FragmentManager fm, String playlistVideosJson, String videoAppConfigurationJson, Context context) {
        super(fm);

        this.mPlaylistVideosJson = playlistVideosJson;
        this.mVideoAppConfigurationJson = videoAppConfigurationJson;

        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The fixed count matches the positions handled below: 0 is trending, 1 is recent and 2 is
        // liked.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Each fragment is created once and reused, so later calls return the same instance that
        // updatePlaylist refreshes; any position other than 1 or 2 maps to trending.
        if (position == 2) {
            if (mPlaylistLikedFragment == null)
                mPlaylistLikedFragment = PlaylistLikedFragment.newInstance();

            fragment = mPlaylistLikedFragment;
        } else if (position == 1) {
            if (mPlaylistRecentFragment == null)
                mPlaylistRecentFragment = PlaylistFragment.newInstance(mPlaylistVideosJson, mVideoAppConfigurationJson, position);

            fragment = mPlaylistRecentFragment;
        } else {
            if (mPlaylistTrendingFragment == null)
                mPlaylistTrendingFragment = PlaylistFragment.newInstance(mPlaylistVideosJson, mVideoAppConfigurationJson, position);

            fragment = mPlaylistTrendingFragment;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;

        // The titles follow the same position mapping as getItem.
        if (position == 2)
            title = mContext.getString(R.string.tablayout_liked);
        else if (position == 1)
            title = mContext.getString(R.string.tablayout_recent);
        else
            title = mContext.getString(R.string.tablayout_trending);

        return title;
    }

    /**
     * Fragments that have not been created yet are skipped.
     */
    public void updatePlaylist() {
        if (mPlaylistLikedFragment != null)
            mPlaylistLikedFragment.notifyDataSetChanged();

        if (mPlaylistRecentFragment != null)
            mPlaylistRecentFragment.notifyDataSetChanged();

        if (mPlaylistTrendingFragment != null)
            mPlaylistTrendingFragment.notifyDataSetChanged();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Every tab selection refreshes all created tabs, then logs the selected tab's title to
        // Answers.
        updatePlaylist();

        Answers.getInstance().logCustom(new CustomEvent("Tab Selected")
                .putCustomAttribute("Title", tab.getText().toString()));

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
