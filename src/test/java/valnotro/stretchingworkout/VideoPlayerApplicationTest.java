package valnotro.stretchingworkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.crashlytics.android.answers.Answers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import valnotro.stretchingworkout.view.configuration.ConfigurationActivity;

public class VideoPlayerApplicationTest extends AppTest {

    @Test
    public void launchCreatesTheApplicationAndShowsTheSplashLoading() throws Exception {
        // With no backend answering, the splash keeps loading.
        backend(null);
        assertSame(RuntimeEnvironment.getApplication(), VideoPlayerApplication.getContext());
        assertNotNull(Answers.getInstance());

        ConfigurationActivity activity = launch();
        idleUntil(() -> ShadowLog.getLogsForTag("ERROR").size() == 2);

        assertEquals(ConfigurationActivity.class.getName(),
                activity.getIntent().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBarConfiguration).getVisibility());
    }
}
