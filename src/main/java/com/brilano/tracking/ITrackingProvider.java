package com.brilano.tracking;

import android.os.Bundle;

import java.util.HashMap;

/**
 * A tracking (attribution/analytics) backend as ZenTrackingManager sees it: the Activity
 * lifecycle events and the game's events.
 */
public interface ITrackingProvider {
	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onDestroy();

	void onPause();

	void onResume();

	void onStop();

	void onEventCommon(String eventName, HashMap<String, String> params);

	void onEventPurchase(String productId, String transactionID, float price, String currency, String userId, String email);

	void onEventSocialLogin(String userId, String email);

	void setExistingUser(boolean existingUser);

	void onEventLevelRecord(String levelId, String userId, String email);
}
