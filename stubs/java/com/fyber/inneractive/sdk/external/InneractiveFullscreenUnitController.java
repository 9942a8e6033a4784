/*
 * Stand-in for the Fyber (Inneractive) SDK's full-screen unit controller. show() plays the
 * filled ad through the main looper: impression, then dismissed. clickNextShow() makes the
 * next show include a user's click; nothing clicks by itself.
 */
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController implements InneractiveUnitController {
    private static boolean sClickNextShow = false;

    private InneractiveFullscreenAdEventsListener mEventsListener;
    InneractiveAdSpot mSpot;

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        mEventsListener = listener;
    }

    public void show(Activity activity) {
        if (mSpot == null || !mSpot.isReady()) {
            return;
        }
        final boolean click = sClickNextShow;
        sClickNextShow = false;
        mSpot.onAdConsumed();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mEventsListener == null) {
                    return;
                }
                mEventsListener.onAdImpression(mSpot);
                if (click) {
                    mEventsListener.onAdClicked(mSpot);
                }
                mEventsListener.onAdDismissed(mSpot);
            }
        });
    }

    /** The next shown ad is clicked by the user before it is dismissed. */
    public static void clickNextShow() {
        sClickNextShow = true;
    }
}
