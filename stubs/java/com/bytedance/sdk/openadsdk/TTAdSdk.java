/*
 * Stand-in for Pangolin's (ByteDance) TTAdSdk: the ad manager, there before and after init.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager sAdManager = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        return sAdManager;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
