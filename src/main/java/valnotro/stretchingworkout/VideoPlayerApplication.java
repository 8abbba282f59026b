/*
 * Starts app-wide services when the process starts and makes the single Application instance
 * reachable as a static Context. The constructor stores the instance, so code without its own
 * Context can call getContext, as ApiClient does to read its endpoint string. onCreate registers a
 * push notification handler and the Fabric kits. When a notification is opened through the action
 * "id0", the handler sets the push-opened flag in VideoPlayerPreferences and opens a market page
 * for this package. ConfigurationActivity checks that flag and closes at once instead of running
 * its loading flow.
 */
package valnotro.stretchingworkout;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

public class VideoPlayerApplication extends Application {

    /**
     * Set in the constructor, so it is already non-null before onCreate runs.
     */
    private static VideoPlayerApplication application = null;

    public VideoPlayerApplication() {
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {
                        try {
                            // If action or actionID is null, the NullPointerException is caught
                            // below and the tap only prints a stack trace.
                            if (result.action.actionID.equals("id0")) {
                                // The flag is written before the market page is launched, so
                                // ConfigurationActivity finds it set if it starts next.
                                VideoPlayerPreferences.getInstance(application)
                                        .setPushNotificationOpened(true);
                                // The marketClient resource is a format string whose placeholder
                                // is filled with this app's package name.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(String.format(getString(R.string.marketClient),
                                                getPackageName())));
                                // NEW_TASK is required here because the activity is started from
                                // the Application context, not from an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (NullPointerException | ActivityNotFoundException exception) {
                            exception.printStackTrace();
                        }
                    }
                })
                .init();
        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers(), new Crashlytics());
    }

    /**
     * Returns null if called before Android has constructed the Application.
     */
    public static Context getContext() {
        return application;
    }
}
