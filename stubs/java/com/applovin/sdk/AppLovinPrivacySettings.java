/*
 * Stand-in for the AppLovin SDK's AppLovinPrivacySettings: the stand-in network sells no data,
 * so the do-not-sell flag has nothing to restrict.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setDoNotSell(boolean doNotSell, Context context) {
    }
}
