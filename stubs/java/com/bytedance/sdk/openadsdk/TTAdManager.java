/*
 * Stand-in for Pangolin's (ByteDance) TTAdManager: asks for no permission (the stand-in needs
 * none) and creates the ad loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
