/*
 * Stand-in for the Chartboost SDK's static Chartboost class. Caching a non-empty location
 * fills it, an empty one fails; showing a cached location plays the interstitial (displayed,
 * dismissed, closed). The delegate hears everything through the main looper; nothing clicks.
 * Nothing needs setting up, so the app id, consent and logging level change nothing.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    public enum CBPIDataUseConsent {
        YES_BEHAVIORAL
    }

    private static ChartboostDelegate sDelegate;
    private static final Set<String> sCached = new HashSet<>();

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
    }

    public static void startWithAppId(Context context, String appId, String appSignature) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    /** True when back closed a showing impression; the stand-in's impressions close at once. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void cacheInterstitial(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (location == null || location.isEmpty()) {
                    if (sDelegate != null) {
                        sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INVALID_LOCATION);
                    }
                    return;
                }
                sCached.add(location);
                if (sDelegate != null) {
                    sDelegate.didCacheInterstitial(location);
                }
            }
        });
    }

    public static void showInterstitial(final String location) {
        final boolean cached = sCached.remove(location);
        post(new Runnable() {
            @Override
            public void run() {
                if (sDelegate == null) {
                    return;
                }
                if (!cached) {
                    sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                    return;
                }
                sDelegate.didDisplayInterstitial(location);
                sDelegate.didDismissInterstitial(location);
                sDelegate.didCloseInterstitial(location);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
