/*
 * Runs one interstitial ad through a state machine and reports each step to an
 * InterstitialViewManager. cacheInterstitial moves the ad from initial to loading,
 * interstitialDidLoad moves it to ready, a show request moves it to showing, and a dismiss, error
 * or failed load returns it to initial. Subclasses supply the network calls by overriding
 * cacheInterstitialImpl, showImpl and getAdUnitId, and pass the network's callbacks into the
 * interstitial* methods. m_flag carries the caller's show flag from the show request to the
 * dismiss or error callback, and is then set back to the invalid flag.
 */
package com.torreno.ad;

import com.google.android.gms.ads.AdListener;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.ad.ZenAdUtils;
import com.brilano.ad.ZenSDKAdChannel;
import com.brilano.tracking.ZenTrackingManager;
import com.brilano.types.AD_STATE;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;

/**
 * The placeholder implementations in this class only write a log line, so a subclass that does not
 * override one gets a log entry and no network activity.
 */
public class InterstitialViewControllerBase extends AdListener implements InterstitialViewController {
    {
        // The instance initializer runs before the constructor body and sets the same defaults as
        // reset(). It also zeroes m_loadTimes, which reset() leaves alone so that the loadOnce
        // limit still holds after a reset.
        m_adState = AD_STATE.AD_STATE_INITIAL;
        m_flag = ZenConstants.getInvalidAdFlag();

        m_startCacheTimestamp = 0;
        m_endCacheTimestamp = 0;
        m_currentTryCacheTimes = 0;

        m_interstitialViewManager = null;

        m_loadTimes = 0;

        m_adShowTimestamp = 0;
    }

    /**
     * delayToNextCache and tryCacheTimes are only stored here and returned by their getters.
     * loadOnce limits cacheInterstitial to its first call.
     */
    InterstitialViewControllerBase(int delayToNextCache, int tryCacheTimes, boolean loadOnce, InterstitialViewManager interstitialViewManager) {
        super();

        m_delayToNextCache = delayToNextCache;
        m_tryCacheTimes = tryCacheTimes;
        m_loadOnce = loadOnce;
        m_interstitialViewManager = interstitialViewManager;
    }

    public void setUnits(String[] units) {
        m_units = units;
    }

    @Override
    public String[] getUnits() {
        return m_units;
    }

    @Override
    public boolean isInStateInitial() {
        return m_adState == AD_STATE.AD_STATE_INITIAL;
    }

    @Override
    public boolean isInStateLoading() {
        return m_adState == AD_STATE.AD_STATE_LOADING;
    }

    @Override
    public boolean isReady() {
        // This logs on every call, so polling readiness adds a log line each time.
        boolean ready = m_adState == AD_STATE.AD_STATE_READY;
        ZenLog.print(getAdChannelName(), "ad unit [" + getAdUnitId() + "] is " + (ready ? "" : "not ") + "ready.");
        return ready;
    }

    @Override
    public void reset() {
        // m_loadTimes, the units and the manager are kept, so a reset controller can load again
        // unless loadOnce has already used up its one load.
        m_adState = AD_STATE.AD_STATE_INITIAL;
        m_flag = ZenConstants.getInvalidAdFlag();

        m_startCacheTimestamp = 0;
        m_endCacheTimestamp = 0;
        m_currentTryCacheTimes = 0;

        m_adShowTimestamp = 0;
    }

    @Override
    public void cacheInterstitialImpl() {
        ZenLog.print(getAdChannelName(), "[Something Wrong] "
                + "InterstitialViewControllerBase.cacheInterstitialImpl should be implemented in the derived class.");
    }

    @Override
    public void cacheInterstitial() {
        // The counter is increased before the check. With loadOnce the first call passes at 1, and
        // every later call returns at 2, 3 and so on, even if the first load failed or reset() ran
        // in between.
        m_loadTimes++;
        if (m_loadOnce && m_loadTimes > 1)
            return;

        ZenLog.print(getAdChannelName(), "["+getAdUnitId()+"] "
                + "cacheInterstitial in the state " + getStateDescription());

        // A load starts only from the initial state; a call while loading, ready or showing is
        // only logged. The state and start time are set before cacheInterstitialImpl, so a load
        // callback that arrives during that call already finds LOADING.
        if (m_adState == AD_STATE.AD_STATE_INITIAL) {
            m_adState = AD_STATE.AD_STATE_LOADING;
            m_startCacheTimestamp = System.currentTimeMillis();
            cacheInterstitialImpl();
            m_interstitialViewManager.onCacheStarted(getAdUnitId());
        }
    }

