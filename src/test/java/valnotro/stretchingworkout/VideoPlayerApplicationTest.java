package valnotro.stretchingworkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.crashlytics.android.answers.Answers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.BackendStandIn;
import valnotro.stretchingworkout.view.configuration.ConfigurationActivity;

public class VideoPlayerApplicationTest extends AppTest {

    @Test
    public void launchShowsTheSplashLoadingAndAFailedPlaylistStartsNothing() throws Exception {
        JsonObject data = BackendStandIn.data();
        data.getAsJsonObject("categories").remove("stretching");
        backend(data);
        assertSame(RuntimeEnvironment.getApplication(), VideoPlayerApplication.getContext());
        assertNotNull(Answers.getInstance());

        ConfigurationActivity activity = launch();
        idleUntil(() -> !ShadowLog.getLogsForTag("ERROR").isEmpty());

        assertEquals(ConfigurationActivity.class.getName(),
                activity.getIntent().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBarConfiguration).getVisibility());
    }
}
