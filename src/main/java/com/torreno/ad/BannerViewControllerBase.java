/*
 * Forwards banner lifecycle events to the static ZenInterstitialAdListener methods, passing the ad
 * channel name and location given by the subclass. It keeps the time a banner started showing. A
 * start time of zero, set by subclasses when the banner was not displayed, suppresses the hide and
 * time reports. It extends the Google Mobile Ads AdListener.
 */
package com.torreno.ad;

import com.google.android.gms.ads.AdListener;

public class BannerViewControllerBase extends AdListener {
	/**
	 * Milliseconds since the epoch when the current banner became visible, or 0 when it is not
	 * displayed.
	 */
	private long m_showBeginTime = 0L;
	
	public BannerViewControllerBase() {
	}
	
	public void bannerLoadSucceeded(String adChannelName, String adLocation) {
	   	ZenInterstitialAdListener.onBannerLoadSucceeded(adChannelName, adLocation);
	} 
	
	public void bannerShow(String adChannelName, String adLocation) {
	   	ZenInterstitialAdListener.onBannerShow(adChannelName, adLocation);
	}
	
	public void bannerShowSucceeded(String adChannelName, String adLocation) {
	   	ZenInterstitialAdListener.onBannerShowSucceeded(adChannelName, adLocation);
	}
	
	public void bannerClicked(String adChannelName, String adLocation) {
	   	ZenInterstitialAdListener.onBannerClick(adChannelName, adLocation);
	}
	
	public void bannerClosed(String adChannelName, String adLocation) {
	   	ZenInterstitialAdListener.onBannerClosed(adChannelName, adLocation);
	}
	
	public void bannerHide(String adChannelName, String adLocation) {
		// Zero means no display began since the last setShowBeginTime(0), so there is nothing to
		// report.
		if(m_showBeginTime == 0L) {
			return;
		}

		long endTime = System.currentTimeMillis();
		long totalTime = (endTime - m_showBeginTime) / 1000;
	   	ZenInterstitialAdListener.onBannerHide(adChannelName, adLocation);
	}
	
	public void bannerTime(long totalTime, long healthyTime) {
		if(m_showBeginTime == 0L) {
			return;
		}

	   	// Both durations are cast to int before reporting.
	   	ZenInterstitialAdListener.onBannerTime((int)totalTime, (int)healthyTime);
	}
	
	public void setShowBeginTime(long showBeginTime) {
		m_showBeginTime = showBeginTime;
	}
	
	public long getShowBeginTime() {
		return m_showBeginTime;
	}
}
