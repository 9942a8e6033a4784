/*
 * Stand-in for the legacy Google AdMob SDK's CustomEventBannerListener (com.google.ads): how a
 * banner adapter reports back to AdMob mediation.
 */
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onReceivedAd(View view);

    void onFailedToReceiveAd();

    void onClick();
}
