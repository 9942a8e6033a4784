/*
 * Stand-in for the Fyber (Inneractive) SDK's banner unit controller. bindView renders the
 * filled ad (a plain view) into the given layout and reports the impression; unbindView takes
 * it out. performClick() on the ad view plays a user's click (clicked, then the landing page
 * closes); nothing clicks by itself.
 */
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class InneractiveAdViewUnitController implements InneractiveUnitController {
    private InneractiveAdViewEventsListener mEventsListener;
    InneractiveAdSpot mSpot;
    private AdView mAdView;

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        mEventsListener = listener;
    }

    public void bindView(ViewGroup container) {
        if (mSpot == null || !mSpot.isReady()) {
            return;
        }
        if (mAdView == null) {
            mAdView = new AdView(container.getContext());
        }
        if (mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        container.addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * container.getResources().getDisplayMetrics().density)));
        post(new Runnable() {
            @Override
            public void run() {
                if (mEventsListener != null) {
                    mEventsListener.onAdImpression(mSpot);
                }
            }
        });
    }

    public void unbindView(ViewGroup container) {
        if (mAdView != null && mAdView.getParent() == container) {
            container.removeView(mAdView);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The rendered banner. */
    private class AdView extends View {
        AdView(Context context) {
            super(context);
        }

        @Override
        public boolean performClick() {
            super.performClick();
            post(new Runnable() {
                @Override
                public void run() {
                    if (mEventsListener != null) {
                        mEventsListener.onAdClicked(mSpot);
                        mEventsListener.onAdWillCloseInternalBrowser(mSpot);
                    }
                }
            });
            return true;
        }
    }
}
