/*
 * Stand-in for Pangolin's (ByteDance) TTAdNative: a full-screen video load for a non-empty code id
 * delivers the ad and then reports its video cached; for an empty code id it fails. The listener
 * hears it through the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        final String codeId = adSlot.getCodeId();
        if (codeId == null || codeId.isEmpty()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(40006, "The code id is empty");
                }
            });
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            }
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoCached();
            }
        });
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
