/*
 * Stand-in for Facebook Audience Network's InterstitialAd: a load for any non-empty placement id
 * is filled, one for an empty id fails; the listener hears it through the main looper. A shown ad
 * is displayed, makes its impression (and is clicked after clickNextShow()) and is dismissed; it
 * must be loaded again.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private static boolean sClickNextShow = false;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded = false;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final boolean filled = mPlacementId != null && !mPlacementId.isEmpty();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    mLoaded = true;
                    if (mListener != null) mListener.onAdLoaded(InterstitialAd.this);
                } else if (mListener != null) {
                    mListener.onError(InterstitialAd.this, AdError.emptyPlacementId());
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /** The stand-in's ads do not expire. */
    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        final boolean click = sClickNextShow;
        sClickNextShow = false;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onInterstitialDisplayed(InterstitialAd.this);
                mListener.onLoggingImpression(InterstitialAd.this);
                if (click) {
                    mListener.onAdClicked(InterstitialAd.this);
                }
            }
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    /** The next shown ad is clicked by the user. */
    public static void clickNextShow() {
        sClickNextShow = true;
    }
}
