/*
 * Tests the player screen, opened directly with the second stretching video as its intent extra,
 * with or without the YouTube app installed. Requests the player sends to the backend are checked
 * through BackendStandIn.count, by video id and action, and polled with idleUntil. Likes are
 * checked in VideoPlayerPreferences as the JSON array that PlaylistActivity reads for its Liked
 * tab. Each test builds its own player through player, which also decides whether the YouTube
 * package is installed.
 */
package valnotro.stretchingworkout.view.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import backend.BackendStandIn;
import valnotro.stretchingworkout.AppTest;
import valnotro.stretchingworkout.R;

public class VideoPlayerActivityTest extends AppTest {

    @Test
    public void withYouTubeTheVideoIsCuedAndAViewCounted() throws Exception {
        VideoPlayerActivity activity = player(true).get();

        // Opening the video must record exactly one view for v2.
        idleUntil(() -> backend.count("v2", "view") == 1);

        assertEquals("Hamstrings and hips", text(activity, R.id.textViewVideoTitle));
        // The player fragment's view is a TextView here, showing the cued id taken from the
        // video's link.
        assertEquals("hamHips002", ((TextView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frameLayoutVideoPlayer).getView()).getText().toString());
    }

    @Test
    public void withoutYouTubeTheControlsHideAndTheSnackbarOpensItsStorePage() throws Exception {
        VideoPlayerActivity activity = player(false).get();
        // The snackbar offering YouTube appears after setup, so the looper runs until its action
        // view exists.
        idleUntil(() -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);

        // Without YouTube the like, share and title views are all hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.buttonVideoLike).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonVideoShare).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textViewVideoTitle).getVisibility());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.google.android.youtube", intent.getDataString());
    }

    @Test
    public void likeStoresTheVideoAndUnlikeRemovesIt() throws Exception {
        VideoPlayerActivity activity = player(true).get();

        activity.findViewById(R.id.buttonVideoLike).performClick();

        assertEquals("Unlike", text(activity, R.id.buttonVideoLike));
        JsonArray liked = JsonParser.parseString(preferences().getPlaylistLike()).getAsJsonArray();
        assertEquals(1, liked.size());
        // The like stores the whole video, with its link under url, the key by which the player
        // finds it again.
        assertEquals("https://www.youtube.com/watch?v=hamHips002", liked.get(0).getAsJsonObject().get("url").getAsString());
        idleUntil(() -> backend.count("v2", "like") == 1);

        // A fresh player for the same video must read the stored like and start as Unlike.
        VideoPlayerActivity again = player(true).get();
        assertEquals("Unlike", text(again, R.id.buttonVideoLike));
        again.findViewById(R.id.buttonVideoLike).performClick();

        assertEquals("Like", text(again, R.id.buttonVideoLike));
        // Unliking empties the stored array but sends no second request: the like count stays at
        // one.
        assertEquals("[]", preferences().getPlaylistLike());
        assertEquals(1, backend.count("v2", "like"));
    }

    @Test
    public void shareSendsLinkTitleAndStoreLink() throws Exception {
        VideoPlayerActivity activity = player(true).get();

        activity.findViewById(R.id.buttonVideoShare).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The text is the link, the title, a blank line, then the app's store pitch.
        assertEquals("https://www.youtube.com/watch?v=hamHips002\nHamstrings and hips\n\n"
                        + "Stretch with me: get the Stretching Workout app at "
                        + "https://play.google.com/store/apps/details?id=valnotro.stretchingworkout",
                intent.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing must also record one share for v2.
        idleUntil(() -> backend.count("v2", "share") == 1);
    }

    @Test
    public void backLeavesFullscreenFirstThenFinishes() throws Exception {
        VideoPlayerActivity activity = player(true).get();
        // mVideoPlayer is not ready right after setup, so the test waits for it before entering
        // fullscreen.
        idleUntil(() -> activity.mVideoPlayer != null);
        activity.mVideoPlayer.setFullscreen(true);

        // The first back only leaves fullscreen; the second finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningToPortraitLeavesFullscreenSoUpFinishes() throws Exception {
        ActivityController<VideoPlayerActivity> controller = player(true);
        VideoPlayerActivity activity = controller.get();
        idleUntil(() -> activity.mVideoPlayer != null);
        activity.mVideoPlayer.setFullscreen(true);
        // Landscape then portrait, each with a configuration change, must leave fullscreen, so the
        // home item then finishes instead of leaving fullscreen.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();

        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the player as PlaylistActivity does, for the second video of the backend's data.
     */
    private static ActivityController<VideoPlayerActivity> player(boolean youTubeInstalled) throws IOException {
        // Installing the package lets the player find YouTube; without it the player takes the
        // path that hides its controls.
        if (youTubeInstalled) {
            PackageInfo youTube = new PackageInfo();
            youTube.packageName = "com.google.android.youtube";
            youTube.applicationInfo = new ApplicationInfo();
            youTube.applicationInfo.packageName = youTube.packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youTube);
        }
        // Index 1 is the video with id v2 and title Hamstrings and hips that the assertions
        // expect.
        JsonObject video = BackendStandIn.data().getAsJsonObject("categories").getAsJsonArray("stretching")
                .get(1).getAsJsonObject();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("playlistVideo", video.toString());
        // setup runs create, start, resume and visible, as launch does in AppTest; the controller
        // is returned so tests can drive configuration changes.
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    private static String text(VideoPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
