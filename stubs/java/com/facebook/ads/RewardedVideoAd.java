/*
 * Stand-in for Facebook Audience Network's RewardedVideoAd: loads as FullscreenAd says. A shown
 * video makes its impression, is watched to the end (the reward) and closed, through the main
 * looper.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullscreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public boolean show() {
        if (!takeLoadedAd()) {
            return false;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onLoggingImpression(RewardedVideoAd.this);
            }
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardedVideoCompleted();
                    mListener.onRewardedVideoClosed();
                }
            }
        });
        return true;
    }
}
