/*
 * Stand-in for the Fyber (Inneractive) SDK's InneractiveAdManager: the stand-in sends nothing
 * anywhere, so its set-up and privacy settings change nothing.
 */
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveAdManager {
    public static void initialize(Context context, String appId) {
    }

    public static void setGdprConsent(boolean consent) {
    }

    public static void useSecureConnections(boolean secure) {
    }

    public static void setUSPrivacyString(String privacyString) {
    }

    public static void destroy() {
    }
}
