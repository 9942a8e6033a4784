/*
 * Stand-in for the Chartboost SDK's ChartboostBanner view. cache() fills a non-empty location
 * and fails an empty one; show() reports the shown ad (or an error when nothing is cached). The
 * listener hears it through the main looper. performClick() clicks a shown banner, as a user
 * would; nothing clicks by itself.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostClickEvent;
import com.chartboost.sdk.Events.ChartboostShowError;
import com.chartboost.sdk.Events.ChartboostShowEvent;

public class ChartboostBanner extends FrameLayout {
    private final String mLocation;
    private final Banner.BannerSize mSize;
    private final ChartboostBannerListener mListener;
    private boolean mCached = false;
    private boolean mShown = false;

    public ChartboostBanner(Context context, String location, Banner.BannerSize size, ChartboostBannerListener listener) {
        super(context);
        mLocation = location;
        mSize = size;
        mListener = listener;
    }

    /** The stand-in banner loads only when asked. */
    public void setAutomaticallyRefreshesContent(boolean refresh) {
    }

    public void cache() {
        final boolean filled = mLocation != null && !mLocation.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCached = filled;
                mListener.onAdCached(new ChartboostCacheEvent(),
                        filled ? null : new ChartboostCacheError(ChartboostCacheError.Code.NO_AD_FOUND));
            }
        });
    }

    public void show() {
        final boolean cached = mCached;
        mShown = cached;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShown(new ChartboostShowEvent(),
                        cached ? null : new ChartboostShowError(ChartboostShowError.Code.NO_CACHED_AD));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (mSize.width * density), widthMeasureSpec),
                resolveSize((int) (mSize.height * density), heightMeasureSpec));
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (!mShown) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdClicked(new ChartboostClickEvent(), null);
            }
        });
        return true;
    }
}
