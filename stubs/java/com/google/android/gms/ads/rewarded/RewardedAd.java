/*
 * Stand-in for Google Mobile Ads' RewardedAd (play-services-ads): a load for any non-empty ad
 * unit id is filled, one for an empty id fails as an invalid request, through the main looper.
 * Shown, the ad makes its impression, reports what it earned (nothing: the stand-in network pays
 * no money), rewards the user and is dismissed; an ad shows once.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The adapter name is fixed here, while the real SDK names the adapter that served the ad.
     */
    private final ResponseInfo mResponseInfo = new ResponseInfo("com.google.ads.mediation.admob.AdMobAdapter");
    private OnPaidEventListener mOnPaidEventListener;
    private FullScreenContentCallback mFullScreenContentCallback;
    private boolean mShown = false;

    private RewardedAd() {
    }

    /**
     * Context and request are ignored, and any non-empty id fills on the main looper; the real SDK
     * requests an ad over the network.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId != null && !adUnitId.isEmpty()) {
                    callback.onAdLoaded(new RewardedAd());
                } else {
                    callback.onAdFailedToLoad(LoadAdError.invalidRequest());
                }
            }
        });
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mFullScreenContentCallback = callback;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback callback = mFullScreenContentCallback;
        if (mShown) {
            if (callback != null) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // the ad has already been shown
                        callback.onAdFailedToShowFullScreenContent(new AdError(1));
                    }
                });
            }
            return;
        }
        mShown = true;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
                if (mOnPaidEventListener != null) {
                    mOnPaidEventListener.onPaidEvent(new AdValue(0, "USD", 0L));
                }
            }
        });
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The reward is fixed here, while the real one is set on the ad unit.
                rewardListener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return "Reward";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
