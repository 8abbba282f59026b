/*
 * Base for every Robolectric test here. Before each test it resets the VideoPlayerPreferences
 * singleton and starts a BackendStandIn with the default data; after each test it stops that
 * server. Subclasses call launch to run the splash, next to build whichever activity was started,
 * and idleUntil to pump the main looper while asynchronous work completes. They read a playlist
 * tab without scrolling it through list, cards and titles. Tests that need other data call
 * backend, which replaces the running server.
 */
package valnotro.stretchingworkout;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import valnotro.stretchingworkout.view.configuration.ConfigurationActivity;
import valnotro.stretchingworkout.view.playlist.PlaylistActivity;
import valnotro.stretchingworkout.view.playlist.PlaylistTabs;

/**
 * Runs each test on a new app, as Robolectric creates it from the manifest, with the backend
 * stand-in serving its data file at the apiClient address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Server for the current test, replaced by each backend call; subclasses read its request
     * counts. It stays null if starting it threw.
     */
    protected BackendStandIn backend;

    @Before
    public void startBackend() throws IOException {
        // The singleton would keep the preferences of an earlier test's application.
        VideoPlayerPreferences.videoPlayerPreferences = null;
        backend(BackendStandIn.data());
    }

    @After
    public void stopBackend() {
        // Skipped when no server was started, so a failed start does not also fail here.
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Serves data instead.
     */
    protected void backend(JsonObject data) throws IOException {
        // The old server is stopped first, since the new one is built for the same apiClient
        // address.
        stopBackend();
        backend = new BackendStandIn(RuntimeEnvironment.getApplication().getString(R.string.apiClient), data);
    }

    protected static VideoPlayerPreferences preferences() {
        // Looked up on each call, so it picks up the instance created after the reset in
        // startBackend.
        return VideoPlayerPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the launcher activity that the manifest names.
     */
    protected static ConfigurationActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest, so it carries the launcher action and category;
        // setup runs the activity through its start-up lifecycle up to visible.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(ConfigurationActivity.class, intent).setup().get();
    }

    /**
     * Builds the activity that activity started last, as Android would.
     */
    protected static <T extends Activity> T next(Activity activity, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper until condition holds, for ten seconds at most.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        // The condition is checked first, so one that already holds returns without idling. Each
        // pass advances the looper by 50 ms, while the deadline is ten seconds of wall-clock time,
        // however far the looper's clock runs.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static RecyclerView list(PlaylistActivity activity, int tab) {
        // tab indexes the pager's pages in tab order (0 Trending, 1 Recent, 2 Liked in the tests),
        // and the fragment that getItem returns must already have its view.
        PlaylistTabs tabs = (PlaylistTabs) ((ViewPager) activity.findViewById(R.id.viewPagerPlaylist)).getAdapter();
        return tabs.getItem(tab).getView().findViewById(R.id.recyclerViewPlaylist);
    }

    /**
     * Binds each card of the tab's list, as the list does when it scrolls to it.
     */
    @SuppressWarnings("unchecked")
    protected static List<View> cards(PlaylistActivity activity, int tab) {
        RecyclerView list = list(activity, tab);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<View> cards = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Each position gets a new holder of view type 0, bound directly and never attached,
            // so every card is bound whatever is on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, position);
            cards.add(holder.itemView);
        }
        return cards;
    }

    protected static List<String> titles(PlaylistActivity activity, int tab) {
        List<String> titles = new ArrayList<>();
        for (View card : cards(activity, tab)) {
            // Titles come back in adapter order, and each card must have a TextView with id
            // textViewTitle.
            titles.add(((TextView) card.findViewById(R.id.textViewTitle)).getText().toString());
        }
        return titles;
    }
}
