/*
 * Stand-in for Pangolin's (ByteDance) TTFullScreenVideoAd: a loaded video. Shown, it is shown,
 * played to the end and closed, through the main looper; a video shows once.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener mListener;
    private boolean mShown = false;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void setShowDownLoadBar(boolean show) {
    }

    public void showFullScreenVideoAd(Activity activity) {
        // Without a listener this stub shows nothing and never plays a video, while the real ad
        // still opens its full-screen video activity.
        if (mShown || mListener == null) {
            return;
        }
        mShown = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
            }
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoComplete();
                mListener.onAdClose();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
