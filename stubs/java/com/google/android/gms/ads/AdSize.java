/*
 * Stand-in for Google Mobile Ads' AdSize (play-services-ads): a banner size in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidthInPixels(Context context) {
        return (int) (mWidth * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getHeightInPixels(Context context) {
        return (int) (mHeight * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
