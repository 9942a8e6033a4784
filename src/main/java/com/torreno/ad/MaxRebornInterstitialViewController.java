/*
 * Wraps one MaxInterstitialAd for the unit id, created on the given activity with itself as
 * listener. Loads start from cacheInterstitialImpl and shows from showImpl, and each MAX callback
 * becomes the matching base-class event; a failed display is reported like a show attempted before
 * the ad was ready.
 */
package com.torreno.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.zensdk.ZenLog;

/**
 * One AppLovin MAX interstitial unit; the MAX listener events are mapped to the base-class
 * events.
 */
public class MaxRebornInterstitialViewController extends InterstitialViewControllerBase implements MaxAdListener {
    private static final String TAG = "MaxRebornInterstitial";

    private String m_unitId = null;
    private MaxInterstitialAd m_interstitialAd = null;

    public MaxRebornInterstitialViewController(Activity activity, String unitId, int delayToNextCache, int tryCacheTimes, InterstitialViewManager interstitialViewManager, boolean loadOnce) {
        super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);
        m_unitId = unitId;
        m_interstitialAd = new MaxInterstitialAd(unitId, activity);
        // The listener is attached in the constructor, before cacheInterstitialImpl can call
        // loadAd.
        m_interstitialAd.setListener(this);
    }

    @Override
    public void cacheInterstitialImpl() {
        m_interstitialAd.loadAd();
    }

    @Override
    public void showImpl() {
        // When MAX reports the ad not ready, a show failure is reported at once rather than
        // calling showAd.
        if (m_interstitialAd.isReady()) {
            m_interstitialAd.showAd();
        } else {
            super.intersstitialShowFailed();
        }
    }

    @Override
    public String getAdUnitId() {
        return m_unitId;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        super.interstitialDidLoad();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Only the numeric code is passed on, as "error code: N"; the MaxError message is dropped.
        super.interstitialFailedToLoad("error code: " + error.getCode());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        super.interstitialShowSucceed();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Hiding the ad yields both events, dismiss before close.
        super.interstitialDidDismiss();
        super.interstitialClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        super.interstitialDidClick();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Logged with the code, then reported through the same show-failure path that showImpl
        // uses.
        ZenLog.print(TAG, "[" + m_unitId + "] failed to display, error code: " + error.getCode());
        super.intersstitialShowFailed();
    }
}
