/*
 * Wraps the app's default SharedPreferences as a lazily created singleton, with typed accessors
 * for a push-opened flag, an app-rated flag, a pp-seen flag and a playlist-like string. Each
 * setter writes with commit(), which blocks until the value is stored, so a read right after a
 * write sees the new value. Keys that were never written read back as false, or as an empty string
 * for the playlist value.
 */
package valnotro.stretchingworkout;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class VideoPlayerPreferences {

    protected SharedPreferences sharedPreferences;
    /**
     * Created by the first getInstance call; that method is not synchronized, and later calls
     * ignore their Context argument.
     */
    protected static VideoPlayerPreferences videoPlayerPreferences = null;
    private final String PUSH_NOTIFICATION_OPENED = "push_notification_opened";
    private final String PLAYLIST_LIKE = "playlist_like";
    private final String APP_RATED = "app_rated";
    private final String PP_SEEN = "pp_seen";

    protected VideoPlayerPreferences(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static VideoPlayerPreferences getInstance(Context context) {
        if (videoPlayerPreferences == null) {
            videoPlayerPreferences = new VideoPlayerPreferences(context);
        }

        return videoPlayerPreferences;
    }

    public void setPushNotificationOpened(boolean pushNotificationOpened) {
        sharedPreferences.edit().putBoolean(PUSH_NOTIFICATION_OPENED, pushNotificationOpened)
                .commit();
    }

    public boolean getPushNotificationOpened() {
        return sharedPreferences.getBoolean(PUSH_NOTIFICATION_OPENED, false);
    }

    public void setAppRate(boolean appRate) {
        sharedPreferences.edit().putBoolean(APP_RATED, appRate).commit();
    }

    public boolean getAppRated() {
        return sharedPreferences.getBoolean(APP_RATED, false);
    }

    public void setPPSeen(boolean seen) {
        sharedPreferences.edit().putBoolean(PP_SEEN, seen).commit();
    }

    public boolean getPPSeen() {
        return sharedPreferences.getBoolean(PP_SEEN, false);
    }

    /**
     * The string is stored as given; this class neither parses nor validates its format.
     */
    public void setPlaylistLike(String playlist) {
        sharedPreferences.edit().putString(PLAYLIST_LIKE, playlist).commit();
    }

    /**
     * Returns an empty string, not null, when nothing has been stored.
     */
    public String getPlaylistLike() {
        return sharedPreferences.getString(PLAYLIST_LIKE, "");
    }
}
