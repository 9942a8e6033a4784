package com.brilano.zensdk;

import android.util.Log;

/**
 * The SDK's log: lines go to the Android log only after enableDebugLog, which ZenSDK.Initialize
 * calls in sandbox mode.
 */
public class ZenLog {
    private static boolean sDebugLogEnabled = false;

    public static void enableDebugLog() {
        sDebugLogEnabled = true;
    }

    public static void print(String tag, String msg) {
        if (sDebugLogEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
