package com.brilano.zensdk;

/**
 * Constants of the ad layer: channel names (the names the game asks for), invalid ids and flags,
 * the JSON keys and defaults of the cache configs, channel weights and the banner height.
 */
public class ZenConstants {
    // channel names; each must be unique, as ZenAdManager keeps one channel per name
    public static String getAdChannelNameAdmob() { return "channel_admob"; }
    public static String getAdChannelNameAdmobNoFloor() { return "channel_admob_no_floor"; }
    public static String getAdChannelNameAol() { return "channel_aol"; }
    public static String getAdChannelNameAolWithFloors() { return "channel_aol_with_floors"; }
    public static String getAdChannelNameAppLovin() { return "channel_applovin"; }
    public static String getAdChannelNameChartboost() { return "channel_chartboost"; }
    public static String getAdChannelNameFacebook() { return "channel_facebook"; }
    public static String getAdChannelNameFyber() { return "channel_fyber"; }
    public static String getAdChannelNamePangolin() { return "channel_pangolin"; }
    public static String getAdChannelNameMaxReborn() { return "channel_maxReborn"; }
    public static String getAdChannelNameUnity() { return "channel_unity"; }
    public static String getAdChannelNameCriteo() { return "channel_criteo"; }
    public static String getAdChannelNameBase() { return "channel_base"; }
    public static String getAdChannelNameInvalid() { return "channel_invalid"; }

    // ids and flags that mean "none"
    public static String getInvalidAdUnitId() { return "invalid_ad_unit_id"; }
    public static String getInvalidAdmobUnitId() { return "invalid_admob_unit_id"; }
    public static String getInvalidAolPlacementId() { return "invalid_aol_placement_id"; }
    public static String getInvalidFacebookPlacementId() { return "invalid_facebook_placement_id"; }
    public static int getInvalidAdFlag() { return -1; }

    // keys of the per-unit configs (one JSON object per unit) and of the channel cache config
    public static String getKeyDelayToNextCache() { return "delayToNextCache"; }
    public static String getKeyTryCacheTimes() { return "tryCacheTimes"; }
    public static String getKeyCacheRoundNum() { return "cacheRoundNum"; }
    public static String getKeyCacheInterval() { return "cacheInterval"; }

    // defaults: delays and intervals in seconds, tries and rounds as counts
    public static int getDefaultValueDelayToNextCache() { return 10; }
    public static int getDefaultValueTryCacheTimes() { return 3; }
    public static int getDefaultValueCacheRoundNum() { return 3; }
    public static int getDefaultValueCacheInterval() { return 5; }

    // the order a channel is registered with (handed to the game)
    public static int getAdchannelWeightAdmob() { return 100; }
    public static int getAdchannelWeightDefault() { return 0; }

    // the percentage of ad time metrics that is reported (0..100)
    public static int getPercentageReportAdTimeMatrics() { return 10; }

    // banner height in dp
    public static int getBannerAdHeight() { return 50; }
}
