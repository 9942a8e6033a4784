/*
 * Declares what a channel needs from one interstitial unit: state checks, caching and showing with
 * placement-id variants, the cache delay and try counters, its ids and channel name, and reloading
 * ads past a given age.
 */
package com.torreno.ad;

/**
 * One interstitial unit of a channel, driven by the channel's InterstitialViewManager and its
 * cache strategy.
 */
public interface InterstitialViewController extends ZenShowAdProtocal {
    String[] getUnits();

    boolean isInStateInitial();

    boolean isInStateLoading();

    boolean isReady();

    boolean isReady(String placementId);

    void reset();

    void cacheInterstitialImpl();

    void cacheInterstitial();

    void showImpl();

    void showImpl(String placementId);

    void showInterstitial(int flag);

    int getDelayToNextCache();

    int getTryCacheTimes();

    int getCurrentTryCacheTimes();

    void increaseCurrentTryCacheTimes();

    void resetCurrentTryCacheTimes();

    String getAdUnitId();

    String getAdChannelName();

    void reloadOutOfDateAds(int maxAgeInSeconds);
}
