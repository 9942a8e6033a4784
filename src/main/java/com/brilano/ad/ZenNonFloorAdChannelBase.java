/*
 * Base for interstitial channels that load and show a single ad unit through a cache state
 * machine. loadAd moves the state from INITIAL to CACHING and calls loadAdImpl. The subclass
 * reports outcomes through the *Impl callbacks, which set SUCCEEDED or return to INITIAL. m_flag
 * holds the flag of the show in progress so that the close and failure callbacks can report
 * against it, and it is cleared afterwards. Subclasses are meant to override getAdUnitId,
 * getChannelName, loadAdImpl and showAdImpl, whose defaults only log; the banner methods do
 * nothing.
 */
package com.brilano.ad;

import android.app.Activity;

import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STATE;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;

public class ZenNonFloorAdChannelBase extends ZenSDKAdChannel implements ZenShowAdProtocal
{
    protected Activity m_activity;
    /**
     * The invalid flag means no show is waiting for a close or failure callback.
     */
    protected int m_flag;
    /**
     * Set by showAdWhenReady when nothing is cached, so that onAdLoadedImpl shows the ad as soon
     * as it loads.
     */
    protected boolean m_isShowWhenReady;
    protected AD_CACHE_STATE m_cacheState;
    /**
     * Set when loadAd starts a load and cleared to 0 on success; used to compute the load time.
     */
    protected long m_startCacheTimestamp;
    /**
     * Time the cached ad finished loading. It is 0 once the ad is shown or reset, and
     * reloadOutOfDateAds then treats the channel as having nothing to age.
     */
    protected long m_endCacheTimestamp;

    protected ZenNonFloorAdChannelBase(Activity activity)
    {
        m_flag = ZenConstants.getInvalidAdFlag();
        m_isShowWhenReady = false;
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
        m_startCacheTimestamp = 0;
        m_endCacheTimestamp = 0;
        m_activity = activity;
    }

