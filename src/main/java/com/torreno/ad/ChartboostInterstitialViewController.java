package com.torreno.ad;

import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.brilano.ad.InterstitialViewManager;

/**
 * One Chartboost interstitial location. Chartboost reports its events through the channel's
 * ChartboostListener, which hands them to the controller of the location.
 */
public class ChartboostInterstitialViewController extends InterstitialViewControllerBase {

    private String m_location = null;

    public ChartboostInterstitialViewController(Context context, String location, int delayToNextCache, int tryCacheTimes, InterstitialViewManager interstitialViewManager, boolean loadOnce) {
        super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);
        m_location = location;
    }

    @Override
    public void cacheInterstitialImpl() {
        Chartboost.cacheInterstitial(m_location);
    }

    @Override
    public void showImpl() {
        Chartboost.showInterstitial(m_location);
    }

    @Override
    public String getAdUnitId() {
        return m_location;
    }
}
