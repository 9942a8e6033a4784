/*
 * Stand-in for Google Mobile Ads' legacy InterstitialAd (play-services-ads 19): a request for any
 * non-empty ad unit id is filled, one for an empty id fails as an invalid request; the listener
 * hears it through the main looper. A shown ad is opened and closed (and clicked in between after
 * clickNextShow()) and must be loaded again.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static boolean sClickNextShow = false;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = mAdUnitId != null && !mAdUnitId.isEmpty();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    mLoaded = true;
                    if (mAdListener != null) mAdListener.onAdLoaded();
                } else if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(LoadAdError.invalidRequest());
                }
            }
        });
    }

    /** Shows the loaded ad; without one nothing happens, as with the SDK. */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        final boolean click = sClickNextShow;
        sClickNextShow = false;
        post(new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdOpened();
            }
        });
        if (click) {
            post(new Runnable() {
                @Override
                public void run() {
                    mAdListener.onAdClicked();
                    mAdListener.onAdLeftApplication();
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdClosed();
            }
        });
    }

    private void post(final Runnable event) {
        if (mAdListener != null) {
            mMainHandler.post(event);
        }
    }

    /** The next shown ad is clicked by the user. */
    public static void clickNextShow() {
        sClickNextShow = true;
    }
}
