/*
 * Connects the Fyber (Inneractive) SDK as an unprefixed channel. The constructor initializes the
 * SDK with the app id, grants GDPR consent and turns on secure connections. Interstitial zones
 * become FyberInterstitialViewController entries in the base manager, while banners live in a
 * separate FyberBannerViewManager that every banner override delegates to. A change of orientation
 * updates the banner and then reloads the interstitials, and destroy tears down the base before
 * the SDK.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.torreno.ad.FyberBannerViewController;
import com.torreno.ad.FyberInterstitialViewController;
import com.torreno.ad.ZenInsertBannerControllerProtocol;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenAdChannelFyber extends ZenAdChannelBase implements ZenInsertBannerControllerProtocol
{
    private static final String TAG = "ZenAdChannelFyber";
    /**
     * Banner state kept apart from the base interstitial manager; both exist for the whole life of
     * the channel.
     */
    private FyberBannerViewManager m_fyberBannerViewManager = new FyberBannerViewManager();

    public ZenAdChannelFyber(Activity activity, final String appId){
        super("", ZenConstants.getAdChannelNameFyber(), false);
        ZenLog.print(ZenAdChannelFyber.TAG, "init Channel Fyber!!");

        InneractiveAdManager.initialize(activity, appId);

        InneractiveAdManager.setGdprConsent(true);

        InneractiveAdManager.useSecureConnections(true);

    }

    @Override
    public void insertInterstitialController(final Context context, final String zoneId, final int delayToNextCache, final int tryCacheTimes, final int priority)
    {
        ZenLog.print(getChannelName(), "Fyber zoneId ["+ zoneId +"] (delayToNextCache [" + delayToNextCache +  "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        // Passes a literal false for loadOnce rather than m_loadOnce, which is also false here.
        FyberInterstitialViewController controller = new FyberInterstitialViewController(context, zoneId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), false);
        super.insertInterstitialViewManager(controller, priority);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Runs after the base onDestroy, so the SDK is released last.
        InneractiveAdManager.destroy();
    }

    /**
     * Returns the bare name without getChannelNameImpl; the result is the same because this
     * channel's slot is empty.
     */
    @Override
    public String getChannelName() {
        return ZenConstants.getAdChannelNameFyber();
    }

    @Override
    public void insertBannerController(final Activity activity, final String unitId, final int priority)
    {
        ZenLog.print(getChannelName(), "Fyber banner unit [" + unitId + "] with the priority " + priority + " is inserted.");
        // The controller holds a reference to the banner manager it is added to.
        FyberBannerViewController bannerViewController = new FyberBannerViewController(activity, unitId, m_fyberBannerViewManager);
        m_fyberBannerViewManager.insertItem(bannerViewController, priority);
    }

    @Override
    public boolean isBannerAdReady()
    {
        return m_fyberBannerViewManager.isBannerAdReady();
    }

    @Override
    public void showBannerAd(final boolean landscapeSupported, final boolean portraitSupported) {
        m_fyberBannerViewManager.showBanner(landscapeSupported, portraitSupported);
    }

    @Override
    public void hideBannerAd(){
        m_fyberBannerViewManager.hideBanner();
    }

    @Override
    public void setBannerAnimationInterval(final int seconds){
        m_fyberBannerViewManager.setBannerAnimationInterval(seconds);
    }

    @Override
    public void setBannerPosition(final int position)
    {
        m_fyberBannerViewManager.setBannerPosition(position);
    }

    @Override
    public int[] queryBannerAdStateByChannel()
    {
        return m_fyberBannerViewManager.queryBannerAdStateByChannel();
    }

    /**
     * The banner manager goes first; reloadAd then reaches manager.recache through the base class.
     */
    @Override
    public void onOrientationChanged()
    {
        m_fyberBannerViewManager.onOrientationChanged();
        ZenAdChannelFyber.this.reloadAd();
    }


}
