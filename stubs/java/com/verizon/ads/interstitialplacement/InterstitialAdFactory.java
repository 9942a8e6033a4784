/*
 * Stand-in for Verizon Ads (VAS) InterstitialAdFactory: loads interstitials for one placement.
 * A load for a non-empty placement id is filled, one for an empty id fails; the factory listener
 * hears it through the main looper.
 */
package com.verizon.ads.interstitialplacement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.verizon.ads.ErrorInfo;

public class InterstitialAdFactory {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private final InterstitialAdFactoryListener mListener;

    public InterstitialAdFactory(Context context, String placementId, InterstitialAdFactoryListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void load(final InterstitialAd.InterstitialAdListener adListener) {
        final boolean filled = mPlacementId != null && !mPlacementId.isEmpty();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    mListener.onLoaded(InterstitialAdFactory.this, new InterstitialAd(adListener));
                } else {
                    mListener.onError(InterstitialAdFactory.this, new ErrorInfo("InterstitialAdFactory", "Placement id is empty", -3));
                }
            }
        });
    }

    public interface InterstitialAdFactoryListener {
        void onLoaded(InterstitialAdFactory factory, InterstitialAd interstitialAd);

        void onCacheLoaded(InterstitialAdFactory factory, int numRequested, int numReceived);

        void onCacheUpdated(InterstitialAdFactory factory, int cacheSize);

        void onError(InterstitialAdFactory factory, ErrorInfo errorInfo);
    }
}
