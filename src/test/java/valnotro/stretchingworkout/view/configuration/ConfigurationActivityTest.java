/*
 * Tests the splash from launch to the playlist intent. With the privacy policy unseen it waits for
 * agreement in PPDialog. It then shows the interstitial if the configuration asks for one. Only
 * after that does it start PlaylistActivity, with the served videos and the app's configuration as
 * JSON string extras. Each test edits the default data or the stored policy flag before launch,
 * since the splash acts on both once started.
 */
package valnotro.stretchingworkout.view.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;

import backend.BackendStandIn;
import valnotro.stretchingworkout.AppTest;
import valnotro.stretchingworkout.R;
import valnotro.stretchingworkout.model.VideoAppConfiguration;
import valnotro.stretchingworkout.view.playlist.PlaylistActivity;
import valnotro.stretchingworkout.view.privacypolicy.PPDialog;

public class ConfigurationActivityTest extends AppTest {

    @Test
    public void firstLaunchAgreesToThePrivacyPolicyAndOpensThePlaylistAfterTheInterstitial() throws Exception {
        ConfigurationActivity activity = launch();
        Dialog dialog = privacyDialog();
        // The progress bar is already hidden when the dialog appears, so loading has finished
        // before the user is asked.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarConfiguration).getVisibility());

        dialog.findViewById(R.id.buttonPPAgree).performClick();

        assertTrue(preferences().getPPSeen());
        assertFalse(dialog.isShowing());
        Intent intent = playlistIntent(activity);
        // The interstitial was shown before the playlist opened.
        assertFalse(ReflectionHelpers.<InterstitialAd>getField(activity, "mAdInterstitial").isLoaded());
        JsonObject data = BackendStandIn.data();
        // The videos extra must hold the same entries as the stretching category, in any order.
        assertEquals(new HashSet<>(data.getAsJsonObject("categories").getAsJsonArray("stretching").asList()),
                new HashSet<>(JsonParser.parseString(intent.getStringExtra("playlistVideos")).getAsJsonArray().asList()));
        // Compared as parsed JSON, so key order and spacing in the extra do not matter.
        assertEquals(data.getAsJsonObject("apps").get("stretchingworkout"),
                JsonParser.parseString(intent.getStringExtra("videoAppConfiguration")));
    }

    @Test
    public void unknownAppFallsBackToTheDefaultConfiguration() throws Exception {
        JsonObject data = BackendStandIn.data();
        // With no apps entry for this package, the extra must be a new VideoAppConfiguration
        // serialised by Gson, exactly as a default instance.
        data.getAsJsonObject("apps").remove("stretchingworkout");
        backend(data);
        // A seen policy skips the dialog, so the playlist opens with no tap.
        preferences().setPPSeen(true);

        Intent intent = playlistIntent(launch());

        assertEquals(new Gson().toJson(new VideoAppConfiguration()), intent.getStringExtra("videoAppConfiguration"));
    }

    @Test
    public void seenPolicyAndAdsOffOpenThePlaylistWithoutDialogOrInterstitial() throws Exception {
        JsonObject data = BackendStandIn.data();
        // With showSplashAd false the interstitial is never shown, so it stays loaded.
        data.getAsJsonObject("apps").getAsJsonObject("stretchingworkout").addProperty("showSplashAd", false);
        backend(data);
        preferences().setPPSeen(true);
        ConfigurationActivity activity = launch();

        playlistIntent(activity);

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ReflectionHelpers.<InterstitialAd>getField(activity, "mAdInterstitial").isLoaded());
    }

    @Test
    public void privacyDialogViewsMoreAndStaysOnBack() {
        ConfigurationActivity activity = launch();
        Dialog dialog = privacyDialog();

        dialog.findViewById(R.id.buttonViewMore).performClick();
        // Back must leave the dialog open, since the policy has to be agreed to before going on.
        dialog.onBackPressed();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // View more opens the ppClient string for viewing without agreeing, so the flag stays
        // unset.
        assertEquals(activity.getString(R.string.ppClient), intent.getDataString());
        assertTrue(dialog.isShowing());
        assertFalse(preferences().getPPSeen());

        // With no browser, the tap leaves the dialog as it is.
        shadowOf(activity.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.buttonViewMore).performClick();
        assertTrue(dialog.isShowing());
    }

    private static Dialog privacyDialog() {
        // Waits for a PPDialog specifically, not just any dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PPDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Waits for the splash to finish and returns the intent that it started the playlist with.
     */
    private static Intent playlistIntent(ConfigurationActivity activity) {
        // Relies on the splash starting the playlist before it finishes, so the intent is queued
        // once isFinishing holds; if none was started, reading its component fails.
        idleUntil(activity::isFinishing);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
