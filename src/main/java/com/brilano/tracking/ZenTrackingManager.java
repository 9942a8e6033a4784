package com.brilano.tracking;

import android.os.Bundle;

import com.brilano.zensdk.ZenSDK;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton that holds every registered tracking provider and forwards the Activity lifecycle
 * events and the game's events to all of them. Ad revenue (paid events) goes to Firebase
 * analytics. The event calls come from the native/script thread and from the UI thread.
 */
public class ZenTrackingManager {
	/** Firebase event name of an ad's paid event (ad revenue). */
	private static final String PAID_EVENT_NAME = "paid_ad_impression";

	private static ZenTrackingManager s_instance = null;

	private List<ITrackingProvider> m_providers;

	private ZenTrackingManager() {
		m_providers = new ArrayList<ITrackingProvider>();
	}

	public static ZenTrackingManager getInstance() {
		if (s_instance == null) {
			s_instance = new ZenTrackingManager();
		}
		return s_instance;
	}

	public void RegisterTrackingProvider(ITrackingProvider provider) {
		m_providers.add(provider);
	}

	public void onCreate(Bundle savedInstanceState) {
		for (ITrackingProvider provider : m_providers) {
			provider.onCreate(savedInstanceState);
		}
	}

	public void onStart() {
		for (ITrackingProvider provider : m_providers) {
			provider.onStart();
		}
	}

	public void onResume() {
		for (ITrackingProvider provider : m_providers) {
			provider.onResume();
		}
	}

	public void onPause() {
		for (ITrackingProvider provider : m_providers) {
			provider.onPause();
		}
	}

	public void onStop() {
		for (ITrackingProvider provider : m_providers) {
			provider.onStop();
		}
	}

	public void onDestroy() {
		for (ITrackingProvider provider : m_providers) {
			provider.onDestroy();
		}
	}

	public void onEventSocialLogin(String userId, String email) {
		for (ITrackingProvider provider : m_providers) {
			provider.onEventSocialLogin(userId, email);
		}
	}

	public void onEventPurchase(String productId, String transactionID, float price, String currency, String userId, String email) {
		for (ITrackingProvider provider : m_providers) {
			provider.onEventPurchase(productId, transactionID, price, currency, userId, email);
		}
	}

	public void onEventLevelRecord(String levelId, String userId, String email) {
		for (ITrackingProvider provider : m_providers) {
			provider.onEventLevelRecord(levelId, userId, email);
		}
	}

	public void onEventCommon(String eventName, HashMap<String, String> params) {
		for (ITrackingProvider provider : m_providers) {
			provider.onEventCommon(eventName, params);
		}
	}

	/**
	 * Logs an ad's paid event ({adNetwork, value, precisionType, currency}) to Firebase analytics:
	 * whole numbers go into the Bundle as longs, other numbers as doubles, everything else as
	 * text.
	 */
	public void onPaidEvent(JSONObject paidDetailInfo) {
		Bundle params = new Bundle();
		for (Iterator<String> keys = paidDetailInfo.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = paidDetailInfo.opt(key);
			if (value instanceof Integer || value instanceof Long) {
				params.putLong(key, ((Number) value).longValue());
			} else if (value instanceof Number) {
				params.putDouble(key, ((Number) value).doubleValue());
			} else {
				params.putString(key, String.valueOf(value));
			}
		}
		ZenSDK.logFirebaseEvent(PAID_EVENT_NAME, params);
	}
}
