/*
 * Stand-in for the Fyber (Inneractive) SDK's InneractiveAdManager: keeps the settings the
 * project hands it; nothing is sent anywhere.
 */
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveAdManager {
    private static String sAppId;
    private static boolean sGdprConsent;
    private static boolean sSecureConnections;
    private static String sUSPrivacyString;

    public static void initialize(Context context, String appId) {
        sAppId = appId;
    }

    public static void setGdprConsent(boolean consent) {
        sGdprConsent = consent;
    }

    public static void useSecureConnections(boolean secure) {
        sSecureConnections = secure;
    }

    public static void setUSPrivacyString(String privacyString) {
        sUSPrivacyString = privacyString;
    }

    public static void destroy() {
        sAppId = null;
    }
}
