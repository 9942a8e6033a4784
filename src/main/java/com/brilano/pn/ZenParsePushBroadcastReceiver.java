/*
 * Extends the Parse push receiver so that receive and dismiss events are only logged, while
 * opening a push reads "pnType" and "pnData" from the JSON in the intent's "com.parse.Data" extra.
 * When both are found, the open is recorded with ParseAnalytics and the pair is either handed to
 * the statically registered listener or, with no listener, saved to a private preferences file
 * before the launcher activity is started. The pair lives in instance fields between extraction
 * and use and is cleared afterwards. The listener is static and shared by every receiver instance,
 * and registerListener replaces any earlier one.
 */
package com.brilano.pn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;
import com.brilano.zensdk.ZenLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {

	public static final String SHARED_PREFERENCES_NAME = "com.brilano.pn.ZenParsePushBroadcastReceiver.sharedPreferences";
	public static final String PN_TYPE_KEY_NAME = "pnType";
	public static final String PN_DATA_KEY_NAME = "pnData";

	/**
	 * Static, so a listener registered once is seen by every receiver instance until
	 * unregisterListener clears it.
	 */
	private static ZenParsePushBroadcastReceiverListener m_listener;

    private static String TAG      = "ZenParsePushBroadcastReceiver";

    private String m_pnType = null;
    private String m_pnData = null;

	public static void registerListener(ZenParsePushBroadcastReceiverListener listener) {
		m_listener = listener;
	}

	public static void unregisterListener() {
		m_listener = null;
	}

    @Override
    protected void onPushReceive(Context context, Intent intent)
    {
    	ZenLog.print(TAG, "ZenParsePushBroadcastReceiver.onPushReceive is called.");

        super.onPushReceive(context, intent);
    }

    @Override
    protected void onPushDismiss(Context context, Intent intent)
    {
    	ZenLog.print(TAG, "ZenParsePushBroadcastReceiver.onPushDismiss is called.");

        super.onPushDismiss(context, intent);
    }

    @Override
    protected void onPushOpen(Context context, Intent intent)
    {
    	ZenLog.print(TAG, "ZenParsePushBroadcastReceiver.onPushOpen is called.");

    	setPushNotificationInfo(intent);

    	// setPushNotificationInfo leaves both fields null unless both keys were read, so a push
    	// missing either key is only logged and not tracked.
    	if (m_pnType == null || m_pnData == null) {
        	ZenLog.print(TAG, "ZenParsePushBroadcastReceiver.onPushOpen: invalid pn info");
        	return;
    	}

        ParseAnalytics.trackAppOpened(intent);

    	if (m_listener != null) {
    		m_listener.onPushOpen(m_pnType, m_pnData);
    	} else {
    		// The pair is stored under the same key names in SHARED_PREFERENCES_NAME before the
    		// activity starts.
    		savePushNotificationInfo(context);
        	startMainActivity(context, intent);
    	}

    	// Clears the pair after it has been handled; the early return above skips this step, but
    	// in that case both fields are already null.
    	unsetPushNotificationInfo();
    }

    private void setPushNotificationInfo(Intent intent) {
    	Bundle extras = intent.getExtras();
    	if (extras == null) {
    		return;
    	}

        Object parseDataObj = extras.get("com.parse.Data");
        if (parseDataObj == null) {
        	return;
        }

        JSONObject jsonObj = null;
        try {
        	jsonObj = new JSONObject(parseDataObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        if (jsonObj == null) {
        	return;
        }

        // getString throws when a key is absent, which can leave pnType set and pnData null; the
        // check below then resets both fields.
        try {
        	m_pnType = jsonObj.getString(PN_TYPE_KEY_NAME);
        	m_pnData = jsonObj.getString(PN_DATA_KEY_NAME);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        if (m_pnType != null && m_pnData != null) {
        	ZenLog.print(TAG, "PN: pnType(" + m_pnType + "), pnData(" + m_pnData + ") is obtained from the intent.");
        } else {
        	m_pnType = null;
        	m_pnData = null;
        }
    }

    private void unsetPushNotificationInfo() {
    	m_pnType = null;
    	m_pnData = null;
    }

    private void savePushNotificationInfo(Context context) {
    	// Overwrites any pair saved by an earlier open that was not read.
    	SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString(PN_TYPE_KEY_NAME, m_pnType);
    	editor.putString(PN_DATA_KEY_NAME, m_pnData);
    	editor.commit();
    }

    private void startMainActivity(Context context, Intent intent) {
        // The activity class comes from the base receiver's getActivity.
        Class<?> activityClass = getActivity(context, intent);
        Intent activityIntent = new Intent(context, activityClass);
        activityIntent.setAction(Intent.ACTION_MAIN);
        activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required because the activity is started from a receiver context rather than
        // from an activity.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ParseAnalytics.trackAppOpenedInBackground(activityIntent);

        context.startActivity(activityIntent);
    }
}
