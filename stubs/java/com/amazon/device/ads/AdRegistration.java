/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK's AdRegistration: keeps the app key and
 * settings; nothing is sent anywhere.
 */
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static AdRegistration sInstance;
    private static DTBAdNetworkInfo sAdNetworkInfo;
    private static String[] sMraidVersions = new String[0];
    private static MRAIDPolicy sMraidPolicy = MRAIDPolicy.AUTO_DETECT;
    private static boolean sLogging;
    private static boolean sTesting;

    private final String mAppKey;

    private AdRegistration(String appKey) {
        mAppKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (sInstance == null) {
            sInstance = new AdRegistration(appKey);
        }
        return sInstance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        sAdNetworkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        sMraidVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        sMraidPolicy = policy;
    }

    public static void enableLogging(boolean enable) {
        sLogging = enable;
    }

    public static void enableTesting(boolean enable) {
        sTesting = enable;
    }
}
