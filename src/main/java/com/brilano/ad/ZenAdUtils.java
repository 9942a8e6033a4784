package com.brilano.ad;

import com.brilano.tracking.ZenTrackingManager;
import com.torreno.ad.ZenInterstitialAdListener;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;

/**
 * Shared steps of the ad events: the load success goes to the game, and the times (load time,
 * time in cache, age of a reloaded ad) go to tracking for the sampled share that
 * ZenAdManager.shouldReportTimeMatrics allows.
 */
public class ZenAdUtils {
    private static final String TAG = "ZenAdUtils";

    public static void doOnLoadAdSucceeded(String channelName, String unitId, int loadMs) {
        ZenInterstitialAdListener.onLoadAdSucceeded(channelName, unitId, loadMs);
        reportTime("ad_load_time", channelName, unitId, loadMs);
    }

    public static void doOnShowAd(String unitId, int cachedMs) {
        reportTime("ad_cached_time", null, unitId, cachedMs);
    }

    public static void onReloadOutOfDateAds(String channelName, String unitId, int ageMs) {
        ZenLog.print(TAG, "the ad (channel: " + channelName + ", unit: " + unitId + ") is " + ageMs + " ms old, reload it.");
        reportTime("ad_reload_out_of_date", channelName, unitId, ageMs);
    }

    private static void reportTime(String eventName, String channelName, String unitId, int ms) {
        if (!ZenAdManager.getInstance().shouldReportTimeMatrics()) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        if (channelName != null) {
            data.put("channel_name", channelName);
        }
        data.put("placement_id", unitId);
        data.put("time_ms", String.valueOf(ms));
        ZenTrackingManager.getInstance().onEventCommon(eventName, data);
    }
}
