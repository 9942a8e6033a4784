/*
 * Stand-in for Facebook Audience Network's AudienceNetworkAds: the stand-in network needs no set
 * up, so initialize does nothing and its ads load at once.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
    }
}
