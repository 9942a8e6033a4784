/*
 * Runs one interstitial ad channel by passing caching, reloading, showing and failure handling to
 * a single InterstitialViewManager that the constructor creates. Subclasses build SDK-specific
 * controllers and register them through insertInterstitialViewManager with a priority; isAdReady
 * and the show calls then act on whatever controller the manager returns. When there is no
 * controller, showAd only logs, while showAdWhenReady records the request and reports it as not
 * ready. Banner, consent and orientation members are empty defaults that return false or null, so
 * channels with banners must override them.
 */
package com.brilano.ad;

import android.content.Context;

import com.torreno.ad.InterstitialViewController;
import com.torreno.ad.ZenInitInterstitialAdsProtocol;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STRATEGY;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ZenAdChannelBase extends ZenSDKAdChannel implements ZenInitInterstitialAdsProtocol
{
    private final String TAG = "ZenAdChannelBase";

    public ZenAdChannelBase(final String slotName, final String channelName, final boolean loadOnce) {
        super();
        m_slotName = slotName;
        // getChannelNameImpl reads m_slotName, so the slot must be assigned on the line above
        // first; otherwise the manager would always get the bare channel name.
        m_interstitialViewManager = new InterstitialViewManager(getChannelNameImpl(channelName));
        m_loadOnce = loadOnce;
    }

    /**
     * Fallback that logs a warning and returns the generic invalid unit id; channels that don't
     * override it still reach this through onShowAdFailed.
     */
    @Override
    public String getInvalidAdUnitId()
    {
        ZenLog.print(TAG, "[Something Wrong] ZenAdChannelBase.getInvalidAdUnitId should be implemented in the derived class.");
        return ZenConstants.getInvalidAdUnitId();
    }

    @Override
    public String getChannelName()
    {
        ZenLog.print(TAG, "[Something Wrong] ZenAdChannelBase.getChannelName should be implemented in the derived class.");
        return ZenConstants.getAdChannelNameBase();
    }

    /**
     * Ready only when the manager currently offers a controller and that controller reports ready
     * itself.
     */
    @Override
    public boolean isAdReady() {
        InterstitialViewController controller = m_interstitialViewManager.getController();
        if (controller == null)
        {
            return false;
        }
        else
        {
            return controller.isReady();
        }
    }

    /**
     * With no controller this only logs and returns, so no finished or failed notification goes
     * out, unlike showAdWhenReady.
     */
    @Override
    public void showAd(int flag){
        ZenLog.print(getChannelName(), "showAd with flag (" + flag + ")" );
    
        InterstitialViewController controller = m_interstitialViewManager.getController();
        if (controller == null)
        {
             ZenLog.print(getChannelName(), "goddamnit, you walk on the wrong way. figure it out, please.");
            return;
        }
        else
        {
            controller.showInterstitial(flag);
        }
    }

    @Override
    public void showAdWhenReady(final int flag){
         ZenLog.print(getChannelName(), "showAdWhenReady with flag (" + flag + ")");
        InterstitialViewController controller = m_interstitialViewManager.getController();
        // No controller: the manager stores the pending request and its flag, a finished event
        // with ZEN_AD_NOT_READY is sent, and then a display failure for the same flag is passed to
        // the manager.
        if (controller == null) {
             m_interstitialViewManager.setHasAdShownWhenReady();
             m_interstitialViewManager.setFlag(flag);
             ZenSDKAdChannel.Notify_OnAdFinished(ZenConstants.getAdChannelNameAdmob(), flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
             m_interstitialViewManager.onAdFailedToDisplay(ZenConstants.getInvalidAdmobUnitId(), flag);
        } else {
            controller.showInterstitial(flag);
        }
    }

    /**
     * Cross promotion is never supported here, so every call reports a failed show, first through
     * Notify_OnAdFinished and then through the listener.
     */
    @Override
    public void showCrossPromoteAd(final int flag) {
        ZenSDKAdChannel.Notify_OnAdFinished(ZenConstants.getAdChannelNameAdmob(), flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
        ZenInterstitialAdListener.onShowAdFailed(ZenConstants.getAdChannelNameAdmob(), flag);
    }

    @Override
    public boolean isCrossPromoteSupported(){
        return false;

    }

    @Override
    public void loadAd() {
        m_interstitialViewManager.cache();
    }

    @Override
    public void reloadAd() {
        m_interstitialViewManager.recache();
    }

    @Override
    public void onShowAdFailed(final int flag) {
        m_interstitialViewManager.onAdFailedToDisplay(getInvalidAdUnitId(), flag);
    }

    /**
     * A null slot or unit id is ignored. An empty slot accepts any unit, otherwise only an exact
     * match counts: slot "" with unit "abc" is handled, while slot "main" with unit "abc" is
     * dropped.
     */
    @Override
    public void onShowAdFailed(final String unitId, final int flag)
    {
        if (m_slotName == null || unitId == null)
        {
            return;
        }

        if (m_slotName.isEmpty() || m_slotName.equals(unitId))
        {
            m_interstitialViewManager.onAdFailedToDisplay(getInvalidAdUnitId(), flag);
        }
    }

    @Override
    public HashMap<String, ZenShowAdProtocal> getLoadedAdUnits()
    {
        return m_interstitialViewManager.getLoadedUnitIds();
    }

    @Override
    public void reloadOutOfDateAds(final int maxAgeInSeconds)
    {
        m_interstitialViewManager.reloadOutOfDateAds(maxAgeInSeconds);
    }

    /**
     * The raw int is turned into the enum through AD_CACHE_STRATEGY.valueOf(int) before it reaches
     * the manager.
     */
    @Override
    public void setInterstitialAdCacheStrategy(final int cacheStrategy)
    {
        AD_CACHE_STRATEGY strategy = AD_CACHE_STRATEGY.valueOf(cacheStrategy);
        m_interstitialViewManager.setStrategy(strategy);
    }

    /**
     * The base builds no controller and only logs, so a channel that doesn't override this never
     * gets anything to show.
     */
    @Override
    public void insertInterstitialController(final Context context, final String zoneId, final int delayToNextCache, final int tryCacheTimes, final int priority)
    {
        ZenLog.print(TAG, "[Something Wrong] ZenAdChannelBase.insertInterstitialController should be implemented in the derived class.");
    }

    @Override
    public void setInterstitialAdCacheConfigs(final int delayToNextCache, final int tryCacheTimes){
        m_interstitialViewManager.setCacheConfigs(delayToNextCache, tryCacheTimes);
    }

    protected InterstitialViewManager getInterstitialViewManager()
    {
        return m_interstitialViewManager;
    }
    /**
     * Hook that subclasses call after building a controller, adding it with its priority to the
     * shared manager.
     */
    protected void insertInterstitialViewManager(final InterstitialViewController controller, final int priority)
    {
        m_interstitialViewManager.insertItem(controller, priority);
    }



    //protected fields
    protected final String m_slotName;
    protected final boolean   m_loadOnce;// false : load multiple times / true: load once

    //Private variables
    private InterstitialViewManager m_interstitialViewManager = null;


    /**
     * Prefixes the slot when there is one: slot "main" with channel "Chartboost" gives
     * "main_Chartboost", and a null or empty slot gives "Chartboost".
     */
    protected final String getChannelNameImpl(final String channelName)
    {
        if (m_slotName == null || m_slotName.isEmpty())
        {
            return channelName;
        }
        return (m_slotName + "_" + channelName);
    }

    public ArrayList<InterstitialViewItem> getControllers()
    {
        return  m_interstitialViewManager.getControllers();
    }

    /**
     * Empty defaults for consent and banners; note that queryBannerAdStateByChannel returns null,
     * so callers must handle a null state array.
     */
    @Override
    public void grantConsent() {}

    @Override
    public void hideBannerAd() {}

    @Override
    public boolean isBannerAdReady()
    {
        return false;
    }

    @Override
    public void onOrientationChanged() {}

    @Override
    public int[] queryBannerAdStateByChannel()
    {
        return null;
    }

    @Override
    public void revokeConsent() {}

    @Override
    public void setBannerAnimationInterval(final int seconds) {}

    @Override
    public void setBannerPosition(final int position) {}

    @Override
    public void showBannerAd(final boolean landscapeSupported, final boolean portraitSupported) {}
}
