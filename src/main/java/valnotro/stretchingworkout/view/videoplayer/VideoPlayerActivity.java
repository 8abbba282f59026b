/*
 * Plays one playlist video, passed in as JSON, through the YouTube player fragment and lets the
 * user share or like it. onCreate decodes the video and sets the like button from the locally
 * stored like list. It then adds the player fragment and, when the YouTube app is present,
 * initializes it so that playVideoPlayer can cue the video; without the app the controls are
 * hidden and an install prompt is shown. Views, shares and likes are each logged to Answers and
 * posted to the server through ApiClient, and the reply is only logged. Likes are kept in
 * preferences as a JSON array of serialized videos matched by their url value, and a fullscreen
 * flag decides whether back leaves fullscreen or finishes.
 */
package valnotro.stretchingworkout.view.videoplayer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;

import valnotro.stretchingworkout.R;
import valnotro.stretchingworkout.VideoPlayerPreferences;
import valnotro.stretchingworkout.client.ApiClient;
import valnotro.stretchingworkout.model.PlaylistVideo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoPlayerActivity extends AppCompatActivity{

    /**
     * Assigned only on a fresh, successful initialization, so it stays null when YouTube is
     * missing, when initialization fails or when the player is restored.
     */
    protected YouTubePlayer mVideoPlayer;
    private PlaylistVideo mPlaylistVideo;
    /**
     * True while the player reports fullscreen; handleBack reads it to leave fullscreen instead of
     * finishing.
     */
    private boolean mVideoPlayerFullscreen = false;
    /**
     * Whether this video is in the stored like list; handleVideoLike toggles it and the like
     * button's text mirrors it.
     */
    private boolean mVideoLike = false;
    private Button mButtonVideoLike;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        //Answers
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Player Activity"));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Gson gson = new Gson();
        // The playlistVideo extra holds the video as JSON, and Gson returns null when the extra is
        // absent, which is why the title step and playVideoPlayer check for null.
        String playlistVideoString = getIntent().getStringExtra("playlistVideo");
        mPlaylistVideo = gson.fromJson(playlistVideoString, PlaylistVideo.class);

        if (mPlaylistVideo != null){
            TextView textViewTitle = findViewById(R.id.textViewVideoTitle);
            textViewTitle.setText(mPlaylistVideo.getTitle());
        }

        Button buttonVideoShare = findViewById(R.id.buttonVideoShare);
        buttonVideoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVideoShare();
            }
        });

        mButtonVideoLike = findViewById(R.id.buttonVideoLike);
        mButtonVideoLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVideoLike();
            }
        });

        // The starting like state comes from preferences, so a video liked in an earlier session
        // opens with the unlike label.
        mVideoLike = isPlaylistVideoLike();
        updateButtonVideoLike();

        // The player fragment goes into the frame whether or not YouTube is installed; only its
        // initialization depends on the check below.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        YouTubePlayerSupportFragment youTubePlayerSupportFragment = new YouTubePlayerSupportFragment();
        fragmentTransaction.add(R.id.frameLayoutVideoPlayer,youTubePlayerSupportFragment);
        fragmentTransaction.commit();

        if (isYoutubePlayerInstalled()){
            youTubePlayerSupportFragment.initialize(getString(R.string.keyYoutube),new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

                    // A video is only cued when the player is freshly created, not when it is
                    // restored from previous state.
                    if (!wasRestored){
                        mVideoPlayer = youTubePlayer;
                        // The listener keeps mVideoPlayerFullscreen in step with the player, so
                        // back presses can leave fullscreen first.
                        mVideoPlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                            @Override
                            public void onFullscreen(boolean isFullscreen) {
                                mVideoPlayerFullscreen = isFullscreen;

                                // Only entering fullscreen is logged; leaving it just clears the
                                // flag.
                                if (isFullscreen) Answers.getInstance().logCustom(new CustomEvent("Video Fullscreen")
                                        .putCustomAttribute("Title",mPlaylistVideo.getTitle()));
                            }
                        });
                        playVideoPlayer();
                    }
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                    // Failure is only logged: mVideoPlayer stays null and nothing is cued.
                    Answers.getInstance().logCustom(new CustomEvent("Video Initialization Failure")
                            .putCustomAttribute("Title",mPlaylistVideo.getTitle()));
                }
            });
        }
        else{
            Answers.getInstance().logCustom(new CustomEvent("Youtube not Installed"));
            onPlayerNotInstalled();
        }
    }

    private void updateButtonVideoLike(){

        if (mVideoLike)
            mButtonVideoLike.setText(getString(R.string.button_unlike_playlist_video));
        else
            mButtonVideoLike.setText(getString(R.string.button_like_playlist_video));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Only the home arrow has an action, but true is returned for every item, so no item falls
        // through to default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                handleBack();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    //The back button
    public void handleBack(){

        // Both the toolbar home arrow and the back key land here. mVideoPlayer is not null in this
        // branch, because only the listener registered on it sets the flag.
        if (mVideoPlayerFullscreen){
            mVideoPlayer.setFullscreen(false);
            mVideoPlayerFullscreen = false;
        }
        else
            finish();
    }

    private boolean isYoutubePlayerInstalled() {

        try {
            // Looking up the package's info is the install check; a NameNotFoundException means
            // the app is absent.
            getPackageManager().getApplicationInfo("com.google.android.youtube", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private void handleVideoShare(){

        String videoUrl = mPlaylistVideo.getLink();
        String videoTitle = mPlaylistVideo.getTitle();
        // The store web link is built from webMarketClient with this package name and then placed
        // into the textShare template.
        String videoComplementText = getString(R.string.textShare,getString(R.string.webMarketClient, getPackageName()));

        // For a link L and a title T, the text is L, a newline, T, a blank line, then the
        // complement text.
        String textShare = videoUrl+"\n"+videoTitle+"\n\n"+videoComplementText;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, textShare);
        intent.setType("text/plain");
        startActivity(intent);

        //Answers
        Answers.getInstance().logShare(new ShareEvent()
                .putContentName("Video Share")
                .putContentType("video")
                .putContentId(mPlaylistVideo.getTitle()));

        //update share
        ApiClient.getApiClient().updatePlaylistVideo(mPlaylistVideo.getId(), "share", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                Log.e("SUCCESS","UPDATING VIDEO SHARE");
            }

            @Override
            public void failure(RetrofitError error) {
                // The result is only logged; a failed share update is not retried and does not
                // change the screen.
                Log.e("ERROR","UPDATING VIDEO SHARE");
                Answers.getInstance().logCustom(new CustomEvent("Error: Updating Video Share"));
            }
        });

    }

    private void handleVideoLike(){

        // The stored list changes according to the state before the toggle: a liked video is
        // removed and an unliked one is appended.
        if (mVideoLike)
            PlaylistVideoUnlike();
        else
            PlaylistVideoLike();

        mVideoLike = !mVideoLike;
        updateButtonVideoLike();
        // An unlike is neither logged nor posted, so it does not add to the like count.
        if (!mVideoLike)
            return;

        //Answers
        Answers.getInstance().logCustom(new CustomEvent("Video Liked")
                .putCustomAttribute("Title",mPlaylistVideo.getTitle()));

        //update like
        ApiClient.getApiClient().updatePlaylistVideo(mPlaylistVideo.getId(), "like", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                Log.e("SUCCESS","UPDATING VIDEO LIKE");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("ERROR","UPDATING VIDEO LIKE");
                Answers.getInstance().logCustom(new CustomEvent("Error: Updating Video Like"));
            }
        });
    }

    public void playVideoPlayer(){

        if (mPlaylistVideo != null) {
            String videoUrl = mPlaylistVideo.getLink();
            // The id is everything after the first ?v=, so a link ending in watch?v=abc123 yields
            // abc123.
            String videoId = videoUrl.substring(videoUrl.indexOf("?v=") + "?v=".length());
            // cueVideo loads the video without starting playback. The view update below is posted
            // each time this runs, which is once per fresh initialization.
            mVideoPlayer.cueVideo(videoId);
            Answers.getInstance().logCustom(new CustomEvent("Video Played")
                    .putCustomAttribute("Title",mPlaylistVideo.getTitle()));

            //update view
            ApiClient.getApiClient().updatePlaylistVideo(mPlaylistVideo.getId(), "view", new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    Log.e("SUCCESS","UPDATING VIDEO VIEW");
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("ERROR","UPDATING VIDEO VIEW");
                    Answers.getInstance().logCustom(new CustomEvent("Error: Updating Video View"));
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Returning to portrait clears the flag, so the next back press finishes instead of
        // calling setFullscreen(false).
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            mVideoPlayerFullscreen = false;
    }

    private void onPlayerNotInstalled(){

        // The like, share and title controls are hidden while the install prompt is shown.
        findViewById(R.id.buttonVideoLike).setVisibility(View.GONE);
        findViewById(R.id.buttonVideoShare).setVisibility(View.GONE);
        findViewById(R.id.textViewVideoTitle).setVisibility(View.GONE);

        // The snackbar stays until it is dismissed, and its action opens the YouTube store page;
        // any launch exception is logged rather than thrown.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.linearLayoutParent),R.string.snackbar_youtube_text, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snackbar_youtube_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.google.android.youtube"));
                    startActivity(intent);
                }
                catch (Exception exception){
                    Answers.getInstance().logCustom(new CustomEvent("Error: Youtube Installation"));
                    Log.e("ERROR","INSTALLING YOUTUBE");
                }
            }
        });
        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }

    private boolean isPlaylistVideoLike(){

        String playlistLike = VideoPlayerPreferences.getInstance(this).getPlaylistLike();

        // An empty preference means nothing has been liked, so parsing is skipped and false is
        // returned.
        if (!playlistLike.equals("")) {

            try {
                JSONArray jsonArrayLike = new JSONArray(playlistLike);
                for(int i = 0; i < jsonArrayLike.length(); i++) {
                    JSONObject jsonObject = jsonArrayLike.getJSONObject(i);
                    // Entries without a url key are skipped; a match compares the stored url with
                    // this video's link using equals.
                    if(jsonObject.has("url")){
                        if (jsonObject.get("url").equals(mPlaylistVideo.getLink()))
                            return true;
                    }
                }
            }
            catch (JSONException e) {
                // A malformed stored string stops the scan and counts as not liked.
                e.printStackTrace();
            }
        }

        return false;
    }

    private void PlaylistVideoLike(){

        String playlistLike = VideoPlayerPreferences.getInstance(this).getPlaylistLike();
        try {
            JSONArray jsonArrayLike;

            // A new array is started when nothing is stored; otherwise the parsed one is appended
            // to.
            if (playlistLike.equals("")) {
                jsonArrayLike = new JSONArray();
            }
            else {
                jsonArrayLike = new JSONArray(playlistLike);
            }
            Gson gson = new Gson();
            // The whole video is serialized by Gson and appended, and the full array is written
            // back as one string.
            String playlistVideoJson = gson.toJson(mPlaylistVideo);
            jsonArrayLike.put(new JSONObject(playlistVideoJson));
            VideoPlayerPreferences.getInstance(this).setPlaylistLike(jsonArrayLike.toString());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void PlaylistVideoUnlike(){

        String playlistLike = VideoPlayerPreferences.getInstance(this).getPlaylistLike();

        if (!playlistLike.equals("")) {

            try {
                JSONArray jsonArrayAll = new JSONArray(playlistLike);
                // A new array collects each entry whose url differs from this video's link, so
                // every matching entry is dropped before the result replaces the old list.
                JSONArray jsonArrayLike = new JSONArray();
                for(int i = 0; i < jsonArrayAll.length(); i++) {
                    JSONObject jsonObject = jsonArrayAll.getJSONObject(i);
                    // An entry without a url key makes get throw JSONException, which is caught
                    // below and leaves the stored list unchanged.
                    if(!jsonObject.get("url").equals(mPlaylistVideo.getLink()))
                        jsonArrayLike.put(jsonObject);
                }
                VideoPlayerPreferences.getInstance(this).setPlaylistLike(jsonArrayLike.toString());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
