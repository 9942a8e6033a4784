/*
 * Sends analytics to Adjust by mapping event names to Adjust event tokens from the map given to
 * the constructor. onCreate reads the app token, secret and environment from manifest meta-data,
 * builds an AdjustConfig when a token is present, applies the secret if it parses as at least five
 * comma-separated longs, and starts Adjust. Pause and resume are forwarded to Adjust, while start,
 * stop, destroy and setExistingUser do nothing. Each event method looks up its token and drops the
 * event with a log line when none is mapped; otherwise it builds an AdjustEvent with callback
 * parameters and tracks it.
 */
package com.brilano.tracking;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;
import java.util.Map;

public class AdjustTrackingProvider extends ZenTrackingProviderBase {

	Activity mActivity = null;
	Map<String, String> mEventTokens = null;
	
	public AdjustTrackingProvider(Activity activity, Map<String, String> eventTokens) {
		mActivity = activity;
		// A null map is replaced with an empty one, so lookups of unmapped names return null.
		if (eventTokens == null) {
			mEventTokens = new HashMap<String, String>();
		} else {
			mEventTokens = eventTokens;
		}
	}
	
	private String GetEventToken(String eventName) {
		if (mEventTokens != null) {
			return mEventTokens.get(eventName);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns null when the package is not found, when the app has no meta-data bundle (the
	 * NullPointerException case), or when the key is absent.
	 */
	private String getManifestMetaDataString(Activity activity, String key) {
		try {
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			return bundle.getString(key);
		}
		catch (PackageManager.NameNotFoundException e) {
			Log.e("zentracking", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		}
		catch (NullPointerException e) {
			Log.e("zentracking", "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	   	super.onCreate(savedInstanceState);
	   
	   	AdjustConfig adjustConfig = null;
	  
	   	String appToken = getManifestMetaDataString(mActivity, "AdjustAppToken");
	   	String secretKey = getManifestMetaDataString(mActivity, "AdjustSecret");
	   	// Without an app token no config is built, and Adjust.onCreate is skipped below.
	   	if (appToken != null) {
	   		// The environment is passed on unchanged even when the GameEnvironment key is absent
	   		// and the value is null.
	   		String environment = getManifestMetaDataString(mActivity, "GameEnvironment");
	   		adjustConfig= new AdjustConfig(mActivity, appToken, environment);
	   	}
	   
	   	if (adjustConfig != null) {
	   		if (secretKey != null) {
	   			// For example, "1,2,3,4,5" becomes setAppSecret(1, 2, 3, 4, 5) and any values
	   			// after the fifth are ignored; "1, 2,3,4,5" fails on " 2" because parseLong
	   			// rejects spaces, and fewer than five parts leave the secret unset. In both of
	   			// those cases Adjust is still created.
	   			String[] sklist = secretKey.split(",");
	   			
	   			if (sklist.length >= 5) {
	   				try {
	   					long sk1 = Long.parseLong(sklist[0]);
	   					long sk2 = Long.parseLong(sklist[1]);
	   					long sk3 = Long.parseLong(sklist[2]);
	   					long sk4 = Long.parseLong(sklist[3]);
	   					long sk5 = Long.parseLong(sklist[4]);
		   				adjustConfig.setAppSecret(sk1, sk2, sk3, sk4 ,sk5);
		   				ZenLog.print("zentracking", "initAdjust, token is" + appToken + ", secret is set");
	   				} catch(Exception ex) {
	   					ex.printStackTrace();
	   				}
	   			}
	   		}
	   	}
	   
	   	//Set Adjust
	   	if (adjustConfig != null){
			Adjust.onCreate(adjustConfig);
			ZenLog.print("zentracking", "Adjust created");
		}
		// Runs whether or not Adjust was created, passing the launching intent's data URI, which
		// may be null.
		Adjust.appWillOpenUrl(mActivity.getIntent().getData());
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onPause() {
		Adjust.onPause();
	}

	@Override
	public void onResume() {
		Adjust.onResume();
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onEventCommon(String eventName, HashMap<String,String> params)
	{
		// params must not be null, because every entry in it is copied onto the event as a
		// callback parameter.
		String token = GetEventToken(eventName);
		
		if (token == null) {
			ZenLog.print("zentracking", "Failed to get event token for common event");
			return;
		}
		
		ZenLog.print("zentracking", "Send event token successful: " + eventName);
		
		AdjustEvent adjustEvent = new AdjustEvent(token);
		
		for (String pkey: params.keySet()) {
			adjustEvent.addCallbackParameter(pkey, params.get(pkey));
		}
		
		Adjust.trackEvent(adjustEvent);
	}

	@Override
	public void onEventPurchase(String productId, String transactionID,
			float price, String currency, String userId, String email) {
		// Purchases use the token mapped to the name "Purchase".
		String token = GetEventToken("Purchase");
		
		if (token == null) {
			ZenLog.print("zentracking", "Failed to get event token for Purchase");
			return;
		}

		AdjustEvent adjustEvent = new AdjustEvent(token);
		adjustEvent.addCallbackParameter("social_user_id", userId);
		// The email is sent under the "udid" parameter name, here and in the other event methods.
		adjustEvent.addCallbackParameter("udid", email);
		adjustEvent.addCallbackParameter("transaction_id", transactionID);
		adjustEvent.addCallbackParameter("product_id", productId);
		adjustEvent.addCallbackParameter("currency_code", currency);
		// The float price is widened to double for revenue, so 0.99f is sent as about
		// 0.9900000095.
		adjustEvent.setRevenue(price, currency);
		
		Adjust.trackEvent(adjustEvent);
	}

	@Override
	public void onEventSocialLogin(String userId, String email) {
		// Logins use the token mapped to "social_login".
		String token = GetEventToken("social_login");
		if (token == null) {
			ZenLog.print("zentracking", "Failed to get event token for social_login");
			return;
		}
		
		AdjustEvent adjustEvent = new AdjustEvent(token);
		adjustEvent.addCallbackParameter("social_user_id", userId);
		adjustEvent.addCallbackParameter("udid", email);
		
		Adjust.trackEvent(adjustEvent);
	}

	@Override
	public void setExistingUser(boolean existingUser) {
		
	}

	@Override
	public void onEventLevelRecord(String levelId, String userId, String email) {
		// The event name is built from the level id, so levelId "3" looks up the token for
		// "level3_achieved".
		String eventName = "level" + levelId + "_achieved";
		String token = GetEventToken(eventName);
		if (token == null) {
			ZenLog.print("zentracking", "Failed to get event token for event: " + eventName);
			return;
		}
		
		AdjustEvent adjustEvent = new AdjustEvent(token);
		adjustEvent.addCallbackParameter("social_user_id", userId);
		adjustEvent.addCallbackParameter("udid", email);
		adjustEvent.addCallbackParameter("level_id", levelId);
		
		Adjust.trackEvent(adjustEvent);
	}
}
