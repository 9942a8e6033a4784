/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK's DTBAdCallback.
 */
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError error);

    void onSuccess(DTBAdResponse response);
}
