/*
 * Stand-in for OneSignal's OSNotificationAction, which no registry serves: the id of the action
 * button tapped, null for a tap on the notification itself.
 */
package com.onesignal;

public class OSNotificationAction {

    public String actionID;
}
