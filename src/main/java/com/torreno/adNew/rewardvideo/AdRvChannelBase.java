package com.torreno.adNew.rewardvideo;

import android.content.Context;

import com.torreno.adNew.ZenRvAdListener;
import com.torreno.adNew.util.AdLog;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;

/**
 * The rewarded-video units of one partner, kept in descending priority. The channel owns the
 * retry policy: a unit that fails to load is cached again after its delayToNextCache seconds
 * until it has failed tryCacheTimes times in a row; a load resets the count. It passes the
 * units' events on to the game through ZenRvAdListener.
 */
public abstract class AdRvChannelBase
{
	protected String TAG = "Ad_Rv_Channel_Base";

	protected Context m_context = null;
	private ArrayList<AdRvItemBase> m_items = new ArrayList<>();

	public AdRvChannelBase(Context context)
	{
		m_context = context;
	}

	/**
	 * Builds the unit of this channel's partner; it starts caching at once.
	 */
	protected abstract AdRvItemBase createItem(AdRvItemConfig config);

	/**
	 * Keeps the list in descending priority; an equal priority goes after the existing ones.
	 */
	public void addItem(AdRvItemConfig config)
	{
		AdRvItemBase item = createItem(config);
		int i = 0;
		while (i < m_items.size() && m_items.get(i).getPriority() >= item.getPriority()) {
			++i;
		}
		m_items.add(i, item);
		AdLog.print(TAG, String.format("%s unit [%s] with the priority %d is added.",
				item.getItemName(), item.getUnitId(), item.getPriority()));
	}

	/**
	 * The first ready unit in priority order, or null. The units' checks may schedule reloads.
	 */
	public AdRvItemBase getReadyItem()
	{
		for (AdRvItemBase item : m_items) {
			if (item.isReady()) {
				return item;
			}
		}
		return null;
	}

	public void onCacheStarted(AdRvItemBase item)
	{
		AdLog.print(TAG, String.format("%s unit [%s] starts to cache (try %d of %d).", item.getItemName(),
				item.getUnitId(), item.getCurrentTryCacheTimes() + 1, item.getTryCacheTimes()));
	}

	public void onRewardedVideoLoaded(AdRvItemBase item)
	{
		item.resetCurrentTryCacheTimes();
		ZenRvAdListener.callbackOnAdLoaded(item.getItemName(), item.getUnitId(), item.getLoadTime());
	}

	public void onRewardedVideoFailedToLoad(final AdRvItemBase item)
	{
		item.increaseCurrentTryCacheTimes();
		ZenRvAdListener.callbackOnAdLoadFailed(item.getItemName(), item.getUnitId());

		if (item.isLoadFailed()) {
			AdLog.print(TAG, String.format("%s unit [%s] failed %d times, no more retries.", item.getItemName(),
					item.getUnitId(), item.getCurrentTryCacheTimes()));
			return;
		}

		AdLog.print(TAG, String.format("%s unit [%s] will cache again in %d seconds.", item.getItemName(),
				item.getUnitId(), item.getDelayToNextCache()));
		ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
			@Override
			public void run() {
				item.cacheRewardVideo();
			}
		}, item.getDelayToNextCache() * 1000L);
	}

	public void onRewardedVideoOpened(AdRvItemBase item)
	{
		ZenRvAdListener.callbackOnAdOpened(item.getItemName(), item.getUnitId());
	}

	public void onRewardedVideoClicked(AdRvItemBase item)
	{
		ZenRvAdListener.callbackOnAdClicked(item.getItemName(), item.getUnitId(), item.getClickTime());
	}

	public void onRewardedVideoClosed(AdRvItemBase item)
	{
		ZenRvAdListener.callbackOnAdClosed(item.getItemName(), item.getUnitId());
	}

	public void onRewardedVideoFinished(AdRvItemBase item, String rewardName, int rewardAmount)
	{
		ZenRvAdListener.callbackOnAdRewarded(item.getItemName(), item.getUnitId(), rewardName, rewardAmount);
	}
}
