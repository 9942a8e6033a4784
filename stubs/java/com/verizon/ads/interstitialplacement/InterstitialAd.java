/*
 * Stand-in for Verizon Ads (VAS) interstitial InterstitialAd: a loaded ad. Shown, it is shown and
 * closed, through the main looper; an ad shows once.
 */
package com.verizon.ads.interstitialplacement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.verizon.ads.ErrorInfo;

import java.util.Map;

/**
 * Shown once, it posts onShown and then at once onClosed to the main looper, with nothing on
 * screen, whereas a real Verizon interstitial closes only when the user dismisses it.
 */
public class InterstitialAd {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final InterstitialAdListener mListener;
    private boolean mShown = false;

    InterstitialAd(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void show(Context context) {
        if (mShown) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(InterstitialAd.this, new ErrorInfo("InterstitialAd", "The ad has already been shown", -1));
                }
            });
            return;
        }
        mShown = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onShown(InterstitialAd.this);
            }
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onClosed(InterstitialAd.this);
            }
        });
    }

    public interface InterstitialAdListener {
        void onError(InterstitialAd interstitialAd, ErrorInfo errorInfo);

        void onShown(InterstitialAd interstitialAd);

        void onClosed(InterstitialAd interstitialAd);

        void onClicked(InterstitialAd interstitialAd);

        void onAdLeftApplication(InterstitialAd interstitialAd);

        void onEvent(InterstitialAd interstitialAd, String source, String eventId, Map<String, Object> arguments);
    }
}
