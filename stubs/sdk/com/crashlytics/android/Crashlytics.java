/*
 * Stand-in for the Crashlytics kit, which no registry serves: a kit that Fabric.with takes and
 * that reports nothing anywhere.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
