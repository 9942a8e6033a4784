package com.torreno.ad;

import android.app.Activity;

/**
 * How ZenSDK adds a banner unit to a channel that serves banners.
 */
public interface ZenInsertBannerControllerProtocol {
    void insertBannerController(Activity activity, String adUnitId, int priority);
}
