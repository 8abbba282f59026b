/*
 * Tests PlaylistActivity as reached from the splash: the Trending, Recent and Liked tabs, the
 * promotion card, taps on cards, and what happens on return from the player. Every test goes
 * through playlist, which serves its data, marks the policy seen and builds the activity from the
 * splash's own intent, so the extras are exactly what the splash sends. Likes are written straight
 * into VideoPlayerPreferences in the form the player stores them. watch taps the video card and
 * returns a cancelled result, which drives the counters that choose between the interstitial and
 * the rate dialog.
 */
package valnotro.stretchingworkout.view.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import backend.BackendStandIn;
import valnotro.stretchingworkout.AppTest;
import valnotro.stretchingworkout.R;
import valnotro.stretchingworkout.view.configuration.ConfigurationActivity;
import valnotro.stretchingworkout.view.rate.RateDialog;
import valnotro.stretchingworkout.view.videoplayer.VideoPlayerActivity;

public class PlaylistActivityTest extends AppTest {

    /**
     * Title of the promotion card built from the configuration, expected first in the Trending and
     * Recent tabs when it has a thumbnail.
     */
    private static final String PROMOTION = "Yoga Daily: our yoga app";
    /**
     * Title of the second stretching video, id v2, the one that likeVideo, watch and the card taps
     * use.
     */
    private static final String VIDEO = "Hamstrings and hips";

    @Test
    public void playlistShowsTabsPromotionCardsAndBanner() throws Exception {
        PlaylistActivity activity = playlist(BackendStandIn.data());

        TabLayout tabs = activity.findViewById(R.id.tabLayoutPlaylist);
        assertEquals(Arrays.asList("Trending", "Recent", "Liked"), Arrays.asList(
                tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText()));
        List<String> sent = new ArrayList<>();
        sent.add(PROMOTION);
        // Trending must list the promotion, then the videos in the order the splash sent them.
        for (Object video : JsonParser.parseString(activity.getIntent().getStringExtra("playlistVideos")).getAsJsonArray()) {
            sent.add(((JsonObject) video).get("title").getAsString());
        }
        assertEquals(sent, titles(activity, 0));
        List<String> recent = titles(activity, 1);
        assertEquals(PROMOTION, recent.get(0));
        // Recent holds the same titles with the promotion first, but its video order is not
        // checked.
        assertEquals(new HashSet<>(sent), new HashSet<>(recent));
        // Liked starts empty because no like is stored yet.
        assertTrue(titles(activity, 2).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewBanner).getVisibility());

