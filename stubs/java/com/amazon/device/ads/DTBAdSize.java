/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK's DTBAdSize: a slot and its size.
 */
package com.amazon.device.ads;

public class DTBAdSize {
    private final String mSlotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        mSlotUUID = slotUUID;
    }

    String getSlotUUID() {
        return mSlotUUID;
    }
}
