/*
 * Holds per-build settings: resource ids and service keys set directly as public fields, plus the
 * context and store platform given to the constructor. The accessors resolve names through that
 * context, and the market link depends on the platform.
 */
package net.brilano;

import android.content.Context;

import java.util.Map;

public class AppConfig {

    // Platform
    public static enum Platform {
        GOOGLE_PLAY,
        AMAZON
    }

    // Resource ID of the application name
    public int appNameResId;
    public int facebookAppIdResId;
    public int notificationIconId;

    // Application config
    public boolean supportPayment;
    public String flurryId;
    public String androidPublicKey;
    public String talkingDataId;
    public String supersonicId;
    public String admobId;
    public  String admobBannerId;
    public Map<String, String> adjustEventToken;

    private Context mContext;
    private Platform mPlatform;

    public AppConfig(Context context, Platform platform) {
        mContext = context;
        mPlatform = platform;
    }

    public Platform getPlatform() {
        return mPlatform;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * AMAZON gets an Amazon web link and any other platform gets a market URI, e.g. package a.b
     * under GOOGLE_PLAY ends in id=a.b.
     */
    public String getMarketUrl() {
        if (mPlatform == Platform.AMAZON) {
            return "http://www.amazon.com/gp/mas/dl/android?p=" + getPackageName();
        }
        return "market://details?id=" + getPackageName();
    }

    /**
     * appNameResId must be set first, since an unset id of 0 makes getString throw.
     */
    public String getAppName() {
        return mContext.getString(appNameResId);
    }

    public String getFacebookAppId() {
        return mContext.getString(facebookAppIdResId);
    }
}