    @Override
    public void showImpl() {
        ZenLog.print(getAdChannelName(), "[Something Wrong] "
                + "InterstitialViewControllerBase.showImpl should be implemented in the derived class.");
    }

    @Override
    public void showImpl(String placementId) {
        ZenLog.print(getAdChannelName(), "[Something Wrong] "
                + "InterstitialViewControllerBase.showImpl should be implemented in the derived class.");
    }

    @Override
    public void showInterstitial(int flag) {
        ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] "
                + "showInterstitial with Flag (" + flag + ") in the state " + getStateDescription());

        // isReady is virtual, and subclasses may answer from the network instead of m_adState.
        // When it returns false, nothing is shown and no failure is reported.
        if (isReady()) {
            // The state and flag are set before showImpl so that dismiss and error callbacks
            // raised during the show find SHOWING and a valid flag. Without them, those callbacks
            // return early.
            m_adState = AD_STATE.AD_STATE_SHOWING;
            m_flag = flag;
            m_adShowTimestamp = System.currentTimeMillis();
            showImpl();

            doOnShowAdImpl();

            // tracing
            HashMap<String, String> data = new HashMap<>();
            data.put("channel_name", getAdChannelName());
            data.put("placement_id", getAdUnitId());
            // The tracking event carries the channel name and getAdUnitId under fixed keys.
            ZenTrackingManager.getInstance().onEventCommon("after_show_ad", data);
        }
    }

    public void interstitialDidLoad() {
        ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] "
                + "the callback indicating that the interstitial "
                + "has been cached is called in the state " + getStateDescription());

        if (m_adState == AD_STATE.AD_STATE_LOADING) {
            m_adState = AD_STATE.AD_STATE_READY;

            m_endCacheTimestamp = System.currentTimeMillis();
            // For example, a start time of 1000 ms and an end time of 3500 ms give 2500 ms. The
            // start time is then cleared, and the end time is kept for the staleness check and for
            // doOnShowAdImpl.
            int elapsedTime = (int)(m_endCacheTimestamp - m_startCacheTimestamp);
            m_startCacheTimestamp = 0;

            this.m_interstitialViewManager.onCacheSucceeded(getAdUnitId(), elapsedTime);

            // A show request that the manager recorded while no ad was ready is served here. The
            // flag is taken over from the manager, and the manager's copy is cleared.
            if (m_interstitialViewManager.getHasAdShownWhenReady()) {
                m_interstitialViewManager.unsetHasAdShownWhenReady();

                m_flag = this.m_interstitialViewManager.getFlag();
                this.m_interstitialViewManager.unsetFlag();

                // When an immediate show is not allowed, the manager, the channel and the listener
                // are told that the show failed. The flag is then cleared, but the state stays
                // READY so the loaded ad can still be shown later.
                if (!ZenAdManager.CanShowAdImmediately()) {
                    m_interstitialViewManager.onAdFailedToDisplay(getAdUnitId(), m_flag);
                    ZenSDKAdChannel.Notify_OnAdFinished(getAdChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
                    ZenInterstitialAdListener.onShowAdFailed(getAdChannelName(), m_flag);

                    m_flag = ZenConstants.getInvalidAdFlag();

                    return;
                }

                ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] "
                        + "Ad is shown when it's ready.");

                // Unlike showInterstitial, this path sends no after_show_ad tracking event.
                m_adState = AD_STATE.AD_STATE_SHOWING;
                m_adShowTimestamp = System.currentTimeMillis();
                showImpl();

                doOnShowAdImpl();
            }
        }
    }

    public void intersstitialShowFailed() {
        // The failure is reported with whatever flag is current, and reset() then returns the
        // controller to the initial state with no flag.
        m_interstitialViewManager.onAdFailedToDisplay(getAdUnitId(), m_flag);
        ZenSDKAdChannel.Notify_OnAdFinished(getAdChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
        ZenInterstitialAdListener.onShowAdFailed(getAdChannelName(), m_flag);

        m_flag = ZenConstants.getInvalidAdFlag();
        reset();
    }

    /**
     * This placement overload neither checks nor changes m_adState. It requires a subclass to have
     * set m_startCacheTimesMap, and a placement that is not a key in it uses a start time of 0.
     */
    public void interstitialDidLoad(String placementID) {
        ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] "
                + "the callback indicating that the interstitial "
                + "has been cached is called in the state " + getStateDescription());

        // The end time is shared with reloadOutOfDateAds and doOnShowAdImpl, even though the start
        // time comes from the per-placement map.
        m_endCacheTimestamp = System.currentTimeMillis();

        long startTime = m_startCacheTimesMap.containsKey(placementID) ? m_startCacheTimesMap.get(placementID) : 0L;
        int elapsedTime = (int)(m_endCacheTimestamp - startTime);
        this.m_interstitialViewManager.onCacheSucceeded(placementID, elapsedTime);
    }

    public void interstitialFailedToLoad(String errorMessage) {
        ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] "
                + "the callback indicating that the interstitial "
                + "has failed to cache is called with the error "
                + errorMessage + " in the state " + getStateDescription());

        if (m_adState == AD_STATE.AD_STATE_LOADING) {
            // Returning to the initial state lets the next cacheInterstitial start a new load. The
            // retry counters are left to the caller.
            m_adState = AD_STATE.AD_STATE_INITIAL;

            m_startCacheTimestamp = 0;

            this.m_interstitialViewManager.onCacheFailed(getAdUnitId(), errorMessage);
        }
    }

    public void interstitialShowSucceed() {
        ZenInterstitialAdListener.onAdShowSucceed(getAdChannelName(), getAdUnitId());
    }

    public void interstitialError(String errorMessage) {
        ZenLog.print(getAdChannelName(), "Ad error message  " + errorMessage + "");
        // An error that arrives with no show flag pending, such as an error during loading, is
        // only logged. Only an error while SHOWING returns the ad to initial and is reported with
        // the flag.
        if (m_flag == ZenConstants.getInvalidAdFlag()) {
            return;
        }

        if (m_adState == AD_STATE.AD_STATE_SHOWING) {
            m_adState = AD_STATE.AD_STATE_INITIAL;

            this.m_interstitialViewManager.onADError(m_flag);
            m_flag = ZenConstants.getInvalidAdFlag();
        }
    }

    public void interstitialDidDismiss() {
        ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] "
                + "the callback indicating that the interstitial "
                + "has been dismissed is called in the state " + getStateDescription());
        // A dismiss only counts after a show set the flag. onAdDisplayed is sent once, because the
        // flag is then cleared.
        if (m_flag == com.brilano.zensdk.ZenConstants.getInvalidAdFlag() ) {
            return;
        }

        if (m_adState == AD_STATE.AD_STATE_SHOWING) {
            m_adState = AD_STATE.AD_STATE_INITIAL;

            this.m_interstitialViewManager.onAdDisplayed(getAdUnitId(), m_flag);
            m_flag = com.brilano.zensdk.ZenConstants.getInvalidAdFlag();
        }
    }

    public void interstitialClosed() {
        // Time since the show started. m_adShowTimestamp is cleared only by reset().
        int elapsedTime = (int)(System.currentTimeMillis() - m_adShowTimestamp) ;
        ZenInterstitialAdListener.onAdClosed(getAdChannelName(), getAdUnitId(), elapsedTime);
    }

    public void interstitialDidClick() {
        ZenLog.print(getAdChannelName(), "["+getAdUnitId()+"] "
                + "the callback indicating that the interstitial has been clicked is called");
        int elapsedTime = (int)(System.currentTimeMillis() - m_adShowTimestamp);
        ZenInterstitialAdListener.onClickAd(getAdChannelName(), getAdUnitId(), elapsedTime);
    }

    @Override
    public int getDelayToNextCache() {
        return m_delayToNextCache;
    }

    @Override
    public int getTryCacheTimes() {
        return m_tryCacheTimes;
    }

    @Override
    public int getCurrentTryCacheTimes() {
        return m_currentTryCacheTimes;
    }

    @Override
    public void increaseCurrentTryCacheTimes() {
        ++m_currentTryCacheTimes;
    }

    @Override
    public void resetCurrentTryCacheTimes() {
        m_currentTryCacheTimes = 0;
    }

    @Override
    public String getAdUnitId() {
        // Every log line and manager report calls getAdUnitId, so subclasses are expected to
        // override it.
        ZenLog.print(getAdChannelName(), "[Something Wrong] "
                + "InterstitialViewControllerBase.getAdUnitId should be implemented in the derived class.");
        return ZenConstants.getInvalidAdUnitId();
    }

    @Override
    public final String getAdChannelName() {
        // Every log line goes through this, so the manager passed to the constructor must be
        // non-null.
        return m_interstitialViewManager.getAdChannelName();
    }

    @Override
    public void doShowAd(int flag) {
        showInterstitial(flag);
    }

    @Override
    public void reloadOutOfDateAds(int maxAgeInSeconds) {
        long currentTimestamp = System.currentTimeMillis();
        int elapsedTime = (int)(currentTimestamp - m_endCacheTimestamp);

        // Integer division truncates. With maxAgeInSeconds = 3600, an ad cached 3600999 ms ago
        // gives 3600, which is not stale; one cached 3601000 ms ago gives 3601, which is.
        boolean isOutOfDate = (elapsedTime / 1000) > maxAgeInSeconds;
        // m_endCacheTimestamp is 0 when nothing has been cached or the cached ad has already been
        // shown, so those cases are skipped. A loadOnce controller cannot load again, so it keeps
        // its ad.
        if (isOutOfDate && m_endCacheTimestamp > 0 && !m_loadOnce) {
            // reset() is needed first because cacheInterstitial only starts a load from the
            // initial state.
            reset();
            cacheInterstitial();

            ZenAdUtils.onReloadOutOfDateAds(getAdChannelName(), getAdUnitId(), elapsedTime);
        }
    }

    private final String getStateDescription() {
        // The array is indexed by ordinal, so its order must match the declaration order of
        // AD_STATE. An extra constant would throw ArrayIndexOutOfBoundsException.
        String[] states = { "AD_STATE_INITIAL", "AD_STATE_LOADING", "AD_STATE_READY", "AD_STATE_SHOWING" };
        return states[m_adState.ordinal()];
    }

    private void doOnShowAdImpl() {
        // The elapsed value is the time from the end of the load to the show. Zeroing the end time
        // marks the ad as used.
        int elapsedTime = (int)(System.currentTimeMillis() - m_endCacheTimestamp);
        m_endCacheTimestamp = 0;

        ZenAdUtils.doOnShowAd(getAdUnitId(), elapsedTime);

        ZenInterstitialAdListener.onAdShow(getAdChannelName(), getAdUnitId(), elapsedTime);
    }

    @Override
    public boolean getSinglePlacement() {
        return m_singlePlacement;
    }

    @Override
    public void doShowAd(int flag, String placementID) {
        ZenLog.print(getAdChannelName(), "[" + getAdUnitId() + "] "
                + "showInterstitial with Flag (" + flag + ") in the state " + getStateDescription());

        // The base isReady(String) always returns false, so this shows something only in
        // subclasses that override it. The tracking event still reports getAdUnitId, not
        // placementID.
        if (isReady(placementID)) {
            m_adState = AD_STATE.AD_STATE_SHOWING;
            m_flag = flag;
            m_adShowTimestamp = System.currentTimeMillis();
            showImpl(placementID);

            doOnShowAdImpl();

            // tracing
            HashMap<String, String> data = new HashMap<>();
            data.put("channel_name", getAdChannelName());
            data.put("placement_id", getAdUnitId());
            ZenTrackingManager.getInstance().onEventCommon("after_show_ad", data);
        }
    }

    public boolean isSDKInitialized() {
        return m_interstitialViewManager.isSDKInitialized();
    }

    @Override
    public boolean isReady(String placementId) {
        return false;
    }

    private final int m_delayToNextCache;
    private final int m_tryCacheTimes;

    // only load once
    private final boolean m_loadOnce;

    protected AD_STATE m_adState;
    /**
     * Holds the invalid flag whenever no show is pending. The dismiss and error handlers test for
     * it.
     */
    private int m_flag;

    private long m_startCacheTimestamp;
    private long m_endCacheTimestamp;
    private int m_currentTryCacheTimes;
    private InterstitialViewManager m_interstitialViewManager;

    // track load times
    private int m_loadTimes;
    private long m_adShowTimestamp;

    /**
     * Set by multi-placement subclasses. m_units defaults to an empty array, so loops over it do
     * nothing until units are given.
     */
    protected boolean m_singlePlacement;
    protected HashMap<String, Long> m_startCacheTimesMap;
    protected String[] m_units = new String[0];
}
