/*
 * Adapts an ad-SDK full-screen interstitial to the caching lifecycle of its base class.
 * cacheInterstitialImpl throws away any earlier spot and requests a fresh one, and showImpl plays
 * the loaded ad when the spot reports it ready. The SDK callbacks turn load, failure, impression,
 * click and dismissal into base-class calls. m_spot is the state the methods share, so showImpl
 * depends on a prior cacheInterstitialImpl having created it.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUserConfig;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.zensdk.ZenLog;

public class FyberInterstitialViewController extends InterstitialViewControllerBase
        implements InneractiveAdSpot.RequestListener, InneractiveFullscreenAdEventsListener {

    private static final String TAG = "ZenAdItemFyber";
    private Activity m_activity = null;
    private InneractiveAdSpot m_spot = null;
    private String m_spotId = "";

    public FyberInterstitialViewController(Context context, String unitId, int delayToNextCache, int tryCacheTimes,
            InterstitialViewManager interstitialViewManager, boolean loadOnce) {
        // The delay, try count and load-once values go straight to the base class; nothing here
        // reads them.
        super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);
        // The context must be an Activity, or this cast throws ClassCastException.
        m_activity = (Activity) context;
        m_spotId = unitId;
    }

    public void cacheInterstitialImpl() {
        ZenLog.print(TAG, "Fyber start to cache!");
        try {
            // The old spot is destroyed before a new one is made, so each cache cycle holds only
            // one spot.
            if (m_spot != null) {
                m_spot.destroy();
                m_spot = null;
            }
            m_spot = InneractiveAdSpotManager.get().createSpot();
            m_spot.setRequestListener(this);
            // The events listener is not set here but in showImpl, once the loaded controller is
            // fetched.
            InneractiveFullscreenUnitController fyberViewController = new InneractiveFullscreenUnitController();
            m_spot.addUnitController(fyberViewController);
            InneractiveAdRequest adRequest = new InneractiveAdRequest(m_spotId);
            // The request carries a default user config.
            adRequest.setUserParams(new InneractiveUserConfig());
            m_spot.requestAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showImpl() {
        ZenLog.print(TAG, "Fyber start to show!");
        try {
            // When the spot is not ready, nothing is shown and the base class is not told.
            if (m_spot.isReady()) {
                // The cast holds because the only controller added to the spot is a full-screen
                // one.
                InneractiveFullscreenUnitController fsController = (InneractiveFullscreenUnitController) m_spot
                        .getSelectedUnitController();
                fsController.setEventsListener(this);
                fsController.show(m_activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAdUnitId() {
        return m_spotId;
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode) {
        ZenLog.print(TAG, "Fyber load failed!");
        // The error code is passed to the base class as text inside the message.
        super.interstitialFailedToLoad("error code: " + errorCode.toString());
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot) {
        ZenLog.print(TAG, "Fyber load success!");
        super.interstitialDidLoad();
    }

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) {
        ZenLog.print(TAG, "Fyber shown!");
        super.interstitialShowSucceed();
    }

    @Override
    public void onAdClicked(InneractiveAdSpot adSpot) {
        ZenLog.print(TAG, "Fyber clicked!");
        super.interstitialDidClick();
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
        ZenLog.print(TAG, "Fyber onAdWillCloseInternalBrowser");
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
        ZenLog.print(TAG, "Fyber onAdWillOpenExternalApp");
    }

    @Override
    public void onAdDismissed(InneractiveAdSpot adSpot) {
        ZenLog.print(TAG, "Fyber closed!");
        // Dismissal is reported twice, first as dismissed and then as closed, in that order.
        super.interstitialDidDismiss();
        super.interstitialClosed();
    }

    @Override
    public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error) {
    }

}