        // No thumbnail can be loaded from the backend stand-in: each card shows the placeholder.
        RecyclerView trending = list(activity, 0);
        // Thumbnails are set asynchronously, so the looper runs until the first attached card
        // shows the placeholder drawable.
        idleUntil(() -> trending.getChildCount() > 0 && placeholder(trending.getChildAt(0)));
    }

    @Test
    public void promotionWithoutThumbnailAndBannerOffShowNeither() throws Exception {
        JsonObject data = BackendStandIn.data();
        JsonObject configuration = data.getAsJsonObject("apps").getAsJsonObject("stretchingworkout");
        // Without promotedAppThumb the promotion card must be left out of both tabs.
        configuration.remove("promotedAppThumb");
        configuration.addProperty("showBannerAd", false);

        PlaylistActivity activity = playlist(data);

        assertFalse(titles(activity, 0).contains(PROMOTION));
        assertFalse(titles(activity, 1).contains(PROMOTION));
        assertEquals(View.GONE, activity.findViewById(R.id.adViewBanner).getVisibility());
    }

    @Test
    public void selectingATabShowsALikeStoredMeanwhileAndLogsTheTitle() throws Exception {
        PlaylistActivity activity = playlist(BackendStandIn.data());
        // The like is stored after the activity is built, so the Liked tab shows it only if
        // selecting the tab reloads from preferences.
        likeVideo();

        ((TabLayout) activity.findViewById(R.id.tabLayoutPlaylist)).getTabAt(2).select();

        assertEquals(Arrays.asList(VIDEO), titles(activity, 2));
        // Selecting the tab must also log a Tab Selected event carrying the tab's title.
        assertTrue(ShadowLog.getLogsForTag("Answers").stream()
                .anyMatch(log -> log.msg.equals("Tab Selected {Title=Liked}")));
    }

    @Test
    public void tappingAYouTubeCardOpensThePlayerAndAnyOtherLinkOpensOutside() throws Exception {
        PlaylistActivity activity = playlist(BackendStandIn.data());

        card(activity, 0, PROMOTION).performClick();
        // The promotion's link is not a video, so it opens outside the app as a view intent.
        Intent outside = shadowOf(activity).getNextStartedActivity();
        card(activity, 0, VIDEO).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("market://details?id=valnotro.yogadaily", outside.getDataString());
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the whole video as JSON, identified here by its id.
        assertEquals("v2", JsonParser.parseString(player.getStringExtra("playlistVideo"))
                .getAsJsonObject().get("id").getAsString());
        // Only the tap that opened the player counts as a playlist view; the promotion tap does
        // not.
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(activity, "mPlaylistViews"));

        // With no app to open the link, the tap leaves the playlist as it is.
        shadowOf(activity.getApplication()).checkActivities(true);
        card(activity, 0, PROMOTION).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backFromThePlayerShowsTheInterstitialEveryListAdViewsAndTheRateDialogAtAppiraterViews() throws Exception {
        PlaylistActivity activity = playlist(BackendStandIn.data());
        // Read by reflection; the tests take isLoaded turning false as the ad having been shown,
        // and turning true again as it having reloaded.
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mAdInterstitial");

        // With the default data the ad is still loaded after one return and shown after the
        // second. The third return shows the rate dialog and leaves the reloaded ad unshown.
        watch(activity);
        assertTrue(interstitial.isLoaded());
        watch(activity);
        assertFalse(interstitial.isLoaded());
        idleUntil(interstitial::isLoaded);
        watch(activity);

        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(interstitial.isLoaded());
    }

    @Test
    public void backFromThePlayerRefreshesTheTabsAndOnceRatedShowsTheInterstitialInstead() throws Exception {
        JsonObject data = BackendStandIn.data();
        // With appiraterViews 2 the second return would reach the rate dialog, but the rating
        // stored below makes it show the interstitial instead.
        data.getAsJsonObject("apps").getAsJsonObject("stretchingworkout").addProperty("appiraterViews", 2);
        PlaylistActivity activity = playlist(data);
        preferences().setAppRate(true);
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mAdInterstitial");

        watch(activity);
        // Liked between the two returns, so only the refresh on return can bring it into the Liked
        // tab.
        likeVideo();
        watch(activity);

        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(interstitial.isLoaded());
        assertEquals(Arrays.asList(VIDEO), titles(activity, 2));
    }

    @Test
    public void rateDialogStaysOnBackAndLaterClosesItStoringNothing() throws Exception {
        Dialog dialog = rateDialog(playlist(rateAfterOneView()));

        // Back must leave the rate dialog open; only its buttons close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.buttonLater).performClick();

        assertFalse(dialog.isShowing());
        // Later closes the dialog without storing a rating.
        assertFalse(preferences().getAppRated());
    }

    @Test
    public void rateNowStoresTheRatingAndOpensTheStore() throws Exception {
        PlaylistActivity activity = playlist(rateAfterOneView());
        Dialog dialog = rateDialog(activity);

        dialog.findViewById(R.id.buttonNow).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(preferences().getAppRated());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=valnotro.stretchingworkout", intent.getDataString());
    }

    @Test
    public void rateNowWithNoAppToOpenTheStoreClosesTheDialogStoringNothing() throws Exception {
        PlaylistActivity activity = playlist(rateAfterOneView());
        Dialog dialog = rateDialog(activity);
        // Once store intents cannot be resolved, Now still closes the dialog but must not store
        // the rating.
        shadowOf(activity.getApplication()).checkActivities(true);

        dialog.findViewById(R.id.buttonNow).performClick();

        assertFalse(dialog.isShowing());
        assertFalse(preferences().getAppRated());
    }

    /**
     * Opens the playlist as the splash does, with data served.
     */
    private PlaylistActivity playlist(JsonObject data) throws IOException {
        // Replaces the served data before launch, since the splash fetches the playlist and
        // configuration from it.
        backend(data);
        // A seen policy means no dialog, so the splash goes straight on to the playlist.
        preferences().setPPSeen(true);
        ConfigurationActivity splash = launch();
        idleUntil(splash::isFinishing);
        return next(splash, PlaylistActivity.class);
    }

    /**
     * Stores a like of VIDEO, as the player does.
     */
    private static void likeVideo() throws IOException {
        JsonArray liked = new JsonArray();
        // Index 1 of the stretching category is the video titled VIDEO, stored as the one-element
        // JSON array the preferences hold.
        liked.add(BackendStandIn.data().getAsJsonObject("categories").getAsJsonArray("stretching").get(1));
        preferences().setPlaylistLike(liked.toString());
    }

    private static boolean placeholder(View card) {
        Drawable thumbnail = ((ImageView) card.findViewById(R.id.imageViewThumbnail)).getDrawable();
        // Compares by the resource the drawable was made from; no drawable yet counts as not
        // shown.
        return thumbnail != null && shadowOf(thumbnail).getCreatedFromResId() == R.drawable.image_playlist_video_thumnail;
    }

    private static JsonObject rateAfterOneView() throws IOException {
        JsonObject data = BackendStandIn.data();
        // appiraterViews 1 makes the first return from the player show the rate dialog.
        data.getAsJsonObject("apps").getAsJsonObject("stretchingworkout").addProperty("appiraterViews", 1);
        return data;
    }

    private static Dialog rateDialog(PlaylistActivity activity) {
        watch(activity);
        assertNotNull(ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the video card, and comes back from the player that it opened.
     */
    private static void watch(PlaylistActivity activity) {
        card(activity, 0, VIDEO).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // receiveResult matches the started intent to its request and delivers RESULT_CANCELED
        // with no data, as a plain back from the player would.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
    }

    private static View card(PlaylistActivity activity, int tab, String title) {
        // cards and titles bind the tab separately from the same adapter, so positions match; a
        // missing title gives index -1, and get then throws.
        return cards(activity, tab).get(titles(activity, tab).indexOf(title));
    }
}
