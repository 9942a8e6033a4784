/*
 * Wraps the Facebook Audience Network RewardedVideoAd for one unit and starts caching it as soon
 * as it is constructed. Readiness comes from the SDK's isAdLoaded rather than from m_adState.
 * isReady schedules a fresh cache on the UI thread when the ad is not loaded, not loading, and
 * more than 30 s past its cache start. After a close it recaches after 3 s. Errors and completion
 * reset the state and report to the channel.
 */
package com.torreno.adNew.rewardvideo;

import android.content.Context;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.torreno.adNew.adDelegate.AdRvFacebookListener;
import com.torreno.adNew.util.AdLog;
import com.brilano.zensdk.ZenSDK;

public class AdRvItemFacebook extends AdRvItemBase
{
	private RewardedVideoAd m_rewardVideo = null;
	
	public AdRvItemFacebook(Context context, String unitId, int priority, AdRvChannelFacebook adRvChannel, int delaytonextcache, int trycachetimes, int expiretime)
	{
		super(context, unitId, priority, adRvChannel, delaytonextcache, trycachetimes, expiretime);
		
		TAG = "Ad_Rv_Item_Facebook";
		
		m_rewardVideo = new RewardedVideoAd(m_context, m_unitId);
		// The listener receives this item.
		m_rewardVideo.setAdListener(new AdRvFacebookListener(this));
        
		// The state is still INITIAL here, so the item moves to LOADING as soon as it exists.
		cacheRewardVideo();
	}

	@Override
	public boolean isReady()
	{
		// Because the base isReady is not called, no expiry check applies to this item.
		final boolean isReady = m_rewardVideo.isAdLoaded();
		
		if (!isReady && ( m_adState != AdRvState.AD_RV_STATE_LOADING )) {
			// if ad cache time out 30s, can call cache again
			if( System.currentTimeMillis() - m_cacheTimestamp > 30000 ) {
				final AdRvItemFacebook fb = this;
				try{ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
					@Override
					public void run() {
						// Re-checked when the task runs, because the state can change between
						// scheduling and running. A load already in progress is not restarted.
						if (fb.m_adState == AdRvState.AD_RV_STATE_LOADING) {
							return;
						} else {
							// The reset is needed because cacheRewardVideo only loads from
							// INITIAL.
							resetAdState();
							cacheRewardVideo();
						}
					}
				}, 1);}catch(Exception e){
				}
			}
		}
		
		AdLog.print(TAG, String.format("%s unit [%s] is %sready. This priority is %d. Current state is %s", 
					getItemName(),
					m_unitId,
					isReady ? "" : "not ",
					m_priority,
					AdRvState.getStateDescription(m_adState)));// show ad log
		
		return isReady;
	}

	@Override
	public boolean isLoadFailed()
	{
		return (isInitial() && m_currentTryCacheTimes >= m_tryCacheTimes);
	}
	
	@Override
	public void cacheRewardVideo()
	{
		m_cacheTimestamp = System.currentTimeMillis();
		
		AdLog.print(TAG, String.format("%s unit [%s] cache reward video. Current state is %s", 
				getItemName(),
				m_unitId,
				AdRvState.getStateDescription(m_adState)));

		// In LOADING, READY or SHOWING the call only refreshes m_cacheTimestamp and logs.
		if (m_adState == AdRvState.AD_RV_STATE_INITIAL) {
			m_adState = AdRvState.AD_RV_STATE_LOADING;
			m_rewardVideo.loadAd();
			m_adRvChannel.onCacheStarted(this);
		}
	}

	@Override
	public void showRewardVideo()
	{
		AdLog.print(TAG, String.format("%s unit [%s] show reward video. Current state is %s", 
				getItemName(),
				m_unitId,
				AdRvState.getStateDescription(m_adState)));// show ad log
        
		// Set before the loaded check, so an unloaded ad returns here still marked SHOWING.
		m_adState = AdRvState.AD_RV_STATE_SHOWING;

		if (m_rewardVideo == null || !m_rewardVideo.isAdLoaded()) {
			AdLog.print(TAG, String.format("Error! %s unit [%s] is not ready in show reward video.", 
					getItemName(),
					m_unitId));
			return;
		}
		
		m_rewardVideo.show();
	}

	@Override
	public void onRewardedVideoClosed()
	{
		super.onRewardedVideoClosed();

		// super has already reset the item to INITIAL. The recache runs after 3000 ms on the
		// calling thread's Looper, unless a load has started by then.
		if (!m_rewardVideo.isAdLoaded()) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (m_adState != AdRvState.AD_RV_STATE_LOADING) {
						cacheRewardVideo();
					}
				}
			}, 3000);
		}
	}

	@Override
	public void onRewardedVideoLoaded()
	{
		super.onRewardedVideoLoaded();
	}
	
	@Override
	public void onRewardedVideoOpened()
	{
		super.onRewardedVideoOpened();
	}

	public void onError(Ad ad, AdError adError)
	{
        AdLog.print(TAG, String.format("%s unit [%s] load failed. The error is %s", getItemName(), m_unitId, adError.getErrorMessage()));

		// The reset comes first, so the channel sees an INITIAL item when it counts the failure.
		resetAdState();
	    m_adRvChannel.onRewardedVideoFailedToLoad(this);
	}
	
	public void onRewardedVideoCompleted()
	{
	    AdLog.print(TAG, String.format("%s unit [%s] has been closed. Current state is %s", 
						getItemName(),
						m_unitId,
						AdRvState.getStateDescription(m_adState)));

		resetAdState();

		// This callback carries no reward data, so the channel always receives "" and 0.
		String rewardName = "";
		int rewardAmount = 0;
		AdLog.print(TAG, String.format("%s unit [%s] data is rewardName = %s, rewardAmount = %d",
							getItemName(),
							m_unitId,
							rewardName,
							rewardAmount));
		m_adRvChannel.onRewardedVideoFinished(this, rewardName, rewardAmount);
	}
	
	@Override
	protected String getItemName()
	{
		return "Facebook";
	}
}
