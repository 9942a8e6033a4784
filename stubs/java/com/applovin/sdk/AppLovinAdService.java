/*
 * Stand-in for the AppLovin SDK's AppLovinAdService. A load for a non-empty zone id is filled
 * with a banner ad, an empty one fails (error 204, no fill); the listener hears it through the
 * main looper.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    AppLovinAdService() {
    }

    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (zoneId == null || zoneId.isEmpty()) {
                    listener.failedToReceiveAd(204);
                } else {
                    listener.adReceived(new AppLovinAd(zoneId, AppLovinAdSize.BANNER));
                }
            }
        });
    }
}
