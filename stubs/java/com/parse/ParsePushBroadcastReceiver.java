/*
 * Stand-in for the Parse Android SDK's ParsePushBroadcastReceiver: hands Parse's push intents
 * (received, opened, dismissed) to the matching hook. A push's JSON is in the extra
 * KEY_PUSH_DATA. getActivity names the app's launcher activity, which an opened push starts.
 */
package com.parse;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ParsePushBroadcastReceiver extends BroadcastReceiver {
    private static final String KEY_PUSH_DATA = "com.parse.Data";
    private static final String ACTION_PUSH_RECEIVE = "com.parse.push.intent.RECEIVE";
    private static final String ACTION_PUSH_OPEN = "com.parse.push.intent.OPEN";
    private static final String ACTION_PUSH_DELETE = "com.parse.push.intent.DELETE";

    private static final String TAG = "ParsePushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_RECEIVE.equals(action)) {
            onPushReceive(context, intent);
        } else if (ACTION_PUSH_OPEN.equals(action)) {
            onPushOpen(context, intent);
        } else if (ACTION_PUSH_DELETE.equals(action)) {
            onPushDismiss(context, intent);
        }
    }

    /** There is no notification bar to fill here: the push is logged. */
    protected void onPushReceive(Context context, Intent intent) {
        Log.d(TAG, "push received: " + intent.getStringExtra(KEY_PUSH_DATA));
    }

    protected void onPushDismiss(Context context, Intent intent) {
        Log.d(TAG, "push dismissed: " + intent.getStringExtra(KEY_PUSH_DATA));
    }

    protected void onPushOpen(Context context, Intent intent) {
        Log.d(TAG, "push opened: " + intent.getStringExtra(KEY_PUSH_DATA));
    }

    /** The app's launcher activity, or null when it has none. */
    protected Class<? extends Activity> getActivity(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return null;
        }
        ComponentName component = launch.getComponent();
        try {
            return Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
