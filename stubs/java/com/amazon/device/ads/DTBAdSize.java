/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK's DTBAdSize: a slot and its size.
 */
package com.amazon.device.ads;

public class DTBAdSize {
    private final int mWidth;
    private final int mHeight;
    private final String mSlotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        mWidth = width;
        mHeight = height;
        mSlotUUID = slotUUID;
    }

    String getSlotUUID() {
        return mSlotUUID;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight + " " + mSlotUUID;
    }
}
