/*
 * Stand-in for the AppLovin SDK's AppLovinAdView. renderAd shows the given ad (a null ad shows
 * nothing): the display listener hears adDisplayed, and adHidden for the ad it replaces,
 * through the main looper. The view loads nothing itself (ads come from AppLovinAdService), so
 * its load listener is never called. performClick() clicks the ad the view shows, as a user
 * would; nothing clicks by itself.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends FrameLayout {
    private final AppLovinAdSize mSize;
    private final AdViewController mController = new AdViewController();
    private AppLovinAdDisplayListener mDisplayListener;
    private AppLovinAdClickListener mClickListener;
    private AppLovinAd mShownAd;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        mSize = size;
    }

    public AdViewController getAdViewController() {
        return mController;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        mClickListener = listener;
    }

    public void renderAd(final AppLovinAd ad) {
        final AppLovinAd previous = mShownAd;
        if (ad == null || ad == previous) {
            return;
        }
        mShownAd = ad;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDisplayListener == null) {
                    return;
                }
                if (previous != null) {
                    mDisplayListener.adHidden(previous);
                }
                mDisplayListener.adDisplayed(ad);
            }
        });
    }

    /** Releases the view: it shows no ad and tells its listeners nothing more. */
    public void destroy() {
        mShownAd = null;
        mDisplayListener = null;
        mClickListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (mSize.getWidth() * density), widthMeasureSpec),
                resolveSize((int) (mSize.getHeight() * density), heightMeasureSpec));
    }

    @Override
    public boolean performClick() {
        super.performClick();
        final AppLovinAd ad = mShownAd;
        if (ad == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mClickListener != null) {
                    mClickListener.adClicked(ad);
                }
            }
        });
        return true;
    }
}
