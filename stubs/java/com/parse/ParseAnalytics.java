/*
 * Stand-in for the Parse Android SDK's ParseAnalytics: there is no server to send the
 * app-opened events to, so they go to the log.
 */
package com.parse;

import android.content.Intent;
import android.util.Log;

public class ParseAnalytics {
    private static final String TAG = "ParseAnalytics";

    public static void trackAppOpened(Intent intent) {
        Log.d(TAG, "app opened: " + intent);
    }

    public static void trackAppOpenedInBackground(Intent intent) {
        Log.d(TAG, "app opened: " + intent);
    }
}
