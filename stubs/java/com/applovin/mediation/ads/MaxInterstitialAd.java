/*
 * Stand-in for the AppLovin MAX SDK's MaxInterstitialAd. loadAd fills a non-empty ad unit id
 * and fails an empty one; showAd plays a loaded ad (displayed, then hidden). The listener hears
 * everything through the main looper; nothing clicks.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String mAdUnitId;
    private MaxAdListener mListener;
    private MaxAd mAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final boolean filled = mAdUnitId != null && !mAdUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    mAd = new MaxStandInAd();
                    if (mListener != null) {
                        mListener.onAdLoaded(mAd);
                    }
                } else if (mListener != null) {
                    mListener.onAdLoadFailed(mAdUnitId, MaxStandInAd.noFill());
                }
            }
        });
    }

    public boolean isReady() {
        return mAd != null;
    }

    public void showAd() {
        final MaxAd ad = mAd;
        if (ad == null) {
            return;
        }
        mAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onAdDisplayed(ad);
                mListener.onAdHidden(ad);
            }
        });
    }
}
