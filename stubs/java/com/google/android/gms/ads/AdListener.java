/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads): the events of banners and
 * interstitials, each doing nothing unless overridden. A failure comes as a LoadAdError, which by
 * default is handed on as its code.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdOpened() {}

    public void onAdClosed() {}

    public void onAdLeftApplication() {}

    public void onAdClicked() {}
}
