/*
 * Stand-in for the Mobile Ads SDK's AdListener, which no registry serves: each event does
 * nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    /**
     * Unlike the SDK's AdListener, this has no onAdOpened or onAdLeftApplication.
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
