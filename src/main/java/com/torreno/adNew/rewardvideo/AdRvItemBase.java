/*
 * Tracks one reward-video ad unit through the states initial, loading, ready and showing, along
 * with a retry counter and timestamps for cache start, load end and show. Subclasses call the
 * onRewardedVideo* handlers from an ad network's callbacks. Each handler logs, updates the state
 * and hands the item to its owning channel. isReady turns a ready ad back to initial once it has
 * outlived m_expireTime seconds since caching started. The timing getters return elapsed
 * milliseconds since one of the stored timestamps.
 */
package com.torreno.adNew.rewardvideo;

import android.content.Context;

import com.torreno.adNew.ZenRvAdListener;
import com.torreno.adNew.util.AdLog;

public class AdRvItemBase
{
	protected String TAG = "Ad_Rv_Item_Base";
	
	/**
	 * Starts at INITIAL, and resetAdState returns the item here after a failure, a close or an
	 * expiry.
	 */
	protected AdRvState m_adState = AdRvState.AD_RV_STATE_INITIAL;
	
	protected Context m_context =null;
	protected String m_unitId = null;
	protected int m_priority = 0;
	protected AdRvChannelBase m_adRvChannel = null;
	
	protected int m_delayToNextCache;
	/**
	 * Retry budget: isLoadFailed compares m_currentTryCacheTimes against it, and only callers
	 * change the counter, through the increase and reset methods.
	 */
	protected int m_tryCacheTimes;
	protected int m_currentTryCacheTimes = 0;
	private long  m_endCacheTimestamp = 0;      // timestamp of ad cache finished
	
    /**
     * Any value of 0 or less turns expiry off, because isAdTimeOut requires expireState > 0.
     */
    protected int     m_expireTime = -1;           // unit is second . Expire time past cache complete.
	/**
	 * A value of 0 also turns expiry off, since isAdTimeOut needs cacheState > 0.
	 */
	protected long    m_cacheTimestamp = 0;       // unit is milli second
	protected long    m_adShowTimestamp = 0;      // timestamp of ad show
	
	public AdRvItemBase(Context context, String unitId, int priority, AdRvChannelBase adRvChannel, int delaytonextcache, int trycachetimes, int expiretime)
	{
		m_context = context;
		m_unitId = unitId;
		m_priority = priority;
		m_adRvChannel = adRvChannel;
		m_delayToNextCache = delaytonextcache;
		m_tryCacheTimes = trycachetimes;
		m_expireTime = expiretime;
	}
	
	public boolean isInitial()
	{
		return (m_adState == AdRvState.AD_RV_STATE_INITIAL);
	}
	
	public boolean isLoading()
	{
		return (m_adState == AdRvState.AD_RV_STATE_LOADING);
	}
	
	/**
	 * The base version reports every item as ready except a timed-out ready ad, which is reset to
	 * INITIAL so it can be cached again.
	 */
	public boolean isReady()
	{
		boolean isReady = true;
        // check expire time first. If ad time out, set ad not ready. Curent time - cache time > ad expire time
        if ( isAdTimeOut() ) {
            isReady = false;
            resetAdState();
            AdLog.print(TAG, String.format("%s unit [%s] is ad time out!", 
                    getItemName(),
                    m_unitId));
        }
        
        return isReady;
	}

	/**
	 * check ad expire. A ready ad older than the expire time needs a new cache.
	 * */
    public boolean isAdTimeOut()
    {
        long currentState = System.currentTimeMillis();
        long cacheState = m_cacheTimestamp;
        int expireState = m_expireTime;

        boolean isTimeOut = false;
        // Example: with expireTime 3600 and a cache that started 3,700,000 ms ago, timeDiff is at
        // least 3,600,000, so a READY item times out.
        if ( expireState > 0 && cacheState > 0 ) {
            int timeDiff = (int)( currentState - cacheState );
            // Only READY counts, so a loading or showing item never times out here.
            if ( ( timeDiff >= m_expireTime * 1000 ) && m_adState == AdRvState.AD_RV_STATE_READY) {          // ready ad has expired
                isTimeOut = true;
            }
        }
        
        return isTimeOut;
    }

    /**
     * m_currentTryCacheTimes is left untouched, so the retry count survives a reset.
     */
    public void resetAdState()
    {
        m_adState = AdRvState.AD_RV_STATE_INITIAL;
        m_cacheTimestamp = 0;
        m_adShowTimestamp = 0;
        m_endCacheTimestamp = 0;
    }
    public boolean isLoadFailed()
	{
		// With m_tryCacheTimes 3 and three attempts counted, an INITIAL item is failed. With a
		// budget of 0, every INITIAL item counts as failed.
		return (isInitial() && m_currentTryCacheTimes >= m_tryCacheTimes);
	}
	
