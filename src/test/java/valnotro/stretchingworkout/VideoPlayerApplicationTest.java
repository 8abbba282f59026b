/*
 * Tests what the application does beyond any one screen. It checks that it is the shared context
 * and that the splash still reaches the privacy dialog when the playlist fails to load. It also
 * checks that OneSignal notification taps act only on action id "id0". The push handler and the
 * splash share the push flag in VideoPlayerPreferences. The last test depends on that: a flag set
 * by a tap makes the next launch finish at once and clear it.
 */
package valnotro.stretchingworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import com.crashlytics.android.answers.Answers;
import com.google.gson.JsonObject;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.BackendStandIn;
import valnotro.stretchingworkout.view.configuration.ConfigurationActivity;
import valnotro.stretchingworkout.view.privacypolicy.PPDialog;

public class VideoPlayerApplicationTest extends AppTest {

    @Test
    public void launchShowsTheSplashAndAFailedPlaylistStillGoesOnToThePrivacyDialog() throws Exception {
        JsonObject data = BackendStandIn.data();
        // Without the stretching category the playlist cannot be served, yet the splash must still
        // hide its progress bar and show the privacy dialog.
        data.getAsJsonObject("categories").remove("stretching");
        backend(data);
        // Checked before launch: the application exists before any activity, with its context and
        // Answers already set up.
        assertSame(RuntimeEnvironment.getApplication(), VideoPlayerApplication.getContext());
        assertNotNull(Answers.getInstance());

        ConfigurationActivity activity = launch();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PPDialog);

        assertEquals(ConfigurationActivity.class.getName(),
                activity.getIntent().getComponent().getClassName());
        // The first entry under the ERROR tag must be the failed playlist fetch.
        assertEquals("GETTING PLAYLIST", ShadowLog.getLogsForTag("ERROR").get(0).msg);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarConfiguration).getVisibility());
    }

    @Test
    public void pushActionId0StoresTheFlagAndOpensTheStoreInANewTask() {
        OneSignal.notificationOpened("id0");

        assertTrue(preferences().getPushNotificationOpened());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=valnotro.stretchingworkout", intent.getDataString());
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With no app to open the store, the tap is only logged.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes starting an intent that no app resolves throw, so this
        // second tap passes only if the handler catches that.
        OneSignal.notificationOpened("id0");
    }

    @Test
    public void otherPushActionsAndPlainTapsDoNothing() {
        OneSignal.notificationOpened("id1");
        // A null action id is a tap on the notification itself rather than on one of its buttons.
        OneSignal.notificationOpened(null);

        assertFalse(preferences().getPushNotificationOpened());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void splashOpenedFromThePushClearsTheFlagAndFinishesThenTheNextLaunchLoads() {
        OneSignal.notificationOpened("id0");
        // Drains the store intent the tap started, so it cannot be taken for one that the splash
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        ConfigurationActivity fromPush = launch();

        // With the flag set, the splash must finish during setup and clear the flag.
        assertTrue(fromPush.isFinishing());
        assertFalse(preferences().getPushNotificationOpened());
        // With the flag cleared, a second launch must load normally and show exactly one dialog,
        // while the first splash started nothing.
        launch();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(fromPush).getNextStartedActivity());
    }
}
