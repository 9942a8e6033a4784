/*
 * Holds the state and reporting that every banner channel shares: channel name, unit id and
 * refresh time, whether the banner is showing, the cache state of the last load, and timestamps
 * that turn show and hide events into shown-time totals stored per unit by NewBannerAdManager.
 * Subclasses call loadBanner once shoudLoadBanner allows it, set mBannerCacheState in their load
 * callbacks and call onCacheSucceed or onCacheFailed. Their show and hide paths call onShowSucceed
 * and onHideSucceed. Two totals are kept: shown time from show to hide, and real shown time, which
 * also stops at onPause and restarts at onResume. Events are passed to ZenInterstitialAdListener.
 */
package com.brilano.newBannerAd;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;

import com.google.android.gms.ads.AdListener;
import com.torreno.ad.ZenInterstitialAdListener;
import com.brilano.zensdk.ZenLog;

/**
 * Extending the AdMob AdListener lets a subclass be handed straight to AdView.setAdListener.
 */
public class NewBannerAdBase extends AdListener{
 
	public enum BANNER_CACHE_STATE
	{
		BANNER_CACHE_STATE_INITIAL,
		BANNER_CACHE_STATE_SUCCEEDED,
		BANNER_CACHE_STATE_FAILED
	}
	private String TAG = "NewBanner";
	private String mChannelName = null;
	private String mUnitId = null;
	public Activity mActivity = null;

	/**
	 * Subclasses set this to true in showBanner; hideBanner clears it, and onResume reads it.
	 */
	public boolean mBannerAdShowing = false;
	private int mRefreshTime = 0;
	/**
	 * Set back to INITIAL whenever a load starts, then to SUCCEEDED or FAILED by the subclass
	 * callbacks.
	 */
	public BANNER_CACHE_STATE mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;
	// 计算展示时间使用，记录开始展示时间
	private long mStartToShowTime = 0;
	// 计算真实展示时间使用，记录真实在展示的状态的开始时间,pause减去
	private long mStartToShowRealTime = 0;
	/**
	 * Time of the last reported hide, used as the end of the shown-time interval.
	 */
	private long mStartToHideTime = 0;
	/**
	 * Nonzero between a show and its hide; onHideSucceed treats 0 as "nothing to report".
	 */
	private long m_showBeginTime = 0;
	// 强制Loading标记
	private boolean forceLoad = false;
	// 记录上一次loading的时间戳（毫秒）
	private long lastLoadTimeStamp = 0;
	// 负责Load间隔的标记，开关开启且间隔未达到之前，不会Loading
	private boolean isSwitchLoad = false;
	// 设置Loading间隔时间（秒）
	private int loadInterval = 5;

	/**
	 * 记录当前广告是否展示过，只打印第一次展示的OnBannerShowSuccessed
	 */
	private boolean mIsShown = false;
	
	public boolean isForceLoad() {
		return forceLoad;
	}

	public void setForceLoad(boolean forceLoad) {
		this.forceLoad = forceLoad;
	}

	public long getLastLoadTimeStamp() {
		return lastLoadTimeStamp;
	}

	public void setLastLoadTimeStamp(long lastLoadTimeStamp) {
		this.lastLoadTimeStamp = lastLoadTimeStamp;
	}

	public boolean isSwitchLoad() {
		return isSwitchLoad;
	}

	public void setSwitchLoad(boolean isSwitchLoad) {
		this.isSwitchLoad = isSwitchLoad;
	}

	public int getLoadInterval() {
		return loadInterval;
	}

	public void setLoadInterval(int loadInterval) {
		this.loadInterval = loadInterval;
	}

	public boolean getIsShown(){
		return mIsShown;
	}

	public void setIsShown(boolean isShown){
		mIsShown = isShown;
	}

	public void setShowBeginTime(long time)
	{
		m_showBeginTime = time;
	}

	public void onResume()
	{
		// Real shown time restarts only for a banner that is on screen.
		if (mBannerAdShowing){
			mStartToShowRealTime =  System.currentTimeMillis();
		}
	}

	public void onPause(){

		// 通过pause点统计真正展示时间
		RealInterval();
	}

	public long getmStartToShowRealTime(){
		return mStartToShowRealTime;
	}

