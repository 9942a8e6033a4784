package com.torreno.adNew;

import android.app.Activity;

import com.torreno.adNew.rewardvideo.AdRvChannelAdmob;
import com.torreno.adNew.rewardvideo.AdRvChannelBase;
import com.torreno.adNew.rewardvideo.AdRvChannelFacebook;
import com.torreno.adNew.rewardvideo.AdRvItemBase;
import com.torreno.adNew.rewardvideo.AdRvItemConfig;
import com.torreno.adNew.util.AdLog;
import com.torreno.adNew.util.AdPartnerEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * The rewarded-video manager. The game hands it a JSON array of unit configs (read by
 * AdRvItemConfig); each unit joins the channel of its partner and starts caching. Only AdMob
 * and Facebook units can be built; other partners are skipped. A show goes to the ready unit
 * with the highest priority across channels.
 */
public class AdNewManager
{
	private static final String TAG = "Ad_New_Manager";
	private static AdNewManager s_instance = null;

	/**
	 * Channels in the order they were made, so on equal priority the earlier channel wins.
	 */
	private LinkedHashMap<AdPartnerEnum, AdRvChannelBase> m_rvChannels = new LinkedHashMap<>();

	public static synchronized AdNewManager getInstance()
	{
		if (s_instance == null) {
			s_instance = new AdNewManager();
		}
		return s_instance;
	}

	/**
	 * The activity is the units' context: AdMob shows its video on it.
	 */
	public void initAdRvManager(Activity activity, String rvConfigs)
	{
		JSONArray configs;
		try {
			configs = new JSONArray(rvConfigs);
		} catch (JSONException e) {
			AdLog.print(TAG, "The rewarded video configs are not a JSON array: " + rvConfigs);
			return;
		}

		for (int i = 0; i < configs.length(); ++i) {
			JSONObject object = configs.optJSONObject(i);
			AdRvItemConfig config = new AdRvItemConfig();
			if (object == null || !config.initConfig(object)) {
				AdLog.print(TAG, "Skip the rewarded video config " + configs.opt(i));
				continue;
			}

			AdRvChannelBase channel = getRvChannel(activity, config.getConfigPartner());
			if (channel == null) {
				AdLog.print(TAG, "No rewarded video channel for " + config.getConfigPartner() + ", skip unit [" + config.getUnitId() + "]");
				continue;
			}
			channel.addItem(config);
		}
	}

	public boolean isRvAdReady()
	{
		for (AdRvChannelBase channel : m_rvChannels.values()) {
			if (channel.getReadyItem() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the ready unit with the highest priority; with none ready the game is told so.
	 */
	public void showRewardVideo()
	{
		AdRvItemBase bestItem = null;
		for (AdRvChannelBase channel : m_rvChannels.values()) {
			AdRvItemBase item = channel.getReadyItem();
			if (item != null && (bestItem == null || item.getPriority() > bestItem.getPriority())) {
				bestItem = item;
			}
		}

		if (bestItem == null) {
			AdLog.print(TAG, "No rewarded video is ready to show.");
			ZenRvAdListener.callbackOnAdNotReady();
			return;
		}

		AdLog.print(TAG, "Show rewarded video unit [" + bestItem.getUnitId() + "] with the priority " + bestItem.getPriority());
		bestItem.showRewardVideo();
	}

	private AdRvChannelBase getRvChannel(Activity activity, AdPartnerEnum partner)
	{
		AdRvChannelBase channel = m_rvChannels.get(partner);
		if (channel != null) {
			return channel;
		}

		switch (partner) {
			case AD_PARTNER_ADMOB:
				channel = new AdRvChannelAdmob(activity);
				break;
			case AD_PARTNER_FACEBOOK:
				channel = new AdRvChannelFacebook(activity);
				break;
			default:
				return null;
		}
		m_rvChannels.put(partner, channel);
		return channel;
	}
}