	public String getUnitId()
	{
		return m_unitId;
	}
	
	public int getPriority()
	{
		return m_priority;
	}
	
	public int getDelayToNextCache()
	{
		return m_delayToNextCache;
	}
	
	public int getTryCacheTimes()
	{
		return m_tryCacheTimes;
	}
	
	public int getCurrentTryCacheTimes()
	{
		return m_currentTryCacheTimes;
	}
	
	public void increaseCurrentTryCacheTimes()
	{
		m_currentTryCacheTimes++;
	}
	
	public void resetCurrentTryCacheTimes()
	{
		m_currentTryCacheTimes = 0;
	}
	
	public void cacheRewardVideo()
	{
	    // The base only records the start time and logs, leaving the state unchanged. Subclasses
	    // perform the actual load.
	    m_cacheTimestamp = System.currentTimeMillis();
		AdLog.print(TAG, String.format("%s unit [%s] cache reward video. Current state is %s", 
						getItemName(),
						m_unitId,
						AdRvState.getStateDescription(m_adState)));
	}

	public void showRewardVideo()
	{
		AdLog.print(TAG, String.format("%s unit [%s] show reward video. Current state is %s", 
					getItemName(),
					m_unitId,
					AdRvState.getStateDescription(m_adState)));
		
		m_adState = AdRvState.AD_RV_STATE_SHOWING;
        // The time in milliseconds that the ad sat loaded before it was shown.
        int waitTime = (int)(System.currentTimeMillis() - m_endCacheTimestamp);
        ZenRvAdListener.callbackOnAdShow(getItemName(), m_unitId, waitTime);
	}

	public void onRewardedVideoLoaded()
	{
        AdLog.print(TAG, String.format("%s unit [%s] is Loaded.", getItemName(), m_unitId));
        // Recorded in any state, so showRewardVideo measures from the most recent load callback.
        m_endCacheTimestamp = System.currentTimeMillis();
		// Any load callback that arrives in another state is logged and otherwise ignored.
		if (m_adState == AdRvState.AD_RV_STATE_LOADING) {
			// should only ready first ad
			m_adState = AdRvState.AD_RV_STATE_READY;
			m_adRvChannel.onRewardedVideoLoaded(this);
		}
	}
    
    // milliseconds since cache started
    public int getLoadTime()
    {
        return (int)(System.currentTimeMillis() - m_cacheTimestamp);
    }

    public void onRewardedVideoFailedToLoad(int error)
    {
        AdLog.print(TAG, String.format("%s unit [%s] failed to load. The error is %d", getItemName(), m_unitId, error));
		// The reset comes before the channel is told, so the channel sees an INITIAL item, which
		// lets isLoadFailed report true.
		resetAdState();
        m_adRvChannel.onRewardedVideoFailedToLoad(this);
    }

    public void onRewardedVideoOpened()
    {
        // getCloseTime and getClickTime both measure from this moment.
        m_adShowTimestamp = System.currentTimeMillis();
		AdLog.print(TAG, String.format("%s unit [%s] is Opened.", getItemName(), m_unitId));
        m_adRvChannel.onRewardedVideoOpened(this);
    }
	
	public void onRewardedVideoClicked()
	{
		AdLog.print(TAG, String.format("%s unit [%s] is Clicked.", getItemName(), m_unitId));
		m_adRvChannel.onRewardedVideoClicked(this);
	}
	
	public void onRewardedVideoClosed()
	{
		AdLog.print(TAG, String.format("%s unit [%s] is Closed.", getItemName(), m_unitId));
		// The channel is told before the reset, so getCloseTime still sees the nonzero
		// m_adShowTimestamp during its handler.
		m_adRvChannel.onRewardedVideoClosed(this);
        resetAdState();
	}

    // in milliseconds
    public int getCloseTime()
    {
        return (int)(System.currentTimeMillis() - m_adShowTimestamp);
    }
    // in milliseconds
    public int getClickTime()
    {
        return (int)(System.currentTimeMillis() - m_adShowTimestamp);
    }

	/**
	 * Subclasses override this. It prefixes log lines and names the item to ZenRvAdListener.
	 */
	protected String getItemName()
	{
		return "Item_Rv_Base";
	}
    
    /**
     * No-op lifecycle hooks that subclasses may override.
     */
    public void onDestroy() {}
    public void onPause() {}
    public void onResume() {}
}
