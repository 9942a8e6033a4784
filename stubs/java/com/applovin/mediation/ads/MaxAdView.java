/*
 * Stand-in for the AppLovin MAX SDK's MaxAdView (banner). loadAd fills a non-empty ad unit id
 * and fails an empty one; the listener hears it through the main looper. It loads only when
 * asked, so auto-refresh and the extra parameters (for other networks) change nothing.
 * performClick() clicks the loaded ad, as a user would; nothing clicks by itself.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String mAdUnitId;
    private MaxAdViewAdListener mListener;
    private MaxAd mAd;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (320 * getResources().getDisplayMetrics().density), widthMeasureSpec),
                resolveSize((int) (50 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    public boolean performClick() {
        super.performClick();
        final MaxAd ad = mAd;
        if (ad == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdClicked(ad);
                }
            }
        });
        return true;
    }
}
