/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads): the events of a
 * shown full-screen ad, each doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdImpression() {}
}
