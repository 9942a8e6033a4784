/*
 * Rewarded-video channel that builds an AdRvItemAdmob for each config, using this channel's
 * context.
 */
package com.torreno.adNew.rewardvideo;

import android.content.Context;

/**
 * The AdMob rewarded-video units.
 */
public class AdRvChannelAdmob extends AdRvChannelBase
{
	public AdRvChannelAdmob(Context context)
	{
		super(context);
		TAG = "Ad_Rv_Channel_Admob";
	}

	@Override
	protected AdRvItemBase createItem(AdRvItemConfig config)
	{
		// Passing this channel as the owner lets the item report its loads, failures and shows
		// back here.
		return new AdRvItemAdmob(m_context, config.getUnitId(), config.getPriority(), this,
				config.getDelaytoNextCache(), config.getTryCacheTimes(), config.getExpireTime());
	}
}
