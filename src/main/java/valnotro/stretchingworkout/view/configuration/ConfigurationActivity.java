/*
 * Runs the splash screen: it loads the backend configuration and then the playlist, then either
 * shows a PPDialog or an interstitial ad, and finally opens PlaylistActivity with both results as
 * JSON extras. onCreate starts loading the ad and calls getConfiguration, whose success and
 * failure paths both continue to getPlaylist. getPlaylist, on success or failure, goes either to
 * the dialog or to getAdInterstitial. That method shows the ad, waits for it, or skips it, and
 * every route out ends in getPlayListView, which starts the next screen and finishes this one. The
 * flags mWaitingForAd and mFailedAd settle the race between the ad load and the network calls. If
 * a notification opened the app, the activity clears that flag and closes without doing any of
 * this.
 */
package valnotro.stretchingworkout.view.configuration;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import valnotro.stretchingworkout.R;
import valnotro.stretchingworkout.VideoPlayerPreferences;
import valnotro.stretchingworkout.client.ApiClient;
import valnotro.stretchingworkout.model.PlaylistVideo;
import valnotro.stretchingworkout.model.VideoAppConfiguration;
import valnotro.stretchingworkout.view.playlist.PlaylistActivity;
import valnotro.stretchingworkout.view.privacypolicy.PPDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConfigurationActivity extends AppCompatActivity {

    private InterstitialAd mAdInterstitial;
    private List<PlaylistVideo> mPlaylistVideos;
    private VideoAppConfiguration mVideoAppConfiguration;
    /**
     * Set when getAdInterstitial finds the ad still loading, so that onAdLoaded or
     * onAdFailedToLoad knows to move the flow on.
     */
    private boolean mWaitingForAd = false;
    /**
     * Set when the ad fails to load, so getAdInterstitial skips the ad instead of waiting for one
     * that will never arrive.
     */
    private boolean mFailedAd = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);

        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Configuration Activity"));
        // The flag is set by VideoPlayerApplication's notification handler. When it is true, the
        // else branch resets it and finishes, so no ad is loaded and no requests are made.
        if (!VideoPlayerPreferences.getInstance(this).getPushNotificationOpened()) {
            MobileAds.initialize(this, getString(R.string.keyAdmobApp));
            mAdInterstitial = new InterstitialAd(this);
            mAdInterstitial.setAdUnitId(getString(R.string.keyAdmobInterstitial));
            mAdInterstitial.loadAd(new AdRequest.Builder().build());
            mAdInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the ad only if the network steps have already finished and are waiting
                    // for it. Otherwise getAdInterstitial shows it later, once it finds isLoaded
                    // true.
                    if (mWaitingForAd && mAdInterstitial != null) {
                        mAdInterstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Recorded so that getAdInterstitial skips the ad and goes straight to the
                    // playlist. If it is already waiting for this ad, the playlist opens now.
                    mFailedAd = true;
                    if (mWaitingForAd) {
                        getPlayListView(500);
                    }
                    Log.e("ERROR", "GETTING INTERSTITIAL AD: " + errorCode);
                    Answers.getInstance().logCustom(new CustomEvent("Error: Getting Interstitial Configuration: " + errorCode));
                }

                @Override
                public void onAdClosed() {
                    // Closing the ad opens the playlist after 1 ms, much sooner than the 500 ms
                    // used on the skip paths.
                    getPlayListView(1);
                }
            });
            // The configuration request runs while the ad is still loading, so either one can
            // finish first.
            getConfiguration();
        } else {
            VideoPlayerPreferences.getInstance(this).setPushNotificationOpened(false);
            finish();
        }
    }

    private void getConfiguration() {
        retrofit.Callback<VideoAppConfiguration> callback = new retrofit.Callback<VideoAppConfiguration>() {
            @Override
            public void success(VideoAppConfiguration videoAppConfiguration, Response response) {
                mVideoAppConfiguration = videoAppConfiguration;
                getPlaylist();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("ERROR", "GETTING CONFIGURATION");
                String errorMessage = (error != null && error.getMessage() != null) ? error.getMessage() : "";
                Answers.getInstance().logCustom(new CustomEvent("Error: Getting configuration").putCustomAttribute("Error Message", errorMessage));
                // A default VideoAppConfiguration, with the splash ad on, lets the flow continue
                // as if the backend had answered.
                mVideoAppConfiguration = new VideoAppConfiguration();
                getPlaylist();
            }
        };
        ApiClient.getApiClient().getVideoAppConfiguration(getString(R.string.keyBackendApp), callback);
    }

    private void getPlaylist() {
        retrofit.Callback<List<PlaylistVideo>> callback = new retrofit.Callback<List<PlaylistVideo>>() {
            @Override
            public void success(List<PlaylistVideo> playlistVideos, Response response) {
                mPlaylistVideos = playlistVideos;
                // Hides the spinner on both paths, since failure() also reaches this code through
                // success().
                findViewById(R.id.progressBarConfiguration).setVisibility(View.GONE);
                // On the dialog path this method does not call getAdInterstitial. That method is
                // public, so it can be invoked from outside this class.
                if (VideoPlayerPreferences.getInstance(ConfigurationActivity.this).getPPSeen()) {
                    getAdInterstitial();
                } else {
                    try {
                        // Skips the dialog if the activity is already closing, and the catch
                        // covers the case where the window token becomes invalid anyway.
                        if (!isFinishing()) {
                            new PPDialog(ConfigurationActivity.this).show();
                        }
                    } catch (WindowManager.BadTokenException exception) {
                        exception.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("ERROR", "GETTING PLAYLIST");
                String errorMessage = (error != null && error.getMessage() != null) ? error.getMessage() : "";
                Answers.getInstance().logCustom(new CustomEvent("Error: Getting playlist").putCustomAttribute("Error Message", errorMessage));
                // Goes on with an empty playlist so the flow still reaches the playlist screen.
                success(new ArrayList<PlaylistVideo>(), null);
            }
        };
        ApiClient.getApiClient().getPlaylist(getString(R.string.backend_category), callback);
    }

    /**
     * Waits 700 ms on the UI thread, then picks one of three routes. If the configuration turned
     * the splash ad off, the ad failed, or there is no ad object, the playlist opens 500 ms later,
     * about 1200 ms in total. If the ad is ready, it is shown, and closing it opens the playlist.
     * Otherwise the method marks the flow as waiting, and the ad listener finishes it.
     */
    public void getAdInterstitial() {
        findViewById(R.id.imageViewConfiguration).postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((mVideoAppConfiguration != null && !mVideoAppConfiguration.isStatusConfigurationAd())
                        || mFailedAd || mAdInterstitial == null) {
                    getPlayListView(500);
                } else if (mAdInterstitial.isLoaded()) {
                    mAdInterstitial.show();
                } else {
                    mWaitingForAd = true;
                }
            }
        }, 700);
    }

    /**
     * Both values are serialized at run time, after the delay, so they reflect whatever the
     * callbacks have stored by then. mPlaylistVideos is an empty list after a failed playlist
     * request.
     */
    private void getPlayListView(int delay) {
        findViewById(R.id.imageViewConfiguration).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ConfigurationActivity.this, PlaylistActivity.class);
                // The TypeToken gives Gson the generic type List<PlaylistVideo>, so each element
                // is written with the PlaylistVideo fields.
                String playlistVideos = new Gson().toJson(mPlaylistVideos, new TypeToken<List<PlaylistVideo>>() {
                }.getType());
                String videoAppConfiguration = new Gson().toJson(mVideoAppConfiguration);
                intent.putExtra("playlistVideos", playlistVideos);
                intent.putExtra("videoAppConfiguration", videoAppConfiguration);
                startActivity(intent);
                // Finishing removes the splash screen from the back stack, so pressing Back in
                // PlaylistActivity does not return here.
                finish();
            }
        }, delay);
    }
}
