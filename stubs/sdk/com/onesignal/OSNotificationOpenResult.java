/*
 * Stand-in for OneSignal's OSNotificationOpenResult, which no registry serves.
 */
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotificationAction action;
}
