package com.brilano.ad;

import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenSDK;

import java.util.HashMap;

/**
 * An ad channel as ZenAdManager keeps it: interstitials, banners, consent and the host's
 * lifecycle. The lifecycle hooks do nothing unless a channel needs them.
 */
public abstract class ZenSDKAdChannel {

    public abstract String getChannelName();

    public abstract String getInvalidAdUnitId();

    public abstract boolean isAdReady();

    public abstract void showAd(int flag);

    public abstract void showAdWhenReady(int flag);

    public abstract void showCrossPromoteAd(int flag);

    public abstract boolean isCrossPromoteSupported();

    public abstract void loadAd();

    public abstract void reloadAd();

    public abstract void onShowAdFailed(int flag);

    public abstract void onShowAdFailed(String unitIdOrLocation, int flag);

    /**
     * The loaded units of the channel, keyed by unit id.
     */
    public abstract HashMap<String, ZenShowAdProtocal> getLoadedAdUnits();

    public abstract void reloadOutOfDateAds(int maxAgeInSeconds);

    public abstract void grantConsent();

    public abstract void revokeConsent();

    // banner
    public abstract boolean isBannerAdReady();

    public abstract void showBannerAd(boolean landscapeSupported, boolean portraitSupported);

    public abstract void hideBannerAd();

    public abstract void setBannerPosition(int position);

    public abstract void setBannerAnimationInterval(int interval);

    public abstract int[] queryBannerAdStateByChannel();

    public abstract void onOrientationChanged();

    // host lifecycle
    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public void onBackPressed() {}

    /**
     * Tells the game how the show request with this flag ended, on the GL thread.
     */
    public static void Notify_OnAdFinished(final String channelName, final int flag, final ZEN_AD_SHOW_RESULTS result) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnAdFinished(channelName, flag, result.getValue());
            }
        });
    }

    private static native void OnAdFinished(String channelName, int flag, int result);
}
