/*
 * Stand-in for Google Mobile Ads' RewardItem (play-services-ads): the reward of a watched ad.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
