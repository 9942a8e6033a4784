/*
 * Exposes a flat set of static calls that forward work to the payment managers, the tracking
 * manager, the ad manager, the banner manager, ZenSDK helpers and Parse push-notification records.
 * Most calls with side effects wrap the work in a Runnable with final captured arguments and hand
 * it to ZenSDK.AsyncRunOnUiThread, so the caller gets no result back. Queries such as readiness
 * checks, device details and stored settings run on the calling thread and return their value
 * directly. The push-notification section reads and writes the current ParseInstallation and a
 * ZenPnUser row keyed by a user id, which GetPnUserId resolves to a guest id when the given id is
 * empty. The only shared field is the log tag; all other state lives in the singletons and in
 * ZenSDK.
 */
package com.brilano.zensdk;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.brilano.ad.ZenAdManager;
import com.brilano.ad.ZenSDKAdChannel;
import com.brilano.crosspromotion.ZenCrossPromotionGameInfo;
import com.brilano.newBannerAd.NewBannerAdManager;
import com.brilano.payment.v1.ZenPaymentChannelManagerV1;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.pn.ZenPnUser;
import com.brilano.tracking.ZenTrackingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class ZenSDKJNIBridge {

    /**
     * Log tag passed to every ZenLog.print call in this class.
     */
    static private String TAG = "ZenSDK";

    public static String getAndroidId() {
        // Also supplies the device id that the tracking methods below append to each login,
        // purchase and level event.
        return ZenSDK.getAndroidId();
    }

    //////////////////
    // ZenPayment V1
    public static void PurchaseV1(final String strProductId) {
        // Only the product id is captured, and the V1 manager singleton is looked up when the
        // runnable runs rather than when this method is called. Nothing here reports whether the
        // purchase succeeded.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                ZenPaymentChannelManagerV1.getInstance().purchase(strProductId);
            }

        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    //////////////////
    // ZenPayment
    public static void Purchase(final String strProductId) {
        // Same dispatch as PurchaseV1, but routed to the current ZenPaymentChannelManager
        // singleton instead of the V1 one.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                ZenPaymentChannelManager.getInstance().purchase(strProductId);
            }

        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    /**
     * The V1 variant takes a ready-made Java array, while GetProductsInfo below takes the ids as
     * JSON text plus a payment gateway name.
     */
    public static void GetProductsInfoV1(final String[] strProductIds) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                ZenPaymentChannelManagerV1.getInstance().requestProducts(strProductIds);
            }

        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static void GetProductsInfo(final String strProductIds, final String strPayGw) {
        // Turns a JSON array string into a String[] before queuing the request. For example,
        // ["gem_100","gem_500"] becomes a two-element array that is passed with strPayGw to
        // requestProducts.
        try {
            JSONArray jsonArray = new JSONArray(strProductIds);

            // The array size matches the JSON length. An input of [] therefore still queues a
            // request, with zero ids.
            final String[] productIds = new String[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); ++i) {
                productIds[i] = jsonArray.getString(i);
            }

            // The runnable is built only after parsing succeeds, so a malformed list never reaches
            // the payment manager.
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    ZenPaymentChannelManager.getInstance().requestProducts(productIds, strPayGw);
                }

            };

            ZenSDK.AsyncRunOnUiThread(r);
        } catch (JSONException e) {
            // On a parse failure the stack trace is printed and no request is queued. The caller
            // receives no other signal.
            e.printStackTrace();
        }
    }

    public static void Consume(final String strProductId) {
        // Consumption is queued like the purchase calls; the product id is passed through
        // unchanged.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                ZenPaymentChannelManager.getInstance().consume(strProductId);
            }

        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static void GetUnverifiedReceiptList() {
        // Queued without a result. Whatever the manager gathers has to be reported through its own
        // path, not through this method.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                ZenPaymentChannelManager.getInstance().getUnverifiedReceiptList();
            }

        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static boolean isSubscriptionsSupported() {
        // Runs synchronously on the caller's thread, unlike the queued payment calls around it.
        return ZenPaymentChannelManager.getInstance().isSubscriptionsSupported();
    }

    public static void GetRecentHistoryReceiptList() {
        // Queued request for the recent purchase history. As with the unverified list, nothing is
        // returned here.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                ZenPaymentChannelManager.getInstance().getRecentHistoryReceiptList();
            }

        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static boolean isPurchaseServiceValid() {
        // Synchronous check. A caller can use it to decide whether to queue reconnectService
        // before purchasing.
        return ZenPaymentChannelManager.getInstance().isPurchaseServiceValid();
    }

    public static void reconnectService() {
        // Reconnection is queued, so isPurchaseServiceValid may still report the old state if it
        // is called right after this returns.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                ZenPaymentChannelManager.getInstance().reconnectService();
            }

        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    //////////////////////
    // ZenTracking
    public static void TrackEventLogin(String strMethod) {
        ZenTrackingManager zenTrackingManager = ZenTrackingManager.getInstance();

        // Appends the device id from getAndroidId as the last argument, so the caller passes only
        // the login method.
        zenTrackingManager.onEventSocialLogin(strMethod, getAndroidId());
    }

    public static void TrackEventPurchase(
            String channel,
            String productId,
            String currencyAmount,
            float currency,
            String transactionId) {
        ZenTrackingManager zenTrackingManager = ZenTrackingManager.getInstance();

        // The argument order differs from this method's own parameters: channel comes first here
        // but is passed fifth. For example, ("store", "gem_100", "0.99", 0.99f, "tx1") reaches
        // onEventPurchase as ("gem_100", "0.99", 0.99f, "tx1", "store", deviceId).
        zenTrackingManager.onEventPurchase(productId, currencyAmount, currency, transactionId, channel, getAndroidId());
    }

    public static void TrackEventLevel(String strLevel, String levelStatus) {
        ZenTrackingManager zenTrackingManager = ZenTrackingManager.getInstance();

        // The two arguments are swapped on the way through: levelStatus goes first and strLevel
        // second, followed by the device id.
        zenTrackingManager.onEventLevelRecord(levelStatus, strLevel, getAndroidId());
    }

    public static void TrackEvent(String eventName, HashMap<String, String> property) {
        ZenTrackingManager zenTrackingManager = ZenTrackingManager.getInstance();

        // Unlike the other tracking calls, no device id is added. The property map is handed over
        // as received.
        zenTrackingManager.onEventCommon(eventName, property);
    }

    /**
     * Selects which ZenPnUser field SetPnUserValue writes. IS_PAID expects a Boolean value and
     * CURRENT_LEVEL an Integer.
     */
    enum PN_USER_FIELD {
        PN_USER_FIELD_IS_PAID,
        PN_USER_FIELD_CURRENT_LEVEL
    }

    public static String getDeviceModel() {
        // Returns the same Build.MODEL value as getDeviceCode.
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        // The raw language code of the default locale, as the JDK reports it. getLanguageId maps
        // this further.
        return Locale.getDefault().getLanguage();
    }

    public static String generateGuid() {
        // A new random version-4 UUID in its 36-character hyphenated text form on every call.
        return UUID.randomUUID().toString();
    }

    public static String getPackageName() {
        return ZenSDK.getAppPackageName();
    }

    public static String getIp() {
        return ZenSDK.getIp();
    }

    public static String getGaid() {
        return ZenSDK.getGaid();
    }

    public static String getRegion() {
        // The country part of the default locale, e.g. US for en_US.
        return Locale.getDefault().getCountry();
    }

    // Android:Model
    public static String getDeviceCode() {
        // Identical to getDeviceModel; both read Build.MODEL.
        return android.os.Build.MODEL;
    }

    /**
     * Maps the default locale to a short language id. Chinese is split by region, Korean becomes
     * kr, Japanese jp and Indonesian in, and any other language falls back to its own code. Each
     * comparison builds a Locale and reads its getLanguage() rather than comparing literals, so
     * the JDK's code normalization applies to both sides.
     */
    public static String getLanguageId() {
        // This initial value is overwritten on every path except the Chinese branches, which set
        // it explicitly anyway.
        String strRet = "chs";

        Locale lc = Locale.getDefault();
        String lan = lc.getLanguage();
        Locale lcChineseSimplified = new Locale("zh");
        String strChineseSimplifiedLanguage = lcChineseSimplified.getLanguage();
        // Any zh locale returns from inside this block, whatever its country.
        if(lan.equals(strChineseSimplifiedLanguage))
        {
            // Region decides the script. zh_TW and zh_HK give cht; zh_CN, zh_SG or zh with no
            // country give chs.
            String area = lc.getCountry();

            if(area.equals("CN"))
            {
                strRet = "chs";
            }
            else if(area.equals("TW") || area.equals("HK"))
            {
                strRet = "cht";
            }
            else
            {
                strRet = "chs";
            }

            return strRet;
        }

        // Standard Korean code. For example, ko_KR returns kr here.
        Locale lcKorean = new Locale("ko");
        String strKoreanLanguage = lcKorean.getLanguage();
        if(lan.equals(strKoreanLanguage))
        {
            strRet = "kr";
            return strRet;
        }

        // kr is not a standard language code, but Locale keeps it as given in lower case, so this
        // matches a default locale built with that code.
        Locale lcKorean2 = new Locale("kr");
        String strKoreanLanguage2 = lcKorean2.getLanguage();
        if(lan.equals(strKoreanLanguage2))
        {
            strRet = "kr";
            return strRet;
        }

        // Standard Japanese code. For example, ja_JP returns jp.
        Locale lcJapanese = new Locale("ja");
        String strJapaneseLanguage = lcJapanese.getLanguage();
        if(lan.equals(strJapaneseLanguage))
        {
            strRet = "jp";
            return strRet;
        }

        // Matches a default locale built with the non-standard code jp.
        Locale lcJapanese2 = new Locale("jp");
        String strJapaneseLanguage2 = lcJapanese2.getLanguage();
        if(lan.equals(strJapaneseLanguage2))
        {
            strRet = "jp";
            return strRet;
        }

        // On runtimes that keep the legacy ISO 639 codes, new Locale("id") reports in. This check
        // and the next can then compare against the same value; both return in.
        Locale lcIndonesian = new Locale("id");
        String strIndonesianLanguage = lcIndonesian.getLanguage();
        if(lan.equals(strIndonesianLanguage))
        {
            strRet = "in";
            return strRet;
        }

        // Covers the legacy Indonesian code, which locales report on runtimes that map id to in.
        Locale lcIndonesian2 = new Locale("in");
        String strIndonesianLanguage2 = lcIndonesian2.getLanguage();
        if(lan.equals(strIndonesianLanguage2))
        {
            strRet = "in";
            return strRet;
        }

        // Any other language returns its code unchanged, e.g. fr_FR gives fr.
        strRet = lan;

        return strRet;
    }

    /////////////////
    // ZenAds
    // showAd
    public static void ShowAdByChannel(final String channelName, final int flag) {
        // The channel is looked up inside the runnable, so a channel registered after this call
        // but before the runnable runs is still found. An unknown channel is skipped without a log
        // line. The flag is passed to showAd unchanged.
        ZenLog.print(TAG, "ShowAdByChannel(channel[" + channelName + "], iFlag[" + flag + "]) is called.");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDKAdChannel sAdChannel = ZenAdManager.getInstance().getAdChannel(channelName);

                if (sAdChannel != null) {
                    ZenLog.print(TAG, "Channel \"" + sAdChannel.getChannelName() + "\" has ad ready! Show it!");

                    sAdChannel.showAd(flag);
                }
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    // bannerAd
    public static int getBannerAdHeightInPixels() {
        // Synchronous read through ZenSDK. It is not tied to any particular channel.
        return ZenSDK.getBannerAdHeightInPixels();
    }

    public static boolean IsBannerAdReadyByChannel(String channelName) {
        // Runs on the calling thread. An unknown channel logs and returns false, the same value as
        // a known channel without a banner.
        boolean bRet = false;

        ZenSDKAdChannel sAdChannel = ZenAdManager.getInstance().getAdChannel(channelName);

        if (sAdChannel == null) {
            ZenLog.print(TAG, "Channel " + channelName + " does not exist.");

            return false;
        }

        bRet = sAdChannel.isBannerAdReady();

        // Example log for a channel named admob that has no banner: "the banner ad by channel
        // admob is NOT ready".
        ZenLog.print(TAG, "the banner ad by channel " + channelName + " is" + (bRet ? "" : " NOT") + " ready");

        return bRet;
    }

    // new banner ad
    public static boolean isNewBannerReady() {
        // Asks NewBannerAdManager statically instead of going through an ad channel, and logs the
        // result the same way as the per-channel check.
        boolean bRet = NewBannerAdManager.isNewBannerReady();

        ZenLog.print(TAG, "the new banner ad   is" + (bRet ? "" : " NOT") + " ready");

        return bRet;
    }

    /**
     * The two orientation flags go to showBannerAd as given. The call is logged before queuing,
     * and the unknown-channel log comes later from the runnable.
     */
    public static void ShowBannerAdByChannel(final String channel, final boolean bBannerAdSupportedInLandscape, final boolean bBannerAdSupportedInPortrait) {
        ZenLog.print(TAG, "show banner ad by channel " + channel);

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDKAdChannel sAdChannel = ZenAdManager.getInstance().getAdChannel(channel);

                if (sAdChannel == null) {
                    ZenLog.print(TAG, "Channel " + channel + " does not exist.");

                    return;
                }

                ZenLog.print(TAG, "the banner ad by channel " + channel + " will be shown.");

                sAdChannel.showBannerAd(bBannerAdSupportedInLandscape, bBannerAdSupportedInPortrait);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static void HideBannerAdByChannel(final String channel) {
        // Mirrors ShowBannerAdByChannel. It logs, then queues a lookup that hides the banner only
        // if the channel exists.
        ZenLog.print(TAG, "hide banner ad by channel " + channel);

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDKAdChannel sAdChannel = ZenAdManager.getInstance().getAdChannel(channel);

                if (sAdChannel == null) {
                    ZenLog.print(TAG, "Channel " + channel + " does not exist.");

                    return;
                }

                ZenLog.print(TAG, "the banner ad by channel " + channel + " will be hidden.");

                sAdChannel.hideBannerAd();
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static void SetBannerAnimationInterval(final String channel, int iInterval) {
        // The parameter is copied into a final local so the anonymous Runnable can capture it. The
        // unit of the interval is up to the channel.
        final int interval = iInterval;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDKAdChannel sAdChannel = ZenAdManager.getInstance().getAdChannel(channel);

                if (sAdChannel == null) {
                    ZenLog.print(TAG, "Channel " + channel + " does not exist.");

                    return;
                }

                sAdChannel.setBannerAnimationInterval(interval);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static void SetBannerPositionByChannel(final String channel, final int pos) {
        // The position code is passed to setBannerPosition without range checks. Its meaning
        // belongs to the channel.
        ZenLog.print(TAG, "set banner pos by channel " + channel);

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDKAdChannel sAdChannel = ZenAdManager.getInstance().getAdChannel(channel);

                if (sAdChannel == null) {
                    ZenLog.print(TAG, "Channel " + channel + " does not exist.");

                    return;
                }

                sAdChannel.setBannerPosition(pos);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static void ShowAdWhenReady(final String channelName, final int flag) {
        // Waiting for readiness is left to the channel's showAdWhenReady. This method only
        // resolves the channel and logs when it does not exist.
        ZenLog.print(TAG, "showAdWhenReady(adChannel[" + channelName + "], iFlag[" + flag + "]) is called.");

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDKAdChannel sAdChannel = ZenAdManager.getInstance().getAdChannel(channelName);

                if (sAdChannel != null) {
                    sAdChannel.showAdWhenReady(flag);
                    return;
                }

                ZenLog.print(TAG, "Channel \"" + channelName + "\" does not exist!");
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static void ShowCrossPromoteADByChannel(final String strChannel, final int id, final int flag) {
        // Only the flag reaches the channel's showCrossPromoteAd. The log line includes the
        // channel name and flag.
        ZenLog.print(TAG, "ShowCrossPromoteAD By Channel " + strChannel + " with flag " + flag);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDKAdChannel sAdChannel = ZenAdManager.getInstance().getAdChannel(strChannel);

                if (sAdChannel != null) {
                    sAdChannel.showCrossPromoteAd(flag);
                    return;
                }

                ZenLog.print(TAG, "Channel " + strChannel + " does not exist!");
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static int[] queryBannerAdStateByChannel(String strChannel) {
        // Synchronous. An unknown channel yields a zero-length array, so callers must check the
        // length before reading any entry.
        ZenSDKAdChannel channel = ZenAdManager.getInstance().getAdChannel(strChannel);

        if (channel != null) {
            return channel.queryBannerAdStateByChannel();
        }

        return new int[0];
    }

    public static void LoadAD() {
        // Queues a load across every channel registered in ZenAdManager. No channel name is
        // needed.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().loadAdInAllChannels();
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }
    ////////////////
    // Util
    public static ZenPackageInfo FetchPackageInfo() {
        // Returns ZenSDK's package info object directly on the calling thread.
        return ZenSDK.FetchPackageInfo();
    }

    ////////////////
    // Push notification Parse
    public static void SetPnValue(String key, Object value, boolean saveEventually) {
        // Writes the key only when it is absent or its stored value is not equal to the new one.
        // Calling twice with the same value therefore leaves the installation untouched the second
        // time and queues no second save.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();

        if (!installation.containsKey(key) || !installation.get(key).equals(value)) {
            installation.put(key, value);
            // With saveEventually false, the new value is only set on the in-memory installation.
            // Another call must save it later.
            if (saveEventually) {
                installation.saveEventually();
            }
        }
    }

    public static void SendPnToUser(final String friendId, final String pnType, final String pnData, final String alert) {
        // The four entries become the parameters of the Parse cloud function sendPushToUser.
        Map<String, String> params = new HashMap<String, String>();
        params.put("friendId", friendId);
        params.put("pnType", pnType);
        params.put("pnData", pnData);
        params.put("alert", alert);

        // callFunctionInBackground returns at once, and the callback runs when the server answers.
        // This method therefore cannot report success to its caller.
        ParseCloud.callFunctionInBackground("sendPushToUser", params, new FunctionCallback<String>() {
            @Override
            public void done(String object, ParseException e) {
                // A null exception means the cloud call succeeded. The returned string is not
                // read; only a log line records either outcome.
                if (e == null) {
                    ZenLog.print(TAG, "ZenSDKJNIBridge.SendPnToUser, pn(friendId: \"" + friendId + "\", pnType: \"" + pnType + "\", pnData: \"" + pnData + "\", alert: \"" + alert + "\") is sent to the cloud function \"sendPushToUser\" successfully");
                } else {
                    ZenLog.print(TAG, "ZenSDKJNIBridge.SendPnToUser, sending pn(friendId: \"" + friendId + "\", pnType: \"" + pnType + "\", pnData: \"" + pnData + "\", alert: \"" + alert + "\") to the cloud function \"sendPushToUser\" failed");
                }
            }
        });
    }

    public static void SetPnUserValueIsPaid(String userId, boolean isPaid, boolean saveEventually) {
        // Boxes the flag into a Boolean so that SetPnUserValue's instanceof check for IS_PAID
        // passes.
        SetPnUserValue(userId, PN_USER_FIELD.PN_USER_FIELD_IS_PAID, new Boolean(isPaid), saveEventually);
    }

    public static void SetPnUserValueCurrentLevel(String userId, int currentLevel, boolean saveEventually) {
        // Boxes the level into an Integer to match what SetPnUserValue expects for CURRENT_LEVEL.
        SetPnUserValue(userId, PN_USER_FIELD.PN_USER_FIELD_CURRENT_LEVEL, new Integer(currentLevel), saveEventually);
    }

    private static void SetPnUserValue(String userId, PN_USER_FIELD field, Object value, boolean saveEventually) {
        // Finds or creates the ZenPnUser row for a user id, sets one field on it and links it with
        // the current installation in both directions. count(), find() and save() are blocking
        // Parse calls that wait for the server, so the caller's thread is held for each request.
        // Zero matches create the row, exactly one match updates it, and any other count logs and
        // changes nothing.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();

        // Query over ZenPnUser rows filtered by the user-id field name that ZenPnUser supplies.
        ParseQuery<ZenPnUser> query = ParseQuery.getQuery(ZenPnUser.class);

        String usersFieldName = ZenPnUser.getUserIdFieldName();

        // An empty id is replaced here by the guest id for this installation, so guests still get
        // their own row.
        String newUserId = GetPnUserId(userId);

        query.whereEqualTo(usersFieldName, newUserId);

        int counts = 0;
        try {
            counts = query.count();
        } catch (ParseException e) {
            ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when counting objects");
            return;
        }

        // No row yet: a new ZenPnUser is built locally, filled, and saved below.
        if (counts == 0) {
            ZenPnUser pnUser = new ZenPnUser();

            pnUser.setUserId(newUserId);

            // With the two current constants, the default branch is never taken. A new constant
            // would create the row without setting any field.
            switch (field) {
                case PN_USER_FIELD_IS_PAID: {
                    Boolean isPaid = null;
                    // The value is checked against the type the field needs. A mismatch logs and
                    // returns before anything is saved.
                    if (value instanceof Boolean) {
                        isPaid = (Boolean) value;
                    }
                    if (isPaid == null) {
                        ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, Serious Error: value (isPaid) is not Boolean type. count(0)");
                        return;
                    }
                    pnUser.setIsPaid(isPaid.booleanValue());
                }
                break;
                case PN_USER_FIELD_CURRENT_LEVEL: {
                    Integer currentLevel = null;
                    // Same guard for the level, which must arrive as an Integer.
                    if (value instanceof Integer) {
                        currentLevel = (Integer) value;
                    }
                    if (currentLevel == null) {
                        ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, Serious Error: value (currentLevel) is not Integer type. count(0)");
                        return;
                    }
                    pnUser.setCurrentLevel(currentLevel.intValue());
                }
                break;
                default: {
                }
                break;
            }

            // Records the installation's object id on the user row. An installation that Parse has
            // never saved has a null object id.
            pnUser.addInstall(installation.getObjectId());

            try {
                // The synchronous save runs first so the new row has an object id before the next
                // line stores it. The row is saved whatever saveEventually says.
                pnUser.save();

                // addUnique keeps the installation's users array free of duplicate ids.
                installation.addUnique("users", pnUser.getObjectId());

                // Only the installation's save depends on the flag. The new user row was already
                // saved above.
                if (saveEventually) {
                    installation.saveEventually();
                }
            } catch (ParseException e) {
                ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when saving the new user");
            }
        } else if (counts == 1) {
            // Exactly one row matched the count, so it is fetched for update.
            List<ZenPnUser> query_res = null;
            try {
                query_res = query.find();
            } catch (ParseException e) {
                // A failed fetch returns without changes, just like a failed count.
                ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when finding objects");
                return;
            }

            // The size is checked again because count and find are separate requests, and the
            // result can change between them.
            if (query_res.size() == 1) {
                ZenPnUser pnUser = query_res.get(0);

                switch (field) {
                    // Same type checks as the creation branch. The log text ends in count(1) so
                    // the two branches can be told apart.
                    case PN_USER_FIELD_IS_PAID: {
                        Boolean isPaid = null;
                        if (value instanceof Boolean) {
                            isPaid = (Boolean) value;
                        }
                        if (isPaid == null) {
                            ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, Serious Error: value (isPaid) is not Boolean type. count(1)");
                            return;
                        }
                        pnUser.setIsPaid(isPaid.booleanValue());
                    }
                    break;
                    case PN_USER_FIELD_CURRENT_LEVEL: {
                        Integer currentLevel = null;
                        if (value instanceof Integer) {
                            currentLevel = (Integer) value;
                        }
                        if (currentLevel == null) {
                            ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, Serious Error: value (currentLevel) is not Integer type. count(1)");
                            return;
                        }
                        pnUser.setCurrentLevel(currentLevel.intValue());
                    }
                    break;
                    default: {
                    }
                    break;
                }

                // The installation id is added on every update, not only on first creation.
                pnUser.addInstall(installation.getObjectId());

                try {
                    // If the user id is already in the array, addUnique leaves it unchanged and
                    // the installation stays clean.
                    installation.addUnique("users", pnUser.getObjectId());

                    // Unlike the creation branch, nothing is saved here when saveEventually is
                    // false. Both objects keep their changes only in memory.
                    if (saveEventually) {
                        // The isDirty checks avoid queuing saves for objects with no pending
                        // change.
                        if (pnUser.isDirty()) {
                            pnUser.saveEventually();
                        }
                        if (installation.isDirty()) {
                            installation.saveEventually();
                        }
                    }
                }
                catch (Exception e) {
                    // The catch covers any exception from the array update and the queued saves,
                    // not only ParseException.
                    ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when saving the current installation");
                }
            } else {
                // The fetch returned a different number of rows than the count. The size is logged
                // and nothing is saved.
                ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, wrong number (" + query_res.size() + ") of the objects");
            }
        } else {
            // More than one row shares this user id, so none of them is chosen and nothing is
            // written.
            ZenLog.print(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when counting objects, more than one users found. (" + counts + " users found)");
        }
    }

    private static String GetPnUserId(String strLocalUserId) {
        // strLocalUserId must not be null, because isEmpty is called on it. A non-empty id is
        // returned unchanged; an empty one becomes the guest prefix followed by the installation's
        // object id.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();

        final String strGuessUserIdPrefix = ZenPnUser.getUserIdOfGuest();

        String strRet = strLocalUserId;

        if (strRet.isEmpty()) {
            strRet = strGuessUserIdPrefix + installation.getObjectId();
        }

        return strRet;
    }

    //////////////////
    // ZenAds
    private static boolean IsApplovinRewardedVideoReady() {
        // The readiness query runs directly, while the matching show call is queued through the
        // UI-thread helper.
        return ZenSDK.IsApplovinRewardedVideoReady();
    }

    private static void ShowApplovinRewardedVideo() {
        // The show call is deferred, so a readiness check made just before it may no longer hold
        // when it runs.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.ShowApplovinRewardedVideo();
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void RequestFyberRewardedVideo() {
        // The Fyber request is queued; IsFyberRewardedVideoReady below can be polled afterwards.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.RequestFyberRewardedVideo();
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static boolean IsFyberRewardedVideoReady() {
        // Synchronous readiness query for the Fyber video.
        return ZenSDK.IsFyberRewardedVideoReady();
    }

    private static void ShowFyberRewardedVideo() {
        // Unlike ShowApplovinRewardedVideo, this calls ZenSDK directly on the calling thread
        // without queuing.
        ZenSDK.ShowFyberRewardedVideo();
    }

    ////////////////////////////////////////////l
    /// ZenAds init
    private static void initAdmob(final String[] adUnitIds, final int cacheStrategy, final String adUnitsConfigs, final String defaultAdUnitId, final String defaultAdUnitConfig, final String[] bannerUnitIds, final String defaultBannerUnitId, final String cacheConfigs) {
        // All eight arguments are captured and forwarded in the same order. The config strings are
        // passed as text and are not parsed in this class.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAdmob(adUnitIds, cacheStrategy, adUnitsConfigs, defaultAdUnitId, defaultAdUnitConfig, bannerUnitIds, defaultBannerUnitId, cacheConfigs);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initAdmobNoFloor(final String unitId, final int order) {
        // Queued single-unit AdMob setup. The order value is passed through, and its meaning is
        // left to ZenSDK.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAdmobNoFloor(unitId, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initFacebookAd(final String placementId, final int order) {
        // Single-placement Facebook overload. The seven-argument overload below takes a list of
        // placements with cache settings.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initFacebookAd(placementId, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initFacebookAd(final String[] placementIds, final int cacheStrategy, final String placementsConfig, final String defaultPlacementId, final String defaultPlacementConfig, final String cacheConfigs, final int order) {
        // Multi-placement overload. It shares its name with the single-placement one and is chosen
        // by argument types.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initFacebookAd(placementIds, cacheStrategy, placementsConfig, defaultPlacementId, defaultPlacementConfig, cacheConfigs, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initFacebookNativeAd(final String[] placementIds, final int durationForAwhile, final int maxAdCountShow, final int durationForReloadFailedPlacementIds) {
        // The three integer limits are forwarded as given. Their units are defined by ZenSDK.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initFacebookNativeAd(placementIds, durationForAwhile, maxAdCountShow, durationForReloadFailedPlacementIds);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initAolAd(final String siteId, final String placementId, final int order) {
        // Queues a single-placement setup that takes both a site id and a placement id.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAolAd(siteId, placementId, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initAolWithFloors(final String siteId, final String[] placementIds, final int cacheStrategy, final String placementsConfig, final String defaultPlacementId, final String defaultPlacementConfig, final String cacheConfigs, final int order) {
        // The floors variant takes a list of placements, a cache strategy and configs, plus the
        // same site id.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAolWithFloors(siteId, placementIds, cacheStrategy, placementsConfig, defaultPlacementId, defaultPlacementConfig, cacheConfigs, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initOneFacebookNativeAd(final String unitId, final int order) {
        // Queued setup for one Facebook native unit with its order.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initOneFacebookNativeAd(unitId, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initAppLovinAdChannel(final int order) {
        // Takes only an order. The unit-id variant below adds an explicit unit id.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAppLovinAdChannel(order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initAppLovinAdChannelWithUnitId(final String unitId, final int order) {
        // Same queued AppLovin setup, but with a caller-supplied unit id.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAppLovinAdChannelWithUnitId(unitId, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initAppLovinAdWithFloors(final String[] zoneIds, final int cacheStrategy, final String zoneConfig, final String defaultZoneId, final String defaultZoneConfig, final String[] bannerZoneIds, final String defaultBannerZoneId, final String cacheConfigs, final int order) {
        // Forwards to ZenSDK.initApplovinAdChannelWithFloors, whose name differs in capitalization
        // from this method.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initApplovinAdChannelWithFloors(zoneIds, cacheStrategy, zoneConfig, defaultZoneId, defaultZoneConfig, bannerZoneIds, defaultBannerZoneId, cacheConfigs, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initIronSource(final String appKey, final boolean bannerInit, final int order) {
        // The bannerInit flag is passed through to ZenSDK together with the app key and order.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initIronSource(appKey, bannerInit, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initInMobiAd(final String appKey, final String[] placementIds, final int cacheStrategy, final String placementsConfig, final String defaultPlacementId, final String defaultPlacementConfig, final String cacheConfigs, final int order) {
        // Forwards to ZenSDK.initInMobiAdChannelWithFloors with the arguments in the same order.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initInMobiAdChannelWithFloors(appKey, placementIds, cacheStrategy, placementsConfig, defaultPlacementId, defaultPlacementConfig, cacheConfigs, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initFyberAdWithFloors(final String appId, final String[] spotIds, final int cacheStrategy, final String placementsConfig, final String defaultPlacementId, final String defaultPlacementConfig, final String[] bannerPlacementIds, final String defaultBannerPlacementId, final String cacheConfigs, final int order) {
        // Takes separate banner placement ids and a default banner placement in addition to the
        // spot ids.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initFyberAdWithFloors(appId, spotIds, cacheStrategy, placementsConfig, defaultPlacementId, defaultPlacementConfig, bannerPlacementIds, defaultBannerPlacementId, cacheConfigs, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initMopubAd(final String appId, final String[] placementIds, final int cacheStrategy, final String placementsConfig, final String defaultPlacementId, final String defaultPlacementConfig, final String cacheConfigs, final int order) {
        // Forwards to ZenSDK.initMopubAdChannelWithFloors.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initMopubAdChannelWithFloors(appId, placementIds, cacheStrategy, placementsConfig, defaultPlacementId, defaultPlacementConfig, cacheConfigs, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initMaxAd(final String sdkKey, final String[] placementIds, final int cacheStrategy, final String placementsConfig, final String defaultPlacementId, final String defaultPlacementConfig, final String cacheConfigs, final int order) {
        // Forwards to ZenSDK.initMaxAdChannelWithFloors, with the SDK key first.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initMaxAdChannelWithFloors(sdkKey, placementIds, cacheStrategy, placementsConfig, defaultPlacementId, defaultPlacementConfig, cacheConfigs, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initUnityAd(final String gameId, final String[] placementIds, final int cacheStrategy, final String placementsConfig, final String defaultPlacementId, final String defaultPlacementConfig, final String cacheConfigs, final int order) {
        // Forwards to ZenSDK.initUnityAdChannelWithFloors, with the game id first.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initUnityAdChannelWithFloors(gameId, placementIds, cacheStrategy, placementsConfig, defaultPlacementId, defaultPlacementConfig, cacheConfigs, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initChartboostAd(final String appId, final String appSig, final String[] placementIds, final int cacheStrategy, final String placementsConfig, final String defaultPlacementId, final String defaultPlacementConfig, final String cacheConfigs, final int order) {
        // Takes both an app id and an app signature ahead of the usual placement arguments.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initChartboostAdChannelWithFloors(appId, appSig, placementIds, cacheStrategy, placementsConfig, defaultPlacementId, defaultPlacementConfig, cacheConfigs, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initCriteoAd(final String publisherId, final String[] placementIds, final int cacheStrategy, final String placementsConfig, final String defaultPlacementId, final String defaultPlacementConfig, final String cacheConfigs, final int order) {
        // Forwards to ZenSDK.initCriteoAdChannelWithFloors, with the publisher id first.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initCriteoAdChannelWithFloors(publisherId, placementIds, cacheStrategy, placementsConfig, defaultPlacementId, defaultPlacementConfig, cacheConfigs, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initPangolinAd(final String appId, final String[] placementIds, final int cacheStrategy, final String placementsConfig, final String defaultPlacementId, final String defaultPlacementConfig, final String cacheConfigs, final int order) {
        // Forwards to ZenSDK.initPangolinAdChannel; the target's name has no WithFloors suffix.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initPangolinAdChannel(appId, placementIds, cacheStrategy, placementsConfig, defaultPlacementId, defaultPlacementConfig, cacheConfigs, order);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }


    private static void initAdChannelSlot(final String channelName, final String channelConfig) {
        // Queues a generic slot setup that is described only by a channel name and its config
        // text.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initAdChannelSlot(channelName, channelConfig);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initAppLovin() {
        // Runs on the calling thread, unlike the other ad-network setups in this section.
        ZenSDK.initAppLovin();
    }
    ////////////////////////////////////////////l
    /// ZenAds show
    private static boolean isAdChannelReady(final String strAdChannelTag) {
        // An unknown channel tag reports false instead of failing.
        ZenSDKAdChannel channel = ZenAdManager.getInstance().getAdChannel(strAdChannelTag);

        if (channel == null) {
            return false;
        }

        return channel.isAdReady();
    }

    private static boolean isAdChannelReadyExcep(final String strAdChannelTag, final String strAdUnitId) {
        // strAdUnitId is used only for the ignore check below. Readiness itself is asked per
        // channel.
        ZenSDKAdChannel channel = ZenAdManager.getInstance().getAdChannel(strAdChannelTag);

        // The ignore rule is checked before the channel's readiness, so an ignored pair reports
        // not ready even when the channel exists.
        if (ZenAdManager.getInstance().isIgnoreChannel(strAdChannelTag, strAdUnitId)) {
            return false;
        }

        if (channel == null) {
            return false;
        }

        return channel.isAdReady();
    }

    private static void informChannelIfShowAdFailed(final int adFlag) {
        // Overload keyed by an ad flag. The other overload takes a location string and an integer
        // failure reason.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().informChannelIfShowAdFailed(adFlag);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void informChannelIfShowAdFailed(final String strLocation, final int eShowAdFailedReason) {
        // Both arguments are forwarded unchanged to the ad manager's matching overload.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().informChannelIfShowAdFailed(strLocation, eShowAdFailedReason);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void reloadAllOutOfDateAds(int maxAgeInSeconds) {
        // The age limit is copied into a final local for capture. The comparison against each ad's
        // age happens in ZenAdManager.
        final int fMaxAgeInSeconds = maxAgeInSeconds;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().reloadAllOutOfDateAds(fMaxAgeInSeconds);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static String[] getLoadedAdUnitIds() {
        // Synchronous snapshot from the ad manager at the time of the call.
        return ZenAdManager.getInstance().getLoadedAdUnitIds();
    }

    private static void showAdByEcpms(String[] adUnitIds, int adFlag, String tag) {
        // The array reference is captured, not copied. Changes the caller makes to it before the
        // runnable runs are seen by showAdByEcpms.
        final String[] fAdUnitIds = adUnitIds;
        final int fAdFlag = adFlag;
        final String fTag = tag;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().showAdByEcpms(fAdUnitIds, fAdFlag, fTag);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static String getUnitIdOfAdShown() {
        // Returns whatever unit id the ad manager currently holds as the one shown, read on the
        // calling thread.
        return ZenAdManager.getInstance().getUnitIdOfAdShown();
    }

    private static void setSmallClickableAreaForFacebookNativeAd(boolean smallClickableAreaForFacebookNativeAd) {
        // Applied immediately on the calling thread, not queued.
        ZenAdManager.getInstance().setSmallClickableAreaForFacebookNativeAd(smallClickableAreaForFacebookNativeAd);
    }

    private static void setReportTimeMatrics(boolean reportTimerShowAd) {
        // Also applied immediately to the ad manager.
        ZenAdManager.getInstance().setReportTimeMatrics(reportTimerShowAd);
    }

    public static boolean isNetworkConnected() {
        // Synchronous connectivity query through ZenSDK.
        return ZenSDK.isNetworkConnected();
    }

    private static void share(final String strImageName) {
        // The image name is forwarded; sharing is queued like the other UI actions.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.share(strImageName);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static String getAccounts() {
        // Returns ZenSDK's account string directly.
        return ZenSDK.getAccounts();
    }

    private static void tryAccountPicker() {
        // The picker call is queued, and this method does not wait for or return its result.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.tryAccountPicker();
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void downloadAllCrossPromotionImages(String[] strAllDownloadImages) {
        // The array reference is captured as-is for the queued download.
        final String[] allDownloadImages = strAllDownloadImages;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.downloadAllCrossPromotionImages(allDownloadImages);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void showCrossPromotionMainGameDialog(boolean isBlockModel,
                                                         ZenCrossPromotionGameInfo gameInfo,
                                                         String title,
                                                         String message,
                                                         String rightDefaultButtonText,
                                                         String leftButtonText) {
        // Copied into finals for capture. fGameInfo refers to the same object, so caller changes
        // made before the runnable runs will show in the dialog.
        final boolean fIsBlockModel = isBlockModel;
        final ZenCrossPromotionGameInfo fGameInfo = gameInfo;
        final String fTitle = title;
        final String fMessage = message;
        final String fRightDefaultButtonText = rightDefaultButtonText;
        final String fLeftButtonText = leftButtonText;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.showCrossPromotionMainGameDialog(fIsBlockModel, fGameInfo, fTitle, fMessage, fRightDefaultButtonText, fLeftButtonText);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static String GetDeepLinkURL() {
        // The getter and setter both run directly on the calling thread, so a set is visible to
        // the very next get.
        return ZenSDK.GetDeepLinkURL();
    }

    public static void SetDeepLinkURL(String strDeepLinkURL) {
        ZenSDK.SetDeepLinkURL(strDeepLinkURL);
    }

    private static void showCrossPromotionMoreGamesDialog(ZenCrossPromotionGameInfo[] gameInfos,
                                                          String title,
                                                          String message,
                                                          String rightDefaultButtonText,
                                                          String leftButtonText,
                                                          boolean isBlockModel) {
        final ZenCrossPromotionGameInfo[] fGameInfos = gameInfos;
        final String fTitle = title;
        final String fMessage = message;
        final String fRightDefaultButtonText = rightDefaultButtonText;
        final String fLeftButtonText = leftButtonText;
        final boolean fIsBlockModel = isBlockModel;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.showCrossPromotionMoreGamesDialog(fGameInfos, fTitle, fMessage, fRightDefaultButtonText, fLeftButtonText, fIsBlockModel);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static void tryShowImagePicker(String strImageName) {
        // Queued; the picker's outcome is not returned by this method.
        final String fImgName = strImageName;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.tryShowImagePicker(fImgName);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static String readCrossPromotionConfigs() {
        // Reads synchronously, while writeCrossPromotionConfigs queues its write. A read right
        // after a write may run before the queued write has happened.
        return ZenSDK.readCrossPromotionConfigs();
    }

    private static void writeCrossPromotionConfigs(String configs) {
        // The configs text is forwarded as-is to ZenSDK when the runnable runs.
        final String fConfigs = configs;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.writeCrossPromotionConfigs(fConfigs);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void tryShowFbNativeLoadingAd(final String placementId, final String skipTip, final int time, final boolean processor) {
        // All four arguments reach ZenSDK unchanged and in the same order.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.tryShowFbNativeLoadingAd(placementId, skipTip, time, processor);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void informFbNativeLoadingAdLoadingDone() {
        // Queued notice to the ad manager that loading has finished.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().informFbNativeLoadingAdLoadingDone();
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initFbNativeAdManager(final String[] placementIds) {
        // The placement id array is captured by reference and forwarded when the runnable runs.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initFbNativeAdManager(placementIds);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void downloadRecommendImages(final String[] urls) {
        // Queued download of the given URLs through ZenSDK.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.downloadRecommendImages(urls);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static int[] getDownloadedRecommendImageIds(int[] imgIds, String[] imgUrls) {
        // ZenSDK fills these two lists as outputs, one with ids whose images are present and one
        // with URLs still missing. For example, if it reports ids 1 and 3 as present and one URL
        // as missing, this returns {1, 3} and queues that URL for download.
        ArrayList<Integer> downloadedIds = new ArrayList<Integer>();
        ArrayList<String> missingUrls = new ArrayList<String>();

        ZenSDK.getDownloadedRecommendImageIds(imgIds, imgUrls, downloadedIds, missingUrls);

        // The list is copied into a final array so the Runnable can capture it.
        final String[] urlsToDownload = new String[missingUrls.size()];

        for (int i = 0; i < missingUrls.size(); i++) {
            urlsToDownload[i] = missingUrls.get(i);
        }

        // The download is queued even when nothing is missing, in which case it receives a
        // zero-length array.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.downloadRecommendImages(urlsToDownload);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);

        // The ids are unboxed into a primitive array for the return value.
        int[] ret = new int[downloadedIds.size()];

        for (int i = 0; i < downloadedIds.size(); i++) {
            ret[i] = downloadedIds.get(i);
        }

        return ret;
    }

    private static void openUrl(final String url) {
        // The URL is forwarded unchanged when the queued runnable runs.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.openUrl(url);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void setIsReadyFrom(String channel) {
        // The channel name is copied into a final local for the queued setIsReadyFrom call.
        final String fChannel = channel;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.setIsReadyFrom(fChannel);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static void checkIsDomainAvailable(String domain) {
        // Runs on the calling thread and returns nothing, so any result has to come back through
        // ZenSDK.
        ZenSDK.checkIsDomainAvailable(domain);
    }

    public static boolean checkPackageInstalled(final String pkgName) {
        // ZenSDK.checkPackageInstalled is called twice, once for the log line and once for the
        // return value.
        ZenLog.print(TAG,"checkPackageInstalled with pkgName: " + pkgName + " isExist: " + ZenSDK.checkPackageInstalled(pkgName));
        return ZenSDK.checkPackageInstalled(pkgName);
    }


    public static String getOsType() {
        // Constant platform name for this build.
        return "Android";
    }


    public static void grantConsent(){
        // Consent changes go through the ad manager on the queued runnable, not on the calling
        // thread.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().grantConsent();
            }
        };
        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static void revokeConsent(){
        // The mirror of grantConsent, queued the same way.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().revokeConsent();
            }
        };
        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void initFacebookRTB(String facebookAppId, String[] placementIds, int cacheTime, String placementsConfig,
                                        String defaultPlacementId, String defaultPlacementConfig, String cacheConfigs, int cacheApLoadConfirm,
                                        int cacheDel) {
        // Each parameter is copied into a final local so the Runnable can capture all nine of
        // them.
        final String fbAppId = facebookAppId;
        final String[] fPlacementIds = placementIds;
        final int fcacheTime = cacheTime;
        final String fplacementsConfig = placementsConfig;
        final String fDefaultPlacementId = defaultPlacementId;
        final String fDefaultPlacementConfig = defaultPlacementConfig;
        final String fCacheConfigs = cacheConfigs;
        final int fApLoadConfirm = cacheApLoadConfirm;
        final int fCacheDel = cacheDel;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initFacebookRTB(fbAppId, fPlacementIds, fcacheTime, fplacementsConfig, fDefaultPlacementId,
                        fDefaultPlacementConfig, fCacheConfigs, fApLoadConfirm, fCacheDel);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    private static void setEcpmData(String jsonStr) {
        // Logs the full JSON, then stores it on the ad manager immediately. A showAdByEcpmsWithRTB
        // call made afterwards finds the string already stored when its queued runnable runs.
        ZenLog.print(TAG,"setEcpmData json: " + jsonStr);

        ZenAdManager.getInstance().setmEcpmJsonString(jsonStr);
    }

    private static void showAdByEcpmsWithRTB(final int adFlag) {
        // Only the flag is passed; the data comes from what setEcpmData stored.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenAdManager.getInstance().showAdByEcpmsWithRTB(adFlag);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static String getPhoneInfo() {
        // Returns ZenSDK's Android phone info text directly.
        return ZenSDK.getAndroidPhoneInfo();
    }

    public static String getSystemVersion() {
        // Returns the system version string that ZenSDK reports.
        return ZenSDK.getAndroidSystemVersion();
    }


    //////////////////
    // new ad manager
    // RV
    public static void initNewRvAdManager(final String RvConfigs) {

        // The RV config string is forwarded to ZenSDK as given when the runnable runs.
        ZenLog.print(TAG,"Init new rv ad manager in JNI!");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initNewRvAdManager(RvConfigs);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static boolean isRewardVideoReady() {
        // Synchronous readiness query for the reward video.
        return ZenSDK.isRewardVideoReady();
    }

    public static void showRewardVideo() {
        // The show call is queued after the log line. The readiness checked earlier may have
        // changed by the time it runs.
        ZenLog.print(TAG,"Init new rv ad manager in JNI!");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.showRewardVideo();
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    //NewBanner
    public static void initNewBannerAd(final String[] bannerIds, final String channelName, final int[] refreshTime) {
        // Both arrays are captured by reference and passed together with the channel name.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.initNewBannerAd(bannerIds, channelName, refreshTime);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static void setBannerOrders(final String[] bannerOrders) {
        // The order array is forwarded unchanged to ZenSDK.setBannerOrders.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.setBannerOrders(bannerOrders);
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }

    public static void showNewBanner() {
        // Queued show of the new banner; it needs no channel argument.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.showNewBanner();
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }
    public static void hideNewBanner() {
        // Queued hide, the counterpart of showNewBanner.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ZenSDK.hideNewBanner();
            }
        };

        ZenSDK.AsyncRunOnUiThread(r);
    }


    public static void configIgnoreAds(String config) {

        // Applied directly on the calling thread, not queued.
        ZenAdManager.getInstance().configIgnoreAds(config);
    }

    public static void setBannerControlSwitch(boolean enable, int margin){
        // Static call on NewBannerAdManager that passes the flag and margin together, run on the
        // calling thread.
        NewBannerAdManager.setBannerControlSwitch(enable,margin);
    }


}
