/*
 * Wraps one CriteoInterstitial built for the unit id and registers itself as its listener, so
 * loading, showing and the Criteo callbacks all pass through this object and become the base-class
 * load, show, click, dismiss and close events.
 */
package com.torreno.ad;

import android.content.Context;

import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.CriteoInterstitial;
import com.criteo.publisher.CriteoInterstitialAdListener;
import com.criteo.publisher.model.InterstitialAdUnit;
import com.brilano.ad.InterstitialViewManager;

/**
 * One Criteo interstitial ad unit; the Criteo listener events are mapped to the base-class
 * events.
 */
public class CriteoInterstitialViewController extends InterstitialViewControllerBase implements CriteoInterstitialAdListener {

    private String m_unitId = null;
    private CriteoInterstitial m_interstitial = null;

    public CriteoInterstitialViewController(Context context, String unitId, int delayToNextCache, int tryCacheTimes, InterstitialViewManager interstitialViewManager, boolean loadOnce) {
        super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);
        m_unitId = unitId;
        m_interstitial = new CriteoInterstitial(new InterstitialAdUnit(unitId));
        // The listener is set in the constructor, so it is in place before cacheInterstitialImpl
        // can start a load.
        m_interstitial.setCriteoInterstitialAdListener(this);
    }

    @Override
    public void cacheInterstitialImpl() {
        m_interstitial.loadAd();
    }

    @Override
    public void showImpl() {
        // Showing an ad that is not loaded is reported as a show failure at once instead of
        // calling show.
        if (m_interstitial.isAdLoaded()) {
            m_interstitial.show();
        } else {
            super.intersstitialShowFailed();
        }
    }

    @Override
    public String getAdUnitId() {
        return m_unitId;
    }

    @Override
    public void onAdReceived(CriteoInterstitial interstitial) {
        super.interstitialDidLoad();
    }

    @Override
    public void onAdFailedToReceive(CriteoErrorCode code) {
        super.interstitialFailedToLoad(String.valueOf(code));
    }

    @Override
    public void onAdOpened() {
        super.interstitialShowSucceed();
    }

    /**
     * One close from Criteo yields both events, dismiss first and then close.
     */
    @Override
    public void onAdClosed() {
        super.interstitialDidDismiss();
        super.interstitialClosed();
    }

    @Override
    public void onAdClicked() {
        super.interstitialDidClick();
    }

    /**
     * Leaving the app maps to no base-class event.
     */
    @Override
    public void onAdLeftApplication() {
    }
}
