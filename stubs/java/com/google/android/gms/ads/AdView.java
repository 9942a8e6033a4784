/*
 * Stand-in for Google Mobile Ads' AdView (play-services-ads 19): a banner view of its ad size.
 * A request for any non-empty ad unit id is filled, one for an empty id fails as an invalid
 * request; the listener hears it through the main looper. performClick() clicks the banner: the
 * ad is opened, the user leaves and comes back (closed).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = mAdUnitId != null && !mAdUnitId.isEmpty();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener == null) {
                    return;
                }
                if (filled) {
                    mAdListener.onAdLoaded();
                } else {
                    mAdListener.onAdFailedToLoad(LoadAdError.invalidRequest());
                }
            }
        });
    }

    @Override
    public boolean performClick() {
        super.performClick();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdClicked();
                    mAdListener.onAdOpened();
                    mAdListener.onAdLeftApplication();
                    mAdListener.onAdClosed();
                }
            }
        });
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAdSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(mAdSize.getWidthInPixels(getContext()), widthMeasureSpec),
                resolveSize(mAdSize.getHeightInPixels(getContext()), heightMeasureSpec));
    }
}
