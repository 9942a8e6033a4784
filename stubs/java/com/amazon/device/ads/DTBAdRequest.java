/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK's DTBAdRequest. A bid request for a slot
 * with a non-empty UUID gets a bid, else it fails; the callback hears it through the main looper.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] mSizes;

    public void setSizes(DTBAdSize... sizes) {
        mSizes = sizes;
    }

    public void loadAd(final DTBAdCallback callback) {
        final String slotUUID = mSizes[0].getSlotUUID();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (slotUUID != null && !slotUUID.isEmpty()) {
                    callback.onSuccess(new DTBAdResponse());
                } else {
                    callback.onFailure(new AdError("no slot to bid for"));
                }
            }
        });
    }
}
