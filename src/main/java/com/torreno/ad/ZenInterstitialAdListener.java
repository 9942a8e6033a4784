/*
 * Forwards interstitial and banner ad events from Java to the game's native code. Each public
 * static method copies its arguments into final locals and posts a Runnable through
 * ZenSDK.AsyncRunOnGLThread, so the matching private native method runs later on the GL thread and
 * not on the thread that reported the event. The public method returns before the native call
 * runs. The class holds no state of its own, so any thread may call these methods and nothing has
 * to be set up first on the Java side.
 */
package com.torreno.ad;

import com.brilano.zensdk.ZenSDK;

/**
 * Reports the events of interstitial and banner ads to the game: each method hands its arguments
 * to the matching native callback on the GL thread.
 */
public class ZenInterstitialAdListener {

    // region Interstitial
    public static void onTryLoadAd(final String channelName, final String unitId) {
        // The post is what moves the callback onto the GL thread; calling OnTryLoadAd directly
        // would run native code on whatever thread reported the load attempt.
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnTryLoadAd(channelName, unitId);
            }
        });
    }

    /**
     * loadMs is forwarded unchanged; no clamping or unit conversion happens here.
     */
    public static void onLoadAdSucceeded(final String channelName, final String unitId, final int loadMs) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnLoadAdSucceeded(channelName, unitId, loadMs);
            }
        });
    }

    /**
     * The error text is passed to native code as given, so a null error reaches OnLoadAdFailed as
     * null.
     */
    public static void onLoadAdFailed(final String channelName, final String unitId, final String error) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnLoadAdFailed(channelName, unitId, error);
            }
        });
    }

    /**
     * A failed show carries only the channel and the flag, because no unit was shown.
     */
    public static void onShowAdFailed(final String channelName, final int flag) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnShowAdFailed(channelName, flag);
            }
        });
    }

    /**
     * loadedUnits holds 1/0 per unit of the channel in priority order (ready or not right after
     * the show), or null for a channel of a single unit.
     */
    public static void onShowAdSucceeded(final String channelName, final int flag, final String unitId, final int[] loadedUnits) {
        // The anonymous Runnable captures the array reference itself, so if the caller writes into
        // loadedUnits before the GL thread runs the task, native code sees the changed values.
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnShowAdSucceeded(channelName, flag, unitId, loadedUnits);
            }
        });
    }

    /**
     * The Ms arguments here and in onAdClosed and onClickAd are ints filled in by the caller; this
     * class does no timing of its own.
     */
    public static void onAdShow(final String channelName, final String unitId, final int cachedMs) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnAdShow(channelName, unitId, cachedMs);
            }
        });
    }

    public static void onAdShowSucceed(final String channelName, final String unitId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnAdShowSucceed(channelName, unitId);
            }
        });
    }

    public static void onAdClosed(final String channelName, final String unitId, final int shownMs) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnAdClosed(channelName, unitId, shownMs);
            }
        });
    }

    public static void onClickAd(final String channelName, final String unitId, final int msSinceShow) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnClickAd(channelName, unitId, msSinceShow);
            }
        });
    }
    // endregion

    // region Banner
    public static void onBannerLoad(final String channelName, final String unitId) {
        // The banner events below follow the same pattern: each one takes the channel and unit,
        // and posts to the matching native.
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnBannerLoad(channelName, unitId);
            }
        });
    }

    public static void onBannerLoadSucceeded(final String channelName, final String unitId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnBannerLoadSucceeded(channelName, unitId);
            }
        });
    }

    public static void onBannerShow(final String channelName, final String unitId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnBannerShow(channelName, unitId);
            }
        });
    }

    public static void onBannerShowSucceeded(final String channelName, final String unitId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnBannerShowSucceeded(channelName, unitId);
            }
        });
    }

    public static void onBannerHide(final String channelName, final String unitId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnBannerHide(channelName, unitId);
            }
        });
    }

    public static void onBannerClick(final String channelName, final String unitId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnBannerClick(channelName, unitId);
            }
        });
    }

    /**
     * Unlike onBannerHide, this reports that the banner itself was closed; it is forwarded as a
     * separate native call.
     */
    public static void onBannerClosed(final String channelName, final String unitId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnBannerClosed(channelName, unitId);
            }
        });
    }

    /**
     * The time a banner should have been shown and the time it really was, as the caller counts
     * them.
     */
    public static void onBannerTime(final int totalTime, final int healthyTime) {
        // Both times are only forwarded; any check that healthyTime does not exceed totalTime is
        // left to the caller or to native code.
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnBannerTime(totalTime, healthyTime);
            }
        });
    }
    // endregion

    private static native void OnTryLoadAd(String channelName, String unitId);
    /**
     * These natives must be bound before the first posted task runs; otherwise the call throws
     * UnsatisfiedLinkError on the GL thread, not in the method that posted it.
     */
    private static native void OnLoadAdSucceeded(String channelName, String unitId, int loadMs);
    private static native void OnLoadAdFailed(String channelName, String unitId, String error);
    private static native void OnShowAdFailed(String channelName, int flag);
    private static native void OnShowAdSucceeded(String channelName, int flag, String unitId, int[] loadedUnits);
    private static native void OnAdShow(String channelName, String unitId, int cachedMs);
    private static native void OnAdShowSucceed(String channelName, String unitId);
    private static native void OnAdClosed(String channelName, String unitId, int shownMs);
    private static native void OnClickAd(String channelName, String unitId, int msSinceShow);
    private static native void OnBannerLoad(String channelName, String unitId);
    private static native void OnBannerLoadSucceeded(String channelName, String unitId);
    private static native void OnBannerShow(String channelName, String unitId);
    private static native void OnBannerShowSucceeded(String channelName, String unitId);
    private static native void OnBannerHide(String channelName, String unitId);
    private static native void OnBannerClick(String channelName, String unitId);
    private static native void OnBannerClosed(String channelName, String unitId);
    private static native void OnBannerTime(int totalTime, int healthyTime);
}