	/**
	 * Adds the time since mStartToShowRealTime to the unit's real shown total, e.g. started at
	 * 10,000 ms and paused at 16,000 ms adds 6,000 ms. The start is then cleared, so a span is
	 * counted once; onResume starts a new one for a showing banner.
	 */
	public void RealInterval(){
		//只有真正展示的才计时
		if (mStartToShowRealTime != 0){
			long currentTime =  System.currentTimeMillis();
			long timeInterval = currentTime - mStartToShowRealTime;
			// Skips the update if the clock went backwards or the start is negative, but still
			// clears the start below.
			if (timeInterval>0 && mStartToShowRealTime>0)
			{
				ZenLog.print(TAG, "计算真正展示时间，当前时间是 "+System.currentTimeMillis());
				ZenLog.print(TAG, "计算真正展示时间，展示开始时间是 "+mStartToShowRealTime);
				long bannerRealShownTime = NewBannerAdManager.getBannerRealShownTime(mUnitId);
				ZenLog.print(TAG, "计算真正展示时间，上次展示时间是 "+bannerRealShownTime);
				NewBannerAdManager.updatebannerRealShownTime(mUnitId	,timeInterval+bannerRealShownTime);
			}
			mStartToShowRealTime = 0;
		}
	}



	public boolean shoudLoadBanner(){
		// gap为距上次Load的秒数，开关开启且gap小于间隔时表示Load过于频繁（强制Load除外）
		long gap = (System.currentTimeMillis()-getLastLoadTimeStamp())/1000;
		if (isSwitchLoad()  &&  (gap<getLoadInterval()  && !isForceLoad()))
		{
			ZenLog.print(TAG, "请求加载广告条件不符合" + " isSwitchLoad " + (isSwitchLoad()) + "interval " + (gap<getLoadInterval()?"未达到":"达到") + getLoadInterval()  +" isForceLoad " + isForceLoad());
			return false;
		}

		ZenLog.print(TAG, "请求加载广告条件符合" + " isSwitchLoad " + (isSwitchLoad()) + "interval " + (gap<getLoadInterval()?"未达到":"达到") + getLoadInterval()   +" isForceLoad " + isForceLoad());
		return true;
	}

	public void setmStartToShowRealTime(long time){
		mStartToShowRealTime = time;
	}

	public long getShowBeginTime()
	{
		return m_showBeginTime;
	}

	public long getStartToShowTime(){return mStartToShowTime;}

	public void setStartToShowTime(long time){mStartToShowTime = time;}

	public long getStartToHideTime(){return mStartToHideTime;}

	/**
	 * Only stores settings; loading is started by the subclass constructors.
	 */
	public NewBannerAdBase(Activity activity, String channelName, String unitId, int refreshTime, boolean isSwitchLoad, final int loadInterval) {
		mChannelName = channelName;
		mUnitId = unitId;
		mActivity = activity;
		mRefreshTime = refreshTime;
		setLoadInterval(loadInterval);
		setSwitchLoad(isSwitchLoad);
	}

	public int getRefreshTime()
	{
		return mRefreshTime;
	}

	public String getChannelName()
	{
		return mChannelName;
	}

	public String getUnitId()
	{
		return mUnitId;
	}

	public boolean getBannerIsShowing()
	{
		return mBannerAdShowing;
	}

	public boolean cacheSucceeded()
	{
		return mBannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
	}

	public boolean cacheFailed()
	{
		return mBannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
	}

	public void resetCacheState()
	{
		mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;
	}

	public void bannerShow(){
		// Called for every show of a loaded ad after the first one.
		ZenInterstitialAdListener.onBannerShow(mChannelName, mUnitId);
	}

	public void onOrientationChanged()
	{
		ZenLog.print(TAG, "orentation changed [" + mChannelName + "] [" + mUnitId + "]");
	}

	public void showBanner()
	{
		ZenLog.print(TAG, "show banner [" + mChannelName + "] [" + mUnitId + "]");
	}

	public void hideBanner()
	{
		mBannerAdShowing = false;
		ZenLog.print(TAG, "hide banner [" + mChannelName + "] [" + mUnitId + "]");
	}

	public void loadBanner()
	{
		// After the reset both cacheSucceeded and cacheFailed return false until a load callback
		// arrives.
		resetCacheState();
		// 记录本次Loading的时间点，方便下次Load时候比较
		lastLoadTimeStamp = System.currentTimeMillis();
		// 由于已经Loading，所以本次的ForceLoading就完结了
		setForceLoad(false);
		ZenInterstitialAdListener.onBannerLoad(mChannelName, mUnitId);
		ZenLog.print(TAG, "load banner [" + mChannelName + "] [" + mUnitId + "]");
	}

