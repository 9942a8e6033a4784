/*
 * Stand-in for the AppLovin SDK's AppLovinSdkSettings: holds the consent-flow settings.
 */
package com.applovin.sdk;

import android.content.Context;
import android.net.Uri;

public class AppLovinSdkSettings {
    /** The consent-flow settings (terms and privacy policy flow). */
    public static class TermsAndPrivacyPolicyFlowSettings {
        private AppLovinSdkConfiguration.ConsentFlowUserGeography mDebugUserGeography =
                AppLovinSdkConfiguration.ConsentFlowUserGeography.UNKNOWN;
        private boolean mEnabled;
        private Uri mPrivacyPolicyUri;
        private Uri mTermsOfServiceUri;

        public void setDebugUserGeography(AppLovinSdkConfiguration.ConsentFlowUserGeography geography) {
            mDebugUserGeography = geography;
        }

        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
        }

        public void setPrivacyPolicyUri(Uri uri) {
            mPrivacyPolicyUri = uri;
        }

        public void setTermsOfServiceUri(Uri uri) {
            mTermsOfServiceUri = uri;
        }
    }

    private final TermsAndPrivacyPolicyFlowSettings mFlowSettings = new TermsAndPrivacyPolicyFlowSettings();

    public AppLovinSdkSettings(Context context) {
    }

    public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return mFlowSettings;
    }
}
