/*
 * Stand-in for Criteo Publisher SDK's CriteoInterstitial: a load for any non-empty ad unit id is
 * filled, one for an empty id fails as an invalid request. Shown, the ad is opened and closed.
 * The listener hears it through the main looper.
 */
package com.criteo.publisher;

import android.os.Handler;
import android.os.Looper;

import com.criteo.publisher.model.InterstitialAdUnit;

public class CriteoInterstitial {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final InterstitialAdUnit mAdUnit;
    private CriteoInterstitialAdListener mListener;
    private boolean mLoaded = false;

    public CriteoInterstitial(InterstitialAdUnit adUnit) {
        mAdUnit = adUnit;
    }

    public void setCriteoInterstitialAdListener(CriteoInterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final String adUnitId = mAdUnit.getAdUnitId();
        final boolean filled = adUnitId != null && !adUnitId.isEmpty();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    mLoaded = true;
                    if (mListener != null) mListener.onAdReceived(CriteoInterstitial.this);
                } else if (mListener != null) {
                    mListener.onAdFailedToReceive(CriteoErrorCode.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded || mListener == null) {
            return;
        }
        mLoaded = false;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdOpened();
            }
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdClosed();
            }
        });
    }
}