	public void onCacheSucceed()
	{
		ZenLog.print(TAG, "当前渠道["+mChannelName+"] 广告ID["+mUnitId+"]新广告 Load 成功，Log标记重置为false.");
		ZenLog.print(TAG, "[" + mChannelName + "] [" + mUnitId + "] cache succeed.");
		ZenInterstitialAdListener.onBannerLoadSucceeded(mChannelName, mUnitId);
		// A new ad was loaded, so its next show counts as the first one again.
		setIsShown(false);
	}

	public void onCacheFailed(String reason)
	{
		setIsShown(false);
		ZenLog.print(TAG, "[" + mChannelName + "] [" + mUnitId + "] cache failed with message:" + reason);
	}

	public void onShowSucceed()
	{
		// Both the shown timer and the real timer restart at each show.
		mStartToShowTime = System.currentTimeMillis();
		mStartToShowRealTime = System.currentTimeMillis();
		ZenLog.print(TAG,"mStartToShowTime "+mStartToShowTime);
		ZenLog.print(TAG,"mStartToShowRealTime "+mStartToShowRealTime);
		// The first show after a load reports onBannerShowSucceeded, and later shows of the same
		// ad go through bannerShow.
		if(getIsShown())
		{
			ZenLog.print(TAG, "当前渠道[" + mChannelName + "] 广告ID[" + mUnitId + "]在本次Loading周期内已展示过，Log标记为true，打印 onBannerShow Log.");
			bannerShow();
			return;
		}
		ZenLog.print(TAG, "当前渠道[" + mChannelName + "] 广告ID[" + mUnitId + "] 展示成功，本次Loading周期内Log标记为true.打印onBannerShowFirst Log");
		ZenInterstitialAdListener.onBannerShowSucceeded(mChannelName, mUnitId);
		setIsShown(true);
	}

	public void onHideSucceed()
	{
		ZenLog.print(TAG, "[" + mChannelName + "] [" + mUnitId + "] hide succeed show time");
		if(m_showBeginTime == 0)
		{
			return ;
		}

		// Cleared so that a second hide without a new show reports and adds nothing.
		m_showBeginTime = 0;
		ZenInterstitialAdListener.onBannerHide(mChannelName, mUnitId);

		// 展示时间 = 隐藏时间 - 开始展示时间
		mStartToHideTime = System.currentTimeMillis();
		// Example: shown at 20,000 ms and hidden at 50,000 ms adds 30,000 ms to the unit's shown
		// total.
		long timeInterval = getStartToHideTime()-getStartToShowTime();
		if (timeInterval>0 && getStartToShowTime()>0)
		{
			long bannerShownTime = NewBannerAdManager.getBannerShownTime(mUnitId);
			NewBannerAdManager.updatebannerShownTime(mUnitId,timeInterval+bannerShownTime);
		}

		// Closes the current real-time span as well, so its time is counted before the start is
		// cleared.
		RealInterval();
		//close banner 就是强制要重新计时的动作
		setmStartToShowRealTime(0);
	}

	public void onClicked()
	{
		ZenLog.print(TAG, "[" + mChannelName + "] [" + mUnitId + "] is clicked");
		ZenInterstitialAdListener.onBannerClick(mChannelName, mUnitId);
	}

	public void onClosed()
	{
		ZenLog.print(TAG, "[" + mChannelName + "] [" + mUnitId + "] is closed");
		ZenInterstitialAdListener.onBannerClosed(mChannelName, mUnitId);
	}

	public void onDestroy()
	{

	}

	public Rect getDisplaySize()
	{
		// Decor view size in pixels; Android reports 0 for both values before the first layout
		// pass.
		int display_width  = mActivity.getWindow().getDecorView().getWidth();
		int display_height = mActivity.getWindow().getDecorView().getHeight();

		return new Rect(0, 0, display_width, display_height);
	}

	public boolean isLandscape()
	{
		// Configuration orientation; any value other than landscape, including undefined, returns
		// false.
		int ori = mActivity.getResources().getConfiguration().orientation;

		return ori == Configuration.ORIENTATION_LANDSCAPE;
	}
}
