/*
 * Exposes static system helpers to a script layer: mail, store rating, URL opening, orientation,
 * battery, uptime, country and network type. init must run first, since almost every method reads
 * mActivity without a null check; only getAPNType guards against it. Intent-launching methods post
 * their work through ZenSDK.AsyncRunOnUiThread, so they return before the activity starts.
 */
package com.prirovik.libzensdkjs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brilano.zensdk.ZenSDK;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JSZenSystemService {
	static final String TAG = "JSZenSystemService";

	/**
	 * Malformed JSON gives null instead of an exception, so callers must check for it.
	 */
	private static final JSONObject parseJson(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}
	
	private static Activity mActivity;
	
	private static final String getMarketUrl() {
		return "market://details?id=" + mActivity.getPackageName();
	}
	
	public static final void init(Activity activity){
		mActivity = activity;
	}
	
	/**
	 * param must be a JSON object with address, title and body. A missing key throws
	 * JSONException, which the catch below prints. The subject gets the version code appended, so
	 * "Hi" becomes "Hi(Android 12)" for version code 12.
	 */
	public static final void sendMail(final String param)
	{
		ZenSDK.AsyncRunOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					JSONObject jParam = parseJson(param);
					if (jParam == null) return;
					String address = jParam.getString("address");
					String title = jParam.getString("title");
					String body = jParam.getString("body");
					Uri uri = Uri.parse("mailto:"+address);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					PackageManager packageManager = mActivity.getPackageManager();
					PackageInfo info = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
					intent.putExtra(Intent.EXTRA_SUBJECT, title + "(Android " + info.versionCode + ")");
					intent.putExtra(Intent.EXTRA_TEXT, body);
					mActivity.startActivity(intent);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Milliseconds since boot, including deep sleep, as a decimal string.
	 */
	public static final String getSystemUpTime(){
		return Long.toString(SystemClock.elapsedRealtime());
	}
	
	/**
	 * Returns 1 for landscape and 0 for everything else, including portrait and undefined.
	 */
	public static final int getDeviceOrientation(){
		int orientation = mActivity.getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE)
			return 1;
		return 0;
	}
	
	/**
	 * The codes differ from getDeviceOrientation: 0 allows any sensor rotation, 1 locks portrait,
	 * 2 locks landscape, and any other value is only logged.
	 */
	public static final void setDeviceOrientation(int param){
		if(param == 0)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		else if(param == 1)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if(param == 2)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			Log.e(TAG,  "JSZenSystemService.setDeviceOrientation PARAMETER ERROR");
	}
	
	public static final void rateApp() {
		ZenSDK.AsyncRunOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl()));
				mActivity.startActivity(intent);
			}
		});
	}
	
	public static final int getBatteryLevel() {
		try
		{
		    // Passing a null receiver returns the last sticky battery broadcast without
		    // registering anything.
		    Intent batteryIntent = mActivity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		    int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		    int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	
		    // Fall back to 50 when the battery extras are missing.
		    if(level == -1 || scale == -1) {
		        return 50;
		    }
		    // The percentage is truncated, so level 37 of scale 50 gives 74.
		    return (int) (((float)level / (float)scale) * 100);
		}
		catch(Exception e){
			// Any exception, such as a null intent, also yields 50.
			return 50;
		}
	}
	
	public static final void openUrl(final String url) {
		ZenSDK.AsyncRunOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				mActivity.startActivity(intent);
			}
		});
	}
	
	public static String getCountryCode(){
		return Locale.getDefault().getCountry();
	}
	
	/**
	 * Returns -1 with no activity and 0 with no active network. Otherwise it gives 1 for wifi, 4
	 * for LTE when not roaming, 3 or 2 for other mobile networks, and 0 for non-wifi, non-mobile
	 * types.
	 */
	public static int getAPNType() {
		Activity context = mActivity;
		if (context == null) {
			return -1;
		}
		int netType = 0;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connMgr.getActiveNetworkInfo();

		if (info == null) {
			return netType;
		}

		int nType = info.getType();

		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1; // wifi
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {
			// In the checks below, && binds tighter than ||, so the roaming test applies only to
			// EVDO_0 and CDMA. LTE while roaming fails every branch and ends in the final else as
			// 2.
			int nSubType = info.getSubtype();

			TelephonyManager telephonyManager = (TelephonyManager) mActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
					&& !telephonyManager.isNetworkRoaming()) {
				netType = 4;  // 4g
			} else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
					|| nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
					&& !telephonyManager.isNetworkRoaming()) {
				netType = 3;
			} else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
					|| nSubType == TelephonyManager.NETWORK_TYPE_EDGE
					|| nSubType == TelephonyManager.NETWORK_TYPE_CDMA
					&& !telephonyManager.isNetworkRoaming()) {
				netType = 2;
			} else {
				// Any unlisted mobile subtype also yields 2.
				netType = 2;
			}
		}

		return netType;
	}
}
