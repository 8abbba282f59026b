/*
 * Stand-in for the OneSignal push SDK (3.x), which no registry serves: init registers the
 * app's handler, and notificationOpened delivers a tapped notification to it, as the push
 * service does.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler notificationOpenedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * The push service's part: a tap on the action button with this id, or on the notification
     * itself when the id is null.
     */
    public static void notificationOpened(String actionId) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.actionID = actionId;
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(result);
        }
    }

    public static class Builder {

        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Only the handler is kept, while the SDK's init also registers the device for push, which
         * nothing here does.
         */
        public void init() {
            notificationOpenedHandler = handler;
        }
    }
}
