/*
 * Rewarded-video channel that builds an AdRvItemFacebook for each config, using this channel's
 * context.
 */
package com.torreno.adNew.rewardvideo;

import android.content.Context;

/**
 * The Audience Network rewarded-video units.
 */
public class AdRvChannelFacebook extends AdRvChannelBase
{
	public AdRvChannelFacebook(Context context)
	{
		super(context);
		TAG = "Ad_Rv_Channel_Facebook";
	}

	@Override
	protected AdRvItemBase createItem(AdRvItemConfig config)
	{
		// Passing this channel as the owner routes the item's events through the base retry and
		// reporting logic.
		return new AdRvItemFacebook(m_context, config.getUnitId(), config.getPriority(), this,
				config.getDelaytoNextCache(), config.getTryCacheTimes(), config.getExpireTime());
	}
}
