/*
 * Stand-in for Facebook Audience Network's RewardedVideoAd: a load for any non-empty placement id
 * is filled, one for an empty id fails; the listener hears it through the main looper. A shown
 * video makes its impression, is watched to the end (the reward) and closed; it must be loaded
 * again.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private RewardedVideoAdListener mListener;
    private boolean mLoaded = false;

    public RewardedVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final boolean filled = mPlacementId != null && !mPlacementId.isEmpty();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    mLoaded = true;
                    if (mListener != null) mListener.onAdLoaded(RewardedVideoAd.this);
                } else if (mListener != null) {
                    mListener.onError(RewardedVideoAd.this, AdError.emptyPlacementId());
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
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
