/*
 * Keeps one shared registry of ad channels keyed by channel name and forwards lifecycle, consent,
 * orientation, reload and show-failure calls to every registered channel. It also chooses which
 * loaded ad unit to show. insertRTBEcpmData keeps a list of real-time-bidding entries sorted by
 * descending eCPM, and showAdByEcpmsWithRTB uses that order as the show priority. showAdByEcpms
 * gathers each channel's loaded units, skipping channels whose ignore list (set by
 * configIgnoreAds) contains the caller's tag. It shows the first listed unit that is loaded,
 * otherwise a random loaded unit, otherwise it reports not-ready. Channels must be registered
 * before the broadcasts reach them, and native static methods are told of each registration and of
 * each unit picked by eCPM order.
 */
package com.brilano.ad;

import android.app.Activity;

import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenAdManager
{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ZenAdManager mInstance;
	/**
	 * registerAdChannel refuses a second channel with a name already present.
	 * informChannelIfShowAdFailed(String, int) also looks this map up using an ad unit id as the
	 * key.
	 */
	private Map<String, ZenSDKAdChannel> m_adChannels = new HashMap<String, ZenSDKAdChannel>();

	/**
	 * Returns the live list rather than a copy, so changes made by callers affect the descending
	 * order that insertRTBEcpmData maintains.
	 */
	public List<EcpmDataAdpter> getmEcpmDataList() {
		return mEcpmDataList;
	}


	private static String TAG = "admanager";
	/**
	 * Unit most recently chosen by showAdByEcpms; it stays null until the first show.
	 */
	private String m_unitIdOfAdShown = null;

	private boolean m_smallClickableAreaForFacebookNativeAd = true;
	private boolean m_reportTimeMatrics = false;
	private String m_isReadyFrom = "";

	private boolean m_hasAolSiteIdBeenSet = false;

	private boolean m_ironSourceSdkInitialized = false;
	private boolean m_hasInMobiSiteIdBeenSet = false;
	private boolean m_ccpaEnable = false;
	/**
	 * Entries with eCPM > 0 in descending value order; getOriginEcpmUnitId turns this order into
	 * the show priority.
	 */
	private List<EcpmDataAdpter> mEcpmDataList = new LinkedList<EcpmDataAdpter>();

	/**
	 * Channel name mapped to the tags read from its "timeline" array; when a show's tag matches
	 * one of them, that channel's units are left out.
	 */
	private Map<String, List<String>>  m_ignoreMap = new HashMap<>();

	private ZenAdManager()
	{
	}

	/**
	 * The list is kept in descending eCPM order. A new entry goes in front of the first entry with
	 * a lower value, so it lands after entries of equal value, or at the end when there is none.
	 * Null input and eCPM <= 0 are rejected.
	 */
	public boolean insertRTBEcpmData(EcpmDataAdpter ecpmDataAdpter){
		if (ecpmDataAdpter == null || ecpmDataAdpter.getmEcpmValue() <= 0){
			return false;
		}
		if (mEcpmDataList != null){
			for (int i = 0;i < mEcpmDataList.size(); ++i){
				EcpmDataAdpter adpter = mEcpmDataList.get(i);
				// The strict less-than keeps equal values in arrival order: inserting 3 into
				// 5,3,3,1 stops at index 3 (value 1) and gives 5,3,3,3,1.
				if (adpter.getmEcpmValue() < ecpmDataAdpter.getmEcpmValue()){
					mEcpmDataList.add(i,ecpmDataAdpter);
					return true;
				}else {
					continue;
				}
			}
			mEcpmDataList.add(ecpmDataAdpter);
		}else {
			return false;
		}
		return true;
	}

	/**
	 * Expects a JSON array of objects, each with a "channel" string and a "timeline" string array,
	 * and replaces the tag list of each channel named. Channels not mentioned keep their entries.
	 * On malformed JSON the stack trace is printed, and elements parsed before the bad one stay in
	 * the map.
	 */
	public void configIgnoreAds(String jsonData){
		if (jsonData == null || jsonData.equals("")){
			return;
		}
		try {
			JSONArray jsonArray = new JSONArray(jsonData);
			for (int i = 0; i < jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String partner = jsonObject.getString("channel");
				JSONArray timeLineArray = jsonObject.getJSONArray("timeline");
				List<String> timeLines = new ArrayList<>();
				for (int j = 0; j < timeLineArray.length() ; j ++){
					timeLines.add(timeLineArray.getString(j));
				}
				m_ignoreMap.put(partner,timeLines);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removes the first entry whose partner equals name. It returns immediately after removal, so
	 * the for-each iterator never advances over the modified list.
	 */
	public boolean removeRTBEcpmDataByChannelName(String name){
		if (name == null || name.isEmpty()){
			return false;
		}
		for (EcpmDataAdpter adpter:
				mEcpmDataList) {
			if (adpter.getmPartner().equals(name)){
				return mEcpmDataList.remove(adpter);
			}
		}
		return false;
	}

	/**
	 * Returns the partner of the first entry with this unit id, or "" when none matches.
	 */
	private String checkChannelNameByUnitId(String unitId){
		for (EcpmDataAdpter adpter:
				mEcpmDataList) {
			if (adpter.getmUnitId().equals(unitId)){
				return adpter.getmPartner();
			}
		}
		return "";
	}
	/**
	 * Returns -1 when no entry matches; stored values are always above 0, so -1 cannot be mistaken
	 * for a real eCPM.
	 */
	private double checkChannelEcpmByUnitId(String unitId){
		for (EcpmDataAdpter adpter:
				mEcpmDataList) {
			if (adpter.getmUnitId().equals(unitId)){
				return adpter.getmEcpmValue();
			}
		}
		return -1;
	}

	/**
	 * Goes through the singleton and rebuilds the full array of loaded unit ids from every channel
	 * on each call.
	 */
	private boolean getAdIsLoadedByUnitId(String unitId){

		String[] loadedAdUnitIds = ZenAdManager.getInstance().getLoadedAdUnitIds();
		for (String id:
				loadedAdUnitIds) {
			if (unitId.equals(id)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts loaded RTB entries whose eCPM beats rtbEcpm and returns that count. It returns -1 as
	 * soon as the count reaches facebookPos - 1. With facebookPos 3, rtbEcpm 5 and loaded values 9
	 * and 7, the count reaches 2 >= 2 and the result is -1; with only 9 loaded it returns 1. With
	 * facebookPos 1 or 2, any single higher loaded entry gives -1.
	 */
	public int getFacebookRTBinEcpmPos(double rtbEcpm,int facebookPos){

		try {
			int index = 0;
			for (EcpmDataAdpter ecpmData : mEcpmDataList) {
				if (getAdIsLoadedByUnitId(ecpmData.getmUnitId()) &&
						ecpmData.getmEcpmValue() > rtbEcpm){
					index ++;
					if (index >= facebookPos -1){
						return  -1;
					}
				}
			}
			return index;

		}catch (ConcurrentModificationException e){
			return -1;
		}

	}

	/**
	 * Unit ids in the list's current descending-eCPM order, used as the show priority.
	 */
	public String[] getOriginEcpmUnitId(){
		String[] allUnitIds = new String[mEcpmDataList.size()];
		int index = 0;
		for (EcpmDataAdpter ecpmDataAdpter: mEcpmDataList) {
			allUnitIds[index] = ecpmDataAdpter.getmUnitId();
			index ++;
		}
		return allUnitIds;
	}

	public static ZenAdManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ZenAdManager();
		}
		return mInstance;
	}

	/**
	 * A duplicate name is only logged. The native side is notified only after the channel has been
	 * added to the map.
	 */
	public void registerAdChannel(ZenSDKAdChannel adChannel, int cacheFlags, boolean needReloadCache)
	{
		String channelName = adChannel.getChannelName();

		ZenLog.print(TAG, "register ad channel \"" + channelName + "\".");

		if (m_adChannels.containsKey(channelName))
		{
			ZenLog.print(TAG, "failed to register ad channel \"" + channelName + "\", 'cause there has already exist one with such name");
			return;
		}

		m_adChannels.put(adChannel.getChannelName(), adChannel);
		ZenAdManager.OnRegisterAdChannel(adChannel.getChannelName(), cacheFlags, adChannel.isCrossPromoteSupported(), needReloadCache);
	}

	/**
	 * Unknown names are logged and give null.
	 */
	public ZenSDKAdChannel getAdChannel(String adChannelName)
	{
		if (!m_adChannels.containsKey(adChannelName))
		{
			ZenLog.print(TAG, "ad channel \"" + adChannelName + "\" does not exist!");
			return null;
		}

		return m_adChannels.get(adChannelName);
	}

	/**
	 * Returns the first ready channel in HashMap iteration order, which is unspecified. Each miss
	 * resets adChannel to null so the loop ends with null when none is ready.
	 */
	public ZenSDKAdChannel trySelectAdReadyChannel()
	{
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
		ZenSDKAdChannel adChannel = null;
		while (iter.hasNext())
		{
			adChannel = iter.next();
			if (adChannel != null && adChannel.isAdReady())
			{
				break;
			}

			adChannel = null;
		}

		return adChannel;
	}

	public void loadAdInAllChannels()
	{
		Iterator<Map.Entry<String, ZenSDKAdChannel>> iter = m_adChannels.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, ZenSDKAdChannel> entry = iter.next();
			ZenLog.print(TAG, "load ad in channel \"" + entry.getKey() + "\"");
			if (entry.getValue() == null)
			{
				ZenLog.print(TAG, "failed to load ad in channel \"" + entry.getKey() + "\"");
				continue;
			}

			entry.getValue().loadAd();
		}
	}

	public void onOrientationChanged()
	{
		Iterator<Map.Entry<String, ZenSDKAdChannel>> iter = m_adChannels.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, ZenSDKAdChannel> entry = iter.next();
			ZenLog.print(TAG, "change orientation in channel \"" + entry.getKey() + "\"");
			if (entry.getValue() == null)
			{
				ZenLog.print(TAG, "failed to change orientation in channel \"" + entry.getKey() + "\"");
				continue;
			}

			entry.getValue().onOrientationChanged();
		}
	}

	/**
	 * Called after every showAdByEcpms attempt. In ZenNonFloorAdChannelBase this calls loadAd,
	 * which starts a load only from the initial cache state.
	 */
	public void informChannelIfShowAdFailed(int adFlag)
	{
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
		while (iter.hasNext())
		{
			ZenSDKAdChannel adChannel = iter.next();
			if (adChannel != null)
			{
				adChannel.onShowAdFailed(adFlag);
			}
		}
	}

	/**
	 * First looks for a channel registered under a name equal to the unit id. Failing that, it
	 * notifies every channel whose name contains "channel_".
	 */
	public void informChannelIfShowAdFailed(String adUnitId, int adFlag)
	{
		ZenSDKAdChannel adChannel = m_adChannels.get(adUnitId);
		if (adChannel != null)
		{
			adChannel.onShowAdFailed(adUnitId, adFlag);
			return;
		}

		Iterator<Map.Entry<String, ZenSDKAdChannel>> iter = m_adChannels.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, ZenSDKAdChannel> entry = iter.next();
			if (!entry.getKey().contains("channel_"))
			{
				continue;
			}

			if (entry.getValue() != null)
			{
				entry.getValue().onShowAdFailed(adUnitId, adFlag);
			}
		}
	}

	/**
	 * Each channel decides for itself what counts as stale; ZenNonFloorAdChannelBase treats maxAge
	 * as seconds.
	 */
	public void reloadAllOutOfDateAds(int maxAge)
	{
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
		while (iter.hasNext())
		{
			ZenSDKAdChannel channel = iter.next();
			if (channel != null)
			{
				ZenLog.print(TAG, "try reload out-of-date ads, channel: " + channel.getChannelName());
				channel.reloadOutOfDateAds(maxAge);
			}
		}
	}

	/**
	 * Flattens the loaded-unit keys of every channel into one array in map iteration order. The
	 * same id loaded in two channels appears twice.
	 */
	public String[] getLoadedAdUnitIds()
	{
		List<String> list = new ArrayList<String>();
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
		while (iter.hasNext())
		{
			ZenSDKAdChannel channel = iter.next();
			if (channel != null)
			{
				HashMap<String, ZenShowAdProtocal> adUnits = channel.getLoadedAdUnits();
                for (String key : adUnits.keySet()){
                    list.add(key);
                }
			}
		}

		String[] result = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			result[i] = list.get(i);
		}

		return result;
	}

	/**
	 * Uses an empty tag, so only channels whose timeline list contains "" are skipped.
	 */
	public void showAdByEcpmsWithRTB(int adFlag) {
		showAdByEcpms(getOriginEcpmUnitId(),adFlag,"");
	}

	/**
	 * Applies the same match that showAdByEcpms performs inline. A null tag never matches, because
	 * timeline.equals(null) is false.
	 */
	public boolean isIgnoreChannel(String channelName, String tag){
		if (m_ignoreMap.size() == 0){
			return false;
		}
		if (m_ignoreMap.containsKey(channelName)){
			List<String> timelines = m_ignoreMap.get(channelName);
			for (  String  timeline : timelines
			) {
				if (timeline.equals(tag)){
					return true;
				}
			}
		}
		return  false;
	}

	/**
	 * ecpmUnitIds gives the preferred order. A unit id loaded in several channels maps to
	 * whichever channel putAll reaches last.
	 */
	public void showAdByEcpms(String[] ecpmUnitIds, int adFlag, String tag)
	{
		Map<String, ZenShowAdProtocal> unitToAdsMap = new HashMap<String, ZenShowAdProtocal>();
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
		while (iter.hasNext())
		{
			ZenSDKAdChannel adChannel = iter.next();
			if (adChannel != null) {
				if (m_ignoreMap.size() == 0){
					unitToAdsMap.putAll(adChannel.getLoadedAdUnits());
				}else {
					boolean isIgnore = false;
					if (m_ignoreMap.containsKey(adChannel.getChannelName())){
						List<String> timelines = m_ignoreMap.get(adChannel.getChannelName());
						for (  String  timeline : timelines
						) {
							if (timeline.equals(tag)){
								isIgnore = true;
								break;
							}
						}
					}
					if (!isIgnore){
						unitToAdsMap.putAll(adChannel.getLoadedAdUnits());
					}
				}

			}
		}

        // (int)(Math.random() * 100) is 0..99, so this ordered pass is skipped only when the draw
        // is 0, about once in 100 calls. When skipped, the random pick below is used instead.
        if ((int)(Math.random() * 100) > 0) {
			boolean canShowAd = false;

			for (String adUnitId : ecpmUnitIds)
			{
				ZenShowAdProtocal adProtocol = unitToAdsMap.get(adUnitId);
				if (adProtocol == null)
				{
					continue;
				}

				m_unitIdOfAdShown = adUnitId;
				ZenLog.print("showAdByEcpms", "found the most valuable ad unit (id: " + m_unitIdOfAdShown + "), show it.");
				buglyLog(m_unitIdOfAdShown);

				// Single-placement protocols also receive the unit id, so they can show that
				// specific unit.
				if (adProtocol.getSinglePlacement()) {
					adProtocol.doShowAd(adFlag, adUnitId);
				} else {
					adProtocol.doShowAd(adFlag);
				}
				canShowAd = true;
				break;
			}

			// On success, channels are notified and the method returns before the random fallback.
			if (canShowAd) {
				informChannelIfShowAdFailed(adFlag);
				return;
			}
		}

		// Reached when the ordered pass was skipped or none of the listed ids is loaded.
		if (unitToAdsMap.size() != 0) {
			int size = unitToAdsMap.size();
			double pos = Math.random();
			// Math.random() is below 1, so index stays in 0..size-1; for example, size 3 and pos
			// 0.7 give index 2.
			int index = (int) (size * pos);
			m_unitIdOfAdShown = (String) unitToAdsMap.keySet().toArray()[index];
			ZenShowAdProtocal adProtocol = unitToAdsMap.get(m_unitIdOfAdShown);

			ZenLog.print("showAdByEcpms", "didn't find the most valuable ad unit, pick up a random ad unit (id: " + m_unitIdOfAdShown + "), show it.");

			if (adProtocol.getSinglePlacement()) {
				adProtocol.doShowAd(adFlag, m_unitIdOfAdShown);
			} else {
				adProtocol.doShowAd(adFlag);
			}
		} else {
			// Nothing is loaded anywhere, so not-ready and show-failed are reported under the
			// invalid channel name.
			ZenSDKAdChannel.Notify_OnAdFinished(ZenConstants.getAdChannelNameInvalid(), adFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
			ZenInterstitialAdListener.onShowAdFailed(ZenConstants.getAdChannelNameInvalid(), adFlag);
		}

		// Runs after both fallback branches, so channels are asked to reload however the show
		// ended.
		informChannelIfShowAdFailed(adFlag);
	}

	public void createFbNativeLoadingAd(Activity activity, String unitId, String channelNames, int adFlag, boolean preload) { }

	public void destroyFbNativeLoadingAd() { }

	public void informFbNativeLoadingAdLoadingDone() { }

	public String getUnitIdOfAdShown()
	{
		return m_unitIdOfAdShown;
	}

	/**
	 * This and the following lifecycle methods forward the call to each non-null channel in map
	 * iteration order.
	 */
	public void onStart()
	{
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
		while (iter.hasNext())
		{
			ZenSDKAdChannel adChannel = iter.next();
			if (adChannel != null)
			{
				adChannel.onStart();
			}
		}
	}

	public void onResume()
	{
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
		while (iter.hasNext())
		{
			ZenSDKAdChannel adChannel = iter.next();
			if (adChannel != null)
			{
				adChannel.onResume();
			}
		}
	}

	public void onPause()
	{
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
		while (iter.hasNext())
		{
			ZenSDKAdChannel adChannel = iter.next();
			if (adChannel != null)
			{
				adChannel.onPause();
			}
		}
	}

	public void onStop()
	{
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
		while (iter.hasNext())
		{
			ZenSDKAdChannel adChannel = iter.next();
			if (adChannel != null)
			{
				adChannel.onStop();
			}
		}
	}

	public void onDestroy()
	{
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
		while (iter.hasNext())
		{
			ZenSDKAdChannel adChannel = iter.next();
			if (adChannel != null)
			{
				adChannel.onDestroy();
			}
		}
	}
    
    public void onBackPressed() {
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
        while (iter.hasNext()) {
			ZenSDKAdChannel adChannel = iter.next();
			if (adChannel != null) {
				adChannel.onBackPressed();
			}
		}
	}
    
	public void setSmallClickableAreaForFacebookNativeAd(boolean isSmall)
	{
		m_smallClickableAreaForFacebookNativeAd = isSmall;
	}

	public boolean getSmallClickableAreaForFacebookNativeAd()
	{
		return m_smallClickableAreaForFacebookNativeAd;
	}

	public void setReportTimeMatrics(boolean report)
	{
		m_reportTimeMatrics = report;
	}

	public boolean shouldReportTimeMatrics()
	{
		// only a sampled percentage of time matrics gets reported
		return m_reportTimeMatrics && ((int)(Math.random() * 100) < ZenConstants.getPercentageReportAdTimeMatrics());
	}

	public void setmEcpmJsonString(String jsonValues) {
	}

	public boolean isCCPAEnable()
	{
		return m_ccpaEnable;
	}

	public void setIsReadyFrom(String from)
	{
		m_isReadyFrom = from;
	}

	public String getIsReadyFrom()
	{
		return m_isReadyFrom;
	}

	public void setIronSourceSdkInitialized()
	{
		m_ironSourceSdkInitialized = true;
	}

	public boolean ironSourceSdkInitialized()
	{
		return m_ironSourceSdkInitialized;
	}


	/**
	 * Broadcasts consent to every channel; ZenNonFloorAdChannelBase ignores both consent calls.
	 */
	public void grantConsent()
	{
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
		while (iter.hasNext())
		{
			ZenSDKAdChannel adChannel = iter.next();
			if (adChannel != null)
			{
				adChannel.grantConsent();
			}
		}
	}

	public void revokeConsent()
	{
		Iterator<ZenSDKAdChannel> iter = m_adChannels.values().iterator();
		while (iter.hasNext())
		{
			ZenSDKAdChannel adChannel = iter.next();
			if (adChannel != null)
			{
				adChannel.revokeConsent();
			}
		}
	}

	private native static void OnRegisterAdChannel(String channelName, int cacheFlags, boolean supportCrossPromotion, boolean needReloadCache);
	/**
	 * ZenNonFloorAdChannelBase asks this before showing an ad that finished loading after
	 * showAdWhenReady.
	 */
	public native static boolean CanShowAdImmediately();
	private native static void buglyLog(String content);

	public void setInMobiSiteId(Activity activity, String strInMobiSiteId) { }
}
