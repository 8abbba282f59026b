/*
 * Shows a three-tab playlist screen built from playlist and configuration JSON passed in the
 * launching intent, with a banner ad and an interstitial ad. Taps on a video come from the list
 * adapter through onPlaylistVideoPressed: YouTube links open the in-app player and count as a
 * view, and other links go to whatever app handles them. When a result comes back, the tabs are
 * refreshed and the view count decides whether to show the rate dialog or the interstitial. The
 * tab adapter is kept so its lists can be refreshed later, and the parsed configuration gates the
 * ads and the rate prompt.
 */
package valnotro.stretchingworkout.view.playlist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import valnotro.stretchingworkout.R;
import valnotro.stretchingworkout.VideoPlayerPreferences;
import valnotro.stretchingworkout.model.PlaylistVideo;
import valnotro.stretchingworkout.model.VideoAppConfiguration;
import valnotro.stretchingworkout.view.rate.RateDialog;
import valnotro.stretchingworkout.view.videoplayer.VideoPlayerActivity;

public class PlaylistActivity extends AppCompatActivity {

    /**
     * Parsed from the intent extra; null when the extra is missing, which the ad and rate checks
     * below allow for.
     */
    private VideoAppConfiguration mVideoAppConfiguration;
    private PlaylistTabs mPlaylistTabs;
    private InterstitialAd mAdInterstitial;

    /**
     * Counts only YouTube videos opened in the player during this activity instance; it drives
     * both the rate prompt and the interstitial frequency.
     */
    private int mPlaylistViews = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Playlist Activity"));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setIcon(R.drawable.appbar_app_icon);
        }

        TextView textViewTitle = toolbar.findViewById(R.id.textViewTitle);
        textViewTitle.setText(getString(R.string.app_name));

        String playlistVideosJson = getIntent().getStringExtra("playlistVideos");
        String videoAppConfigurationJson = getIntent().getStringExtra("videoAppConfiguration");
        // Gson returns null for a null JSON string, so a missing extra leaves the configuration
        // null rather than throwing.
        mVideoAppConfiguration = new Gson().fromJson(videoAppConfigurationJson, VideoAppConfiguration.class);

        ViewPager viewPagerPlaylist = findViewById(R.id.viewPagerPlaylist);
        TabLayout tabLayoutPlaylist = findViewById(R.id.tabLayoutPlaylist);

        mPlaylistTabs = new PlaylistTabs(getSupportFragmentManager(), playlistVideosJson, videoAppConfigurationJson, this);
        // The limit equals the tab count (3), so every page keeps its view while the user swipes
        // and the tab adapter can refresh any tab.
        viewPagerPlaylist.setOffscreenPageLimit(mPlaylistTabs.getCount());
        viewPagerPlaylist.setAdapter(mPlaylistTabs);
        tabLayoutPlaylist.setupWithViewPager(viewPagerPlaylist);
        // The tab adapter also listens for tab selection so it can refresh every list whenever a
        // tab is chosen.
        tabLayoutPlaylist.addOnTabSelectedListener(mPlaylistTabs);

        final AdView adViewBanner = findViewById(R.id.adViewBanner);

        // The banner is shown when there is no configuration or when the configuration enables it;
        // it is hidden only when a configuration explicitly turns it off.
        if (mVideoAppConfiguration == null || mVideoAppConfiguration != null && mVideoAppConfiguration.isStatusBannerAd()) {
            AdRequest adRequestBannerPlaylist = new AdRequest.Builder().build();
            adViewBanner.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // On a banner failure another interstitial request is made, then the error
                    // code is logged locally and to Answers.
                    mAdInterstitial.loadAd(new AdRequest.Builder().build());

                    Log.e("ERROR", "GETTING BANNER AD: " + errorCode);
                    Answers.getInstance().logCustom(new CustomEvent("Error: Getting Banner Playlist: " + errorCode));
                }
            });
            adViewBanner.loadAd(adRequestBannerPlaylist);

        } else {
            adViewBanner.setVisibility(View.GONE);
        }

        mAdInterstitial = new InterstitialAd(this);
        mAdInterstitial.setAdUnitId(getString(R.string.keyAdmobInterstitial));
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        mAdInterstitial.loadAd(adRequestInterstitial);
        // Each failed load retries immediately, and each close requests a fresh ad, so a loaded
        // interstitial is usually ready for the next show().
        mAdInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdInterstitial.loadAd(new AdRequest.Builder().build());

                Log.e("ERROR", "GETTING INTERSTITIAL AD: " + errorCode);
                Answers.getInstance().logCustom(new CustomEvent("Error: Getting Interstitial Playlist: " + errorCode));
            }

            @Override
            public void onAdClosed() {
                mAdInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void onPlaylistVideoPressed(final PlaylistVideo playlistVideo) {
        // The check is a plain substring match on the link, so any link containing "youtube"
        // anywhere goes to the player.
        if (!playlistVideo.getLink().contains("youtube")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playlistVideo.getLink()));
            try {
                // If no installed app can open the link, the exception is printed and the tap does
                // nothing.
                startActivity(browserIntent);
            } catch (ActivityNotFoundException exception) {
                exception.printStackTrace();
            }

        } else {
            // Incremented before launching, so on return the count already includes the video just
            // watched.
            mPlaylistViews++;

            Intent i = new Intent(this, VideoPlayerActivity.class);
            i.putExtra("playlistVideo", new Gson().toJson(playlistVideo));
            // The video is passed as JSON; onActivityResult does not check this request code or
            // the result code.
            startActivityForResult(i, 210);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshing here lets the liked tab reread its list from preferences after the player
        // returns.
        if (mPlaylistTabs != null)
            mPlaylistTabs.updatePlaylist();

        // The rate prompt wins over the ad and matches the count exactly: with
        // getCountPlaylistRate() equal to 2 it appears only on the return from the second YouTube
        // video, and never once the app is marked as rated.
        if (mVideoAppConfiguration != null && mVideoAppConfiguration.isStatusPlaylistRate() && mVideoAppConfiguration.getCountPlaylistRate() == mPlaylistViews && !VideoPlayerPreferences.getInstance(this).getAppRated()) {
            try {
                // Skips the dialog while the activity is finishing, and a BadTokenException from a
                // window that is gone is caught and printed.
                if (!isFinishing()) {
                    final RateDialog rateDialog = new RateDialog(this);
                    rateDialog.show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }

        } else if (mAdInterstitial != null && mVideoAppConfiguration != null && mVideoAppConfiguration.isStatusPlaylistAd() && mPlaylistViews % mVideoAppConfiguration.getCountPlaylistAd() == 0 ) {
            mAdInterstitial.show();
        }
    }
}