    protected final void onAdLoadedImpl()
    {
        String msg = "succeeded in loading interstitial (ad unit id:[" + getAdUnitId() + "])";
        ZenLog.print(getChannelName(), msg);

        long endTimestamp = System.currentTimeMillis();
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED;
        // For example, a load started at 1000 ms that ends at 3500 ms reports 2500.
        int loadMS = (int) (endTimestamp - m_startCacheTimestamp);
        m_startCacheTimestamp = 0;
        m_endCacheTimestamp = endTimestamp;

        ZenAdUtils.doOnLoadAdSucceeded(getChannelName(), getAdUnitId(), loadMS);

        if (m_isShowWhenReady)
        {
            m_isShowWhenReady = false;
            // The pending show is refused: failure is reported and the flag is cleared, but the
            // state stays SUCCEEDED so the ad can still be shown later.
            if (!ZenAdManager.CanShowAdImmediately())
            {
                Notify_OnAdFinished(getChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
                ZenInterstitialAdListener.onShowAdFailed(getChannelName(), m_flag);
                m_flag = ZenConstants.getInvalidAdFlag();
                return;
            }

            // m_flag was already set by showAdWhenReady, so the close callback reports against it.
            showAdImpl();
            doOnShowAdImpl();
        }
    }

    protected final void onLoadFailedImpl(String errorStr)
    {
        // Going back to INITIAL lets the next loadAd retry. m_isShowWhenReady is left set, so a
        // later successful load still shows the pending ad.
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
        String msg = "failed to load interstitial (unit id:["
                + getAdUnitId()
                + "], error:["
                + errorStr
                + "])";
        ZenLog.print(getChannelName(), msg);
        ZenInterstitialAdListener.onLoadAdFailed(getChannelName(), getAdUnitId(), errorStr);
    }

    protected final void onShowFailedImpl()
    {
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;

        // A show made through showAd is reported as failed and its flag cleared.
        if (m_flag != ZenConstants.getInvalidAdFlag())
        {
            Notify_OnAdFinished(getChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
            ZenInterstitialAdListener.onShowAdFailed(getChannelName(), m_flag);
            m_flag = ZenConstants.getInvalidAdFlag();
        }
    }

    /**
     * A close with no flag set only resets the state and does not start a new load. Otherwise
     * success is reported, the flag is cleared, and the next ad starts loading.
     */
    protected final void onClosedImpl()
    {
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;

        if (m_flag == ZenConstants.getInvalidAdFlag())
        {
            return;
        }

        ZenInterstitialAdListener.onShowAdSucceeded(getChannelName(), m_flag, getAdUnitId(), null);
        Notify_OnAdFinished(getChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_SUCCEED);

        m_flag = ZenConstants.getInvalidAdFlag();

        loadAd();
    }

    protected final void onExpiredImpl()
    {
        // The next loadAd fetches a fresh ad.
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
    }

    protected final void onClickAdImpl()
    {
        ZenInterstitialAdListener.onClickAd(getChannelName(), getAdUnitId(), 999);
    }

    protected String getAdUnitId()
    {
        ZenLog.print(getChannelName(), "[Something Wrong] ZenNonFloorAdChannelBase.getAdUnitId should be implemented in the derived class.");
        return ZenConstants.getInvalidAdUnitId();
    }

    protected void showAdImpl()
    {
        ZenLog.print(getChannelName(), "[Something Wrong] ZenNonFloorAdChannelBase.showAdImpl should be implemented in the derived class.");
    }

    protected void loadAdImpl()
    {
        ZenLog.print(getChannelName(), "[Something Wrong] ZenNonFloorAdChannelBase.loadAdImpl should be implemented in the derived class.");
    }

    // ZenShowAdProtocal
    public final void doShowAd(int flag)
    {
        showAd(flag);
    }

    /**
     * The tag is ignored; getSinglePlacement returns false here, so ZenAdManager calls
     * doShowAd(flag) instead.
     */
    public void doShowAd(int flag, String tag) {
        showAd(flag);
    }
    
    public final String getInvalidAdUnitId()
    {
        return ZenConstants.getInvalidAdUnitId();
    }

    public String getChannelName()
    {
        ZenLog.print("ZenNonFloorAdChannelBase", "[Something Wrong] ZenNonFloorAdChannelBase.getChannelName should be implemented in the derived class.");
        return ZenConstants.getAdChannelNameBase();
    }

    public final boolean isAdReady()
    {
        return m_cacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED;
    }

    /**
     * Does nothing, with no callback, unless an ad is cached. m_flag is assigned only after
     * showAdImpl and doOnShowAdImpl return, so callbacks arriving during showAdImpl still see the
     * previous flag.
     */
    public final void showAd(int adFlag)
    {
        if (m_cacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED)
        {
            showAdImpl();
            doOnShowAdImpl();

            m_flag = adFlag;
        }
    }

    public final void showAdWhenReady(int adFlag)
    {
        // Set first so the flag is already in place for a deferred show.
        m_flag = adFlag;

        if (m_cacheState != AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED)
        {
            // Not-ready is reported at once. If a load is already in flight, loadAd does nothing
            // and the pending show waits for that load to finish.
            Notify_OnAdFinished(getChannelName(), adFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
            m_isShowWhenReady = true;
            loadAd();
        }
        else
        {
            m_isShowWhenReady = false;
            showAdImpl();
            doOnShowAdImpl();
        }
    }

    public final void showCrossPromoteAd(int adFlag)
    {
        // Cross-promotion is unsupported, so this always reports failure.
        Notify_OnAdFinished(getChannelName(), adFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
        ZenInterstitialAdListener.onShowAdFailed(getChannelName(), adFlag);
    }

    public final void loadAd()
    {
        // The guard makes calls during CACHING, or while an ad is cached, no-ops.
        if (m_cacheState == AD_CACHE_STATE.AD_CACHE_STATE_INITIAL)
        {
            m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_CACHING;
            m_startCacheTimestamp = System.currentTimeMillis();
            loadAdImpl();

            ZenInterstitialAdListener.onTryLoadAd(getChannelName(), getAdUnitId());
        }
    }

    public final void reloadAd()
    {
        // reset forces INITIAL so a load starts even if an ad is cached or loading. The pending
        // show and its flag are dropped.
        reset();
        loadAd();
    }

    public final void onShowAdFailed(int adFlag)
    {
        loadAd();
    }

    public void onShowAdFailed(String adUnitId, int adFlag) {
        loadAd();
    }

    public boolean isBannerAdReady() {
        return false;
    }

    public final void showBannerAd(boolean landscapeSupported, boolean portraitSupported) {
    }

    public final void hideBannerAd() {
    }

    public final void setBannerPosition(int position) {
    }

    public final void setBannerAnimationInterval(int seconds) {
    }

    public final int[] queryBannerAdStateByChannel() {
        return null;
    }

    public final void onOrientationChanged()
    {
    }

    public final HashMap<String, ZenShowAdProtocal> getLoadedAdUnits()
    {
        // Holds at most one entry, this channel under its own unit id, and only while an ad is
        // cached.
        HashMap<String, ZenShowAdProtocal> units = new HashMap<String, ZenShowAdProtocal>();
        if (isAdReady())
        {
            units.put(getAdUnitId(), this);
        }

        return units;
    }

    public final void reloadOutOfDateAds(int maxAge)
    {
        long current = System.currentTimeMillis();
        // ageMS is in milliseconds and is compared as whole seconds. For example, an ad loaded
        // 65,500 ms ago with maxAge 60 gives 65 > 60, so it reloads. The timestamp check limits
        // this to an ad that is loaded and not yet shown.
        int ageMS = (int)(current - m_endCacheTimestamp);
        if ((ageMS / 1000 > maxAge) && m_endCacheTimestamp > 0)
        {
            reloadAd();
            ZenAdUtils.onReloadOutOfDateAds(getChannelName(), getAdUnitId(), ageMS);
        }
    }

    public final boolean isCrossPromoteSupported()
    {
        return false;
    }

    public boolean getSinglePlacement() {
        return false;
    }

    private final void reset()
    {
        m_flag = ZenConstants.getInvalidAdFlag();
        m_isShowWhenReady = false;
        m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
        m_startCacheTimestamp = 0;
        m_endCacheTimestamp = 0;
    }

    /**
     * Reports how long the ad sat in the cache before the show and zeroes the end timestamp. The
     * state stays SUCCEEDED until a close, failure or expiry callback arrives.
     */
    protected final void doOnShowAdImpl()
    {
        long current = System.currentTimeMillis();
        int cachedMS = (int)(current - m_endCacheTimestamp);
        m_endCacheTimestamp = 0;
        ZenAdUtils.doOnShowAd(getAdUnitId(), cachedMS);
    }

    public void grantConsent(){}
    public void revokeConsent(){}
    
}
