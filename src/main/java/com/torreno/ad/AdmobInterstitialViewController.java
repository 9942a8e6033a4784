/*
 * Adapts an AdMob InterstitialAd to the shared interstitial base class: the base drives caching
 * and showing through cacheInterstitialImpl and showImpl, and AdMob's listener callbacks are
 * passed back as load, show, click and dismiss events. isReady combines the base class's
 * callback-based state with AdMob's own loaded flag, choosing between them by a mode read from
 * ZenAdManager.
 */
package com.torreno.ad;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.types.AD_STATE;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;
import java.util.Map;

public class AdmobInterstitialViewController extends InterstitialViewControllerBase implements InterstitialViewController {
	private InterstitialAd m_interstitial = null;
	
	private String m_admobUnitId = null;
	
	private static final String TAG = "AdmobInterstitial";
	private static final String TAG_IAP_AD = "Iap-Ad";
	/**
	 * Static and shared by every controller; each entry is added as network extras to every
	 * request built afterwards.
	 */
	public static Map<Class<? extends MediationAdapter>, Bundle> NetworkExtrasBundleMap = new HashMap<Class<? extends MediationAdapter>, Bundle>();

	public AdmobInterstitialViewController(Context context, String admobUnitId, int delayToNextCache, int tryCacheTimes, InterstitialViewManager interstitialViewManager, boolean loadImmediately, boolean loadOnce)
    {
		super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);
		
		m_admobUnitId = admobUnitId;
		
		m_interstitial = new InterstitialAd(context);
		m_interstitial.setAdUnitId(admobUnitId);
		m_interstitial.setAdListener(this);
    }
	
	@Override
	public boolean isReady()
	{
		// Defaults to true because isLoaded is read only on the UI thread; off it, AdMob's flag
		// cannot veto readiness.
		boolean isReadyFromAdMob = true;
		boolean isReadyFromZenSDK = false;
		boolean bIsMainLooper = false;
		
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// can only call it in UI thread
			isReadyFromAdMob = m_interstitial.isLoaded();
			bIsMainLooper = true;
		}
		
		isReadyFromZenSDK = super.isReady();
		
		ZenLog.print(TAG, getAdChannelName() + ": [" + getAdUnitId() + "] isReady from admob sdk: " + isReadyFromAdMob + ", isReady from zensdk: " + isReadyFromZenSDK + ", runOnUiThread: " + bIsMainLooper);
		
		// When the base thinks an ad is cached but AdMob reports none, the state is reset so the
		// base caches again.
		if (!isReadyFromAdMob && isReadyFromZenSDK) 
		{
			m_adState = AD_STATE.AD_STATE_INITIAL; // re-cache the ad
		}
		
		// Mode "sdk" trusts AdMob on the UI thread, "callback" keeps the base state, "both" needs
		// both, and any other value keeps the base state. Example: on the UI thread with AdMob
		// false and base true, "both" returns false, and the state was already reset above.
		String isReadyFrom = ZenAdManager.getInstance().getIsReadyFrom();
		if(isReadyFrom.equals("sdk")){
			// the sdk state is only known on the UI thread
			if (bIsMainLooper) {
				isReadyFromZenSDK = isReadyFromAdMob;
			}
		} else if(isReadyFrom.equals("callback")){
			// keep the callback-based state
		} else if(isReadyFrom.equals("both")){
			isReadyFromZenSDK = isReadyFromAdMob && isReadyFromZenSDK;
		}
		
		return isReadyFromZenSDK;
	}
	
	@Override
	public void cacheInterstitialImpl() {
		AdRequest.Builder builder = new AdRequest.Builder();
		
		for (Map.Entry<Class<? extends MediationAdapter>, Bundle> entry : NetworkExtrasBundleMap.entrySet()) {
			builder = builder.addNetworkExtrasBundle(entry.getKey(), entry.getValue());
		}

		AdRequest request = builder.build();

		m_interstitial.loadAd(request);
	}

	@Override
	public void showImpl() {
		m_interstitial.show();
	}

	@Override
	public void onAdLoaded() {
		boolean isLoadedFromAdMob = m_interstitial.isLoaded();
		ZenLog.print(TAG, getAdChannelName() + ": [" + getAdUnitId() + "] [onAdLoaded] isLoaded: " + isLoadedFromAdMob);
		super.interstitialDidLoad();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		String errorCodes[] = {
                "ERROR_CODE_INTERNAL_ERROR",
                "ERROR_CODE_INVALID_REQUEST",
                "ERROR_CODE_NETWORK_ERROR",
                "ERROR_CODE_NO_FILL"
        };
		String errorStr = (errorCode >= 0 && errorCode < errorCodes.length ? errorCodes[errorCode] : "unknown error");
		
		super.interstitialFailedToLoad(errorStr);
	}

	@Override
	public void onAdOpened() 
	{
		super.interstitialShowSucceed();
	}

	@Override
	public void onAdClosed() {
		// Dismiss is reported before closed, both from the one AdMob callback.
		super.interstitialDidDismiss();
		super.interstitialClosed();
	}

	@Override
	public void onAdLeftApplication() 
	{
		// Leaving the app is what gets counted as the click.
		super.interstitialDidClick();
	}

	@Override
	public String getAdUnitId() {
		return m_admobUnitId;
	}
}
