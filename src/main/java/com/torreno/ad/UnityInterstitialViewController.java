/*
 * Connects Unity Ads to the base controller for several placements at once. The constructor starts
 * the SDK with this object as listener and records a start time for each non-empty placement.
 * Readiness and showing ask UnityAds about each placement, and the SDK callbacks feed the
 * placement-aware base methods. cacheInterstitialImpl does nothing, so loading is left to the SDK,
 * which reports each ready placement through onUnityAdsReady.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.brilano.ad.InterstitialViewManager;

import java.util.HashMap;
import java.util.Map;

public class UnityInterstitialViewController extends InterstitialViewControllerBase implements IUnityAdsListener{

    private InterstitialAd m_interstitial = null;
    public static Map<Class<? extends MediationAdapter>, Bundle>
            NetworkExtrasBundleMap = new HashMap<Class<? extends MediationAdapter>, Bundle>();

    private static final String TAG = "AdmobInterstitial";
    private static final String TAG_IAP_AD = "Iap-Ad";
    private String m_UnityUnitId = null;
    private Context m_context = null;

    public UnityInterstitialViewController(Context context, String placementId, int delayToNextCache, int tryCacheTimes, InterstitialViewManager interstitialViewManager, boolean includeKeywords, boolean loadOnce, String[] units, String gameId) {
        super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);

              m_singlePlacement = true;
              m_startCacheTimesMap = new HashMap<>();
              // Empty placement names get no start time but stay in m_units. The map is filled
              // before UnityAds.initialize, so ready callbacks find their start times.
              for (String unit : units) {
                if (!unit.equals("")) {
                  m_startCacheTimesMap.put(unit, System.currentTimeMillis());
                }
              }
            UnityAds.initialize( (Activity)context, gameId, this, false);
            m_UnityUnitId = "";
            m_units = units;
            m_context = context;
    }

    /**
     * Empty, so cacheInterstitial moves the base class to LOADING without starting a request.
     */
    public void cacheInterstitialImpl() {
    }

    public boolean isReady() {
        // The base m_adState is ignored; the controller is ready as soon as any placement is
        // ready. This lets showInterstitial proceed whenever the SDK has a ready placement.
        for(int i = 0; i < m_units.length; i++ ){
            if(UnityAds.isReady(m_units[i])) {
                return true;
            }
        }
        return false;

    }
    public boolean isReady(String placementId) {
        for(int i = 0; i < m_units.length; i++ ){
            // For example, with units {"a","b"} and only "b" ready, isReady("b") returns true,
            // while isReady("a") and isReady("c") return false.
            if(UnityAds.isReady(m_units[i])&&placementId.equals(m_units[i])) {
                return true;
            }
        }
        return false;

    }

    public void showImpl() {

        // Shows the first ready placement in m_units order and records it, so getAdUnitId names it
        // afterwards; before any show it returns the empty string.
        for(int i = 0; i < m_units.length; i++ ){
            if(UnityAds.isReady(m_units[i])) {
                UnityAds.show((Activity)m_context, m_units[i]);
                m_UnityUnitId = m_units[i];
                break;
            }
        }
    }

    public void showImpl(String placementId) {

        // Shows without its own readiness check, since doShowAd calls isReady(placementId) first.
        UnityAds.show((Activity)m_context, placementId);

    }

    @Override
    public String getAdUnitId() {
        return m_UnityUnitId;
    }

    @Override
    public void onUnityAdsFinish(String placementID, UnityAds.FinishState finishState) {
        // Every finish state, whether completed, skipped or errored, counts as dismissed and
        // closed.
        super.interstitialDidDismiss();
        super.interstitialClosed();
        // Only an existing key is updated, so the next onUnityAdsReady for this placement measures
        // its time from this finish.
        for (Map.Entry<String, Long> entry : m_startCacheTimesMap.entrySet()) {
            if (entry.getKey().equals(placementID)) {
                entry.setValue(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        // The error reaches the base state only while an ad is showing with a pending flag.
        super.interstitialError(message);
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        super.interstitialShowSucceed();
    }

    @Override
    public void onUnityAdsReady(String placementID) {
        // Uses the placement overload, which reports the load to the manager without moving
        // m_adState.
        super.interstitialDidLoad(placementID);
    }
}
