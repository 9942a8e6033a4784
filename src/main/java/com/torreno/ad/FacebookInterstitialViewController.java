/*
 * Wraps a Facebook Audience Network interstitial for one placement. The base class is built with
 * the retry delay, try count, load-once flag and manager, and it calls cacheInterstitialImpl and
 * showImpl. The Facebook callbacks are forwarded to the base hooks. A shown ad counts as
 * successful only when its impression is logged.
 */
package com.torreno.ad;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.types.AD_STATE;
import com.brilano.zensdk.ZenLog;

public class FacebookInterstitialViewController extends InterstitialViewControllerBase implements InterstitialAdListener {
	
	private String m_placementId = null;
	private InterstitialAd m_interstitialAd = null;
	
	public FacebookInterstitialViewController(Context context, String adUnitId, int delayToNextCache, int tryCacheTimes, InterstitialViewManager interstitialViewManager, boolean loadOnce) {
		super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);
		
		m_placementId = adUnitId;		
		m_interstitialAd = new InterstitialAd(context, adUnitId);
		m_interstitialAd.setAdListener(this);

	}

	@Override
	public boolean isReady() {
		// A READY state is trusted only if the SDK ad is still loaded and not invalidated.
		// Otherwise the state is reset and false is returned.
		boolean ret = m_adState == AD_STATE.AD_STATE_READY;
		if(ret) {
			if(null == m_interstitialAd || !m_interstitialAd.isAdLoaded() || m_interstitialAd.isAdInvalidated()) {
				reset();
				ret = false;
			}
		}
		ZenLog.print(this.getAdChannelName(), "ad unit [" + this.getAdUnitId() + "] is " + (ret ? "" : "not ") + "ready.");
		return ret;
	}

	@Override
	public void cacheInterstitialImpl() {
		try {
			// Without an initialised SDK nothing is loaded; the reset returns the controller to
			// its unloaded state.
			if(isSDKInitialized()) {
				m_interstitialAd.loadAd();			
			}
			else {
				reset();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public  void showImpl() {
		try {
			// An ad that is missing, unloaded or invalidated is reported as a show failure instead
			// of being shown.
			if(m_interstitialAd == null || !m_interstitialAd.isAdLoaded() || m_interstitialAd.isAdInvalidated()) {
				super.intersstitialShowFailed();
			} 
			else {
				m_interstitialAd.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String getAdUnitId() {
		return m_placementId;
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		// The dismiss hook runs before the closed hook.
		super.interstitialDidDismiss();
		super.interstitialClosed();
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// Only the error message text is passed on.
		super.interstitialFailedToLoad(adError.getErrorMessage());
	}

	@Override
	public void onAdLoaded(Ad ad) {
		super.interstitialDidLoad();
	}

	@Override
	public void onAdClicked(Ad ad) {
		super.interstitialDidClick();
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		// The impression callback, not onInterstitialDisplayed, marks the show as succeeded.
		super.interstitialShowSucceed();
	}
}
