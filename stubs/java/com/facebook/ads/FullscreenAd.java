/*
 * Part of the stand-in for Facebook Audience Network: what its full-screen ads (InterstitialAd,
 * RewardedVideoAd) share. A load for any non-empty placement id is filled, one for an empty id
 * fails; the listener hears it through the main looper. A shown ad must be loaded again.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullscreenAd<L extends AdListener> implements Ad {
    final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    L mListener;
    private boolean mLoaded = false;

    FullscreenAd(String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(L listener) {
        mListener = listener;
    }

    public void loadAd() {
        final boolean filled = mPlacementId != null && !mPlacementId.isEmpty();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    mLoaded = true;
                    if (mListener != null) mListener.onAdLoaded(FullscreenAd.this);
                } else if (mListener != null) {
                    mListener.onError(FullscreenAd.this, AdError.emptyPlacementId());
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /** Takes the loaded ad for showing; false when none is loaded. */
    boolean takeLoadedAd() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        return true;
    }
}
