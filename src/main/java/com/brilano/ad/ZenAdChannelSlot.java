/*
 * Combines several ad network channels into one interstitial channel, built from a JSON config
 * string. The constructor reads one object per network and builds each network channel with its
 * placement ids, retry delays and try counts. It then keeps the channels in one list ordered by
 * descending priority. Loading, reloading, expiry and failure calls go to every sub-channel.
 * showAd uses the first ready channel in that order, while showAdWhenReady picks one at random.
 * Banner and consent calls do nothing, and cross-promote requests are reported as failed.
 */
package com.brilano.ad;

import android.app.Activity;
import android.util.Pair;

import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as a channel, so it can sit inside other channel code, and as a show-ad protocol
 * target that forwards to its sub-channels.
 */
public class ZenAdChannelSlot extends ZenSDKAdChannel implements ZenShowAdProtocal {

    private final String            m_channelName;

    private Activity                m_activity = null;
    /**
     * Sub-channels in descending priority; isAdReady and showAd rely on this order. The list is
     * filled only by the constructor, through initAdChannels.
     */
    private ArrayList<ZenSDKAdChannel>
                                    m_adChannels = new ArrayList<>();

    // config holds one object per ad network ("admob", "facebook", "aol_with_floors"),
    // an optional "priority" object keyed by network name and an optional "loadOnce" flag
    public ZenAdChannelSlot(Activity activity, String channelName, String config) {
        m_activity = activity;
        m_channelName = channelName;

        try {
            JSONObject jsonConfig = new JSONObject(config);
            // Stays false when "loadOnce" is missing or not a boolean, and the same value is
            // passed to every network channel.
            boolean loadOnce = false;
            try {
                loadOnce = jsonConfig.getBoolean("loadOnce");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels = new ArrayList<>();

            // A missing "admob", "facebook" or "aol_with_floors" object skips that network only.
            JSONObject admobConfig = jsonConfig.optJSONObject("admob");

            // The defaults 100, 99 and 98 put admob ahead of facebook ahead of aol_with_floors.
            // Each default is replaced only when the "priority" object exists and has an integer
            // for that network.
            int admobPriority = 100;
            try {
                admobPriority = jsonConfig.getJSONObject("priority").getInt("admob");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (admobConfig != null)
                addAdChannelAdmob(adChannels, admobConfig, admobPriority, loadOnce);

            JSONObject facebookConfig = jsonConfig.optJSONObject("facebook");

            int facebookPriority = 99;
            try {
                facebookPriority = jsonConfig.getJSONObject("priority").getInt("facebook");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (facebookConfig != null)
                addAdChannelFacebook(adChannels, facebookConfig, facebookPriority, loadOnce);

            JSONObject aolWithFloorsConfig = jsonConfig.optJSONObject("aol_with_floors");

            int aolWithFloorsPriority = 98;
            try {
                aolWithFloorsPriority = jsonConfig.getJSONObject("priority").getInt("aol_with_floors");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (aolWithFloorsConfig != null)
                addAdChannelAolWithFloors(adChannels, aolWithFloorsConfig, aolWithFloorsPriority, loadOnce);

            // If the config string is not valid JSON, the outer catch skips this call and the slot
            // has no channels: isAdReady returns false and showAdWhenReady reports not ready.
            initAdChannels(adChannels);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the priorities but keeps the order that addAdChannel has already sorted.
     */
    private void initAdChannels(ArrayList<Pair<ZenSDKAdChannel, Integer>> params) {
        for (Pair<ZenSDKAdChannel, Integer> item : params) {
            m_adChannels.add(item.first);
        }
    }

    /**
     * Object form: each key is a placement id and its value is that id's priority. A key whose
     * value cannot be read as an int is left out.
     */
    private ArrayList<String> getAdIds(JSONObject config) {
        // place ids order by priority, bigger prior
        ArrayList<Pair<String, Integer>> orderedParams = new ArrayList<>();
        ArrayList<String> adIds= new ArrayList<>();

        for (Iterator<String> it = config.keys(); it.hasNext(); ) {
            String key = it.next();

            try {
                int priority = config.getInt(key);
                int index = 0;
                // Linear scan past every entry whose value is greater than or equal to priority.
                // Equal values therefore keep their key-iteration order, and higher values come
                // first. Example: values 5, 9, 5 give the order 9, 5, 5, with the first 5 ahead of
                // the second.
                for (; index < orderedParams.size() && orderedParams.get(index).second >= priority; ++index) { }
                orderedParams.add(index, new Pair<>(key, priority));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (Pair<String, Integer> item : orderedParams) {
            adIds.add(item.first);
        }

        return adIds;
    }

    /**
     * Array form: ids keep their array order, and an entry that cannot be read as a string is
     * skipped.
     */
    private ArrayList<String> getAdIds(JSONArray config) {
        ArrayList<String> adIds= new ArrayList<>();

        for (int i=0; i<config.length(); ++i) {
            try {
                adIds.add(config.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return adIds;
    }

    /**
     * Reads "interval" from each androidParams entry, skipping entries without one, and then pads
     * with the default up to size. Example: three ids and one entry with interval 30 give [30,
     * default, default]. Extra entries beyond size are kept, but only the first size values are
     * used.
     */
    private ArrayList<Integer> getAdDelaysToNextCache(JSONArray jsonArray, int size) {
        ArrayList<Integer> params = new ArrayList<>();
        for (int i=0; i<jsonArray.length(); ++i) {
            try {
                params.add((jsonArray.getJSONObject(i)).getInt("interval"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (size > params.size()) {
            for (int i=params.size(); i<size; ++i)
                params.add(ZenConstants.getDefaultValueDelayToNextCache());
        }
        return params;
    }

    /**
     * Same walk as getAdDelaysToNextCache, reading "count" instead and padding with the default
     * try count.
     */
    private ArrayList<Integer> getAdTryCacheTimes(JSONArray jsonArray, int size) {
        ArrayList<Integer> params = new ArrayList<>();
        for (int i=0; i<jsonArray.length(); ++i) {
            try {
                params.add((jsonArray.getJSONObject(i)).getInt("count"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (size > params.size()) {
            for (int i=params.size(); i<size; ++i)
                params.add(ZenConstants.getDefaultValueTryCacheTimes());
        }
        return params;
    }

    private void addAdChannelAdmob(ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels, JSONObject adConfig, int priority,
                                   boolean loadOnce) {
        addAdChannelBase(adChannels, new ZenAdChannelAdMob(m_channelName, loadOnce), adConfig, priority);
    }

    private void addAdChannelFacebook(ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels, JSONObject adConfig, int priority,
                                   boolean loadOnce) {
        addAdChannelBase(adChannels, new ZenAdChannelFacebook(m_channelName, loadOnce), adConfig, priority);
    }

    private void addAdChannelAolWithFloors(ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels,
                                           JSONObject adConfig, int priority, boolean loadOnce) {

        // Without "android.siteId", the AOL network is logged as misconfigured and never added to
        // the slot.
        String siteId = null;
        try {
            siteId = adConfig.getJSONObject("android").getString("siteId");
        } catch (JSONException e) {
            e.printStackTrace();
            ZenLog.print(getChannelName(), "the site id of the aol ad is not configured correctly.");
            return;
        }
        addAdChannelBase(adChannels, new ZenAdChannelAolWithFloors(m_activity, siteId, m_channelName, loadOnce), adConfig, priority);
    }

    /**
     * "android" is tried in three shapes in turn: an object with a "placementIds" array, an object
     * mapping ids to priorities, or a plain array of ids. If none of them fits, the channel is
     * dropped.
     */
    private void addAdChannelBase(ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels, ZenAdChannelBase channel, JSONObject adConfig, int priority) {

        ArrayList<String> adIds;
        try {
            adIds = getAdIds(adConfig.getJSONObject("android").getJSONArray("placementIds"));
        } catch (JSONException ex) {
            try {
                adIds = getAdIds(adConfig.getJSONObject("android"));
            } catch (JSONException e) {
                try {
                    adIds = getAdIds(adConfig.getJSONArray("android"));
                }  catch (JSONException exc) {
                    exc.printStackTrace();
                    return;
                }
            }
        }

        try {
            // Cache strategy 4 applies when "cacheStrategy" is missing or not an int.
            int strategy = 4;
            try {
                strategy = adConfig.getInt("cacheStrategy");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // "androidParams" is required: if it is missing, the catch below runs and the channel
            // is never added.
            JSONArray androidParams = adConfig.getJSONArray("androidParams");
            ArrayList<Integer> delaysToNextCache = getAdDelaysToNextCache(androidParams, adIds.size());
            ArrayList<Integer> tryCacheTimes = getAdTryCacheTimes(androidParams, adIds.size());

            channel.setInterstitialAdCacheStrategy(strategy);
            int i = 0;
            // Walks ids from last to first while counting i up from 0, so the last id is inserted
            // at position 0. Example: ids [a, b, c] give c at 0, b at 1 and a at 2. Each id's
            // delay and try count come from the same index as the id.
            for (int index = adIds.size() - 1; index >= 0; --index) {
                channel.insertInterstitialController(m_activity, adIds.get(index), delaysToNextCache.get(index), tryCacheTimes.get(index), i);
                ++i;
            }
            addAdChannel(adChannels, channel, priority);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorted insert that steps past all entries with priority greater than or equal to the new
     * one. Equal priorities therefore keep insertion order. Example: admob 100, facebook 120 and
     * aol 100 give facebook, admob, aol.
     */
    private void addAdChannel(ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels, ZenSDKAdChannel channel, int priority) {
        String adChannelName = channel.getChannelName();
        ZenLog.print(getChannelName(), "add ad channel \"" + adChannelName + "\" to " + getChannelName() + ".");
        int i=0;
        for (; i<adChannels.size() && adChannels.get(i).second >= priority; ++i) { }
        adChannels.add(i, new Pair<>(channel, priority));
    }

    @Override
    public void doShowAd(int flag) {
        showAd(flag);
    }

    @Override
    public void doShowAd(int flag, String placementId) {
        // The placement id is ignored; this behaves exactly like doShowAd(flag).
        showAd(flag);
    }

    @Override
    public void reloadOutOfDateAds(int maxAgeInSeconds) {
        // Each sub-channel applies the same age limit to its own cached ads.
        for (ZenSDKAdChannel channel : m_adChannels) {
            channel.reloadOutOfDateAds(maxAgeInSeconds);
        }
    }

    @Override
    public String getChannelName() {
        return m_channelName;
    }

    @Override
    public boolean isAdReady() {
        // True as soon as any sub-channel has an ad, checked in priority order.
        for (ZenSDKAdChannel channel : m_adChannels) {
            if (channel.isAdReady())
                return true;
        }
        return false;
    }

    @Override
    public void showAd(int flag) {
        // Shows from the highest-priority ready channel only. When none is ready, nothing is shown
        // and no result is reported here.
        for (ZenSDKAdChannel channel : m_adChannels) {
            if (channel.isAdReady()) {
                channel.showAd(flag);
                return;
            }
        }
    }

    @Override
    public void showAdWhenReady(int flag) {
        // Picks a channel uniformly at random, so priority does not apply here. Math.random() is
        // below 1, so i is in [0, size). With no channel, the ad is reported not ready.
        if (m_adChannels.isEmpty()) {
            Notify_OnAdFinished(getChannelName(), flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
            return;
        }
        int i = (int) ( ((double)m_adChannels.size()) * Math.random() );
        m_adChannels.get(i).showAdWhenReady(flag);
    }

    @Override
    public boolean getSinglePlacement() {
        // The slot holds several placements across networks, so it never reports a single
        // placement.
        return false;
    }

    @Override
    public boolean isCrossPromoteSupported() {
        return false;
    }

    @Override
    public void showCrossPromoteAd(int flag) {
        // The failure is reported twice, once through the finished notification and once through
        // the listener's failure callback.
        Notify_OnAdFinished(m_channelName, flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
        ZenInterstitialAdListener.onShowAdFailed(m_channelName, flag);
    }

    @Override
    public void loadAd() {
        // Every sub-channel loads at once, regardless of priority.
        for (ZenSDKAdChannel channel : m_adChannels) {
            channel.loadAd();
        }
    }

    @Override
    public void reloadAd() {
        // Reload fans out the same way as loadAd.
        for (ZenSDKAdChannel channel : m_adChannels) {
            channel.reloadAd();
        }
    }

    @Override
    public String getInvalidAdUnitId() {
        // The slot has no ad unit of its own to report as invalid.
        return "";
    }

    /**
     * The slot serves interstitials only, so this and the other banner methods do nothing.
     */
    @Override
    public void setBannerPosition(int position) { }

    @Override
    public void onOrientationChanged() { }

    @Override
    public void showBannerAd(boolean landscapeSupported, boolean portraitSupported) { }

    @Override
    public void hideBannerAd() { }

    @Override
    public void onShowAdFailed(int flag) {
        // The failure goes to every sub-channel, not only to the one that tried to show.
        for (ZenSDKAdChannel channel : m_adChannels) {
            channel.onShowAdFailed(flag);
        }
    }

    @Override
    public void onShowAdFailed(String placementId, int flag) {
        for (ZenSDKAdChannel channel : m_adChannels) {
            channel.onShowAdFailed(placementId, flag);
        }
    }

    @Override
    public void setBannerAnimationInterval(int interval) { }

    @Override
    public boolean isBannerAdReady() {
        return false;
    }

    @Override
    public HashMap<String, ZenShowAdProtocal> getLoadedAdUnits() {
        // Merges each sub-channel's loaded units; on a duplicate key, the later, lower-priority
        // channel's entry replaces the earlier one.
        HashMap<String, ZenShowAdProtocal> result = new HashMap<>();
        for (ZenSDKAdChannel channel : m_adChannels) {
            result.putAll(channel.getLoadedAdUnits());
        }
        return result;
    }

    @Override
    public void revokeConsent() { }

    @Override
    public void grantConsent() { }

    @Override
    public int[] queryBannerAdStateByChannel() {
        // Returns null rather than an array, so callers must check before reading banner state.
        return null;
    }
}
