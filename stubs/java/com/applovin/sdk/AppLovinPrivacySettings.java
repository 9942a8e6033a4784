/*
 * Stand-in for the AppLovin SDK's AppLovinPrivacySettings: keeps the do-not-sell flag.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean sDoNotSell = false;

    public static void setDoNotSell(boolean doNotSell, Context context) {
        sDoNotSell = doNotSell;
    }
}
