/*
 * Stand-in for the AppLovin SDK's AppLovinAd: one filled ad of a zone.
 */
package com.applovin.sdk;

public class AppLovinAd {
    private static long sNextId = 1;

    private final long mAdIdNumber;
    private final String mZoneId;
    private final AppLovinAdSize mSize;

    AppLovinAd(String zoneId, AppLovinAdSize size) {
        synchronized (AppLovinAd.class) {
            // Ids count up from 1 in creation order here, unlike the real SDK, whose ids come with
            // the served ad.
            mAdIdNumber = sNextId++;
        }
        mZoneId = zoneId;
        mSize = size;
    }

    public long getAdIdNumber() {
        return mAdIdNumber;
    }

    public String getZoneId() {
        return mZoneId;
    }

    public AppLovinAdSize getType() {
        return mSize;
    }
}
