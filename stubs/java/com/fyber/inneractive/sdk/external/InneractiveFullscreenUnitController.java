/*
 * Stand-in for the Fyber (Inneractive) SDK's full-screen unit controller. show() plays the
 * filled ad through the main looper: impression, then dismissed; nothing clicks.
 */
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController implements InneractiveUnitController {
    private InneractiveFullscreenAdEventsListener mEventsListener;
    InneractiveAdSpot mSpot;

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        mEventsListener = listener;
    }

    public void show(Activity activity) {
        if (mSpot == null || !mSpot.isReady()) {
            return;
        }
        mSpot.onAdConsumed();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mEventsListener == null) {
                    return;
                }
                mEventsListener.onAdImpression(mSpot);
                mEventsListener.onAdDismissed(mSpot);
            }
        });
    }
}
