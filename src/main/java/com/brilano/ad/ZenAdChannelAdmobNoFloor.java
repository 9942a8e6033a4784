/*
 * Wraps one AdMob interstitial for a single unit id in the non-floor channel base. The base class
 * drives loading and showing through loadAdImpl and showAdImpl, and the ad's listener reports
 * loads, load failures, closes and clicks back through the base class's Impl hooks.
 */
package com.brilano.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * Non-floor AdMob channel: one AdMob interstitial for a single unit id; its listener events are
 * forwarded to the base class hooks.
 */
public class ZenAdChannelAdmobNoFloor extends ZenNonFloorAdChannelBase {

	private static final String TAG = "admob_non_floor";

	// unit id
	private String m_unitId = null;

	// inter ad
	private InterstitialAd m_interstitialAd = null;

	public ZenAdChannelAdmobNoFloor(Activity activity, String unitId) {
		super(activity);
		m_unitId = unitId;

		m_interstitialAd = new InterstitialAd(activity);
		m_interstitialAd.setAdUnitId(unitId);
		m_interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				ZenLog.print(TAG, "the admob_non_floor ad[" + getAdUnitId() + "] has been loaded");
				onAdLoadedImpl();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The error code is used as an index into this array, so it must follow these
				// names in order.
				String errorCodes[] = {
						"ERROR_CODE_INTERNAL_ERROR",
						"ERROR_CODE_INVALID_REQUEST",
						"ERROR_CODE_NETWORK_ERROR",
						"ERROR_CODE_NO_FILL"
				};
				// Codes 0 to 3 map by position, so 3 gives "ERROR_CODE_NO_FILL"; a negative or
				// larger code gives "unknown error" instead of throwing.
				onLoadFailedImpl(errorCode >= 0 && errorCode < errorCodes.length ? errorCodes[errorCode] : "unknown error");
			}

			@Override
			public void onAdClosed() {
				onClosedImpl();
			}

			@Override
			public void onAdLeftApplication() {
				// Leaving the app is the only event this channel treats as a click.
				ZenLog.print(TAG, "the admob_non_floor ad[" + getAdUnitId() + "] has been clicked");
				onClickAdImpl();
			}
		});
	}

	@Override
	protected String getAdUnitId() {
		return m_unitId;
	}

	@Override
	protected void showAdImpl() {
		m_interstitialAd.show();
	}

	@Override
	protected void loadAdImpl() {
		// Each load sends a new default request with no extra settings.
		m_interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public String getChannelName() {
		return ZenConstants.getAdChannelNameAdmobNoFloor();
	}
}
