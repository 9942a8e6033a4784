/*
 * Stand-in for the AppLovin SDK's AppLovinSdkSettings: the consent-flow settings, which the
 * stand-in network, showing no consent flow, takes and leaves unused.
 */
package com.applovin.sdk;

import android.content.Context;
import android.net.Uri;

public class AppLovinSdkSettings {
    /** The consent-flow settings (terms and privacy policy flow). */
    public static class TermsAndPrivacyPolicyFlowSettings {
        public void setDebugUserGeography(AppLovinSdkConfiguration.ConsentFlowUserGeography geography) {
        }

        public void setEnabled(boolean enabled) {
        }

        public void setPrivacyPolicyUri(Uri uri) {
        }

        public void setTermsOfServiceUri(Uri uri) {
        }
    }

    private final TermsAndPrivacyPolicyFlowSettings mFlowSettings = new TermsAndPrivacyPolicyFlowSettings();

    public AppLovinSdkSettings(Context context) {
    }

    public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return mFlowSettings;
    }
}
