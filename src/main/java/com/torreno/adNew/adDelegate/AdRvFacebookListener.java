package com.torreno.adNew.adDelegate;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.torreno.adNew.rewardvideo.AdRvItemFacebook;

/**
 * Passes the Audience Network rewarded-video events of one ad to its item.
 */
public class AdRvFacebookListener implements RewardedVideoAdListener
{
	private AdRvItemFacebook m_item = null;

	public AdRvFacebookListener(AdRvItemFacebook item)
	{
		m_item = item;
	}

	@Override
	public void onError(Ad ad, AdError adError)
	{
		m_item.onError(ad, adError);
	}

	@Override
	public void onAdLoaded(Ad ad)
	{
		m_item.onRewardedVideoLoaded();
	}

	@Override
	public void onAdClicked(Ad ad)
	{
		m_item.onRewardedVideoClicked();
	}

	/**
	 * The impression is the moment the video is on screen.
	 */
	@Override
	public void onLoggingImpression(Ad ad)
	{
		m_item.onRewardedVideoOpened();
	}

	@Override
	public void onRewardedVideoCompleted()
	{
		m_item.onRewardedVideoCompleted();
	}

	@Override
	public void onRewardedVideoClosed()
	{
		m_item.onRewardedVideoClosed();
	}
}
