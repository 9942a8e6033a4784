package com.torreno.ad;

import android.content.Context;

/**
 * How ZenSDK sets up the interstitials of a channel: the cache strategy, one controller per unit
 * and the channel's cache configs.
 */
public interface ZenInitInterstitialAdsProtocol {
    void setInterstitialAdCacheStrategy(int cacheStrategy);

    void insertInterstitialController(Context context, String zoneId, int delayToNextCache, int tryCacheTimes, int priority);

    void setInterstitialAdCacheConfigs(int cacheRoundNum, int cacheInterval);
}
