/*
 * Stand-in for the AppLovin SDK's AppLovinAdSize.
 */
package com.applovin.sdk;

public class AppLovinAdSize {
    /**
     * Only BANNER exists here, unlike the real class, which has more sizes.
     */
    public static final AppLovinAdSize BANNER = new AppLovinAdSize("BANNER", 320, 50);

    private final String mLabel;
    private final int mWidth;
    private final int mHeight;

    private AppLovinAdSize(String label, int width, int height) {
        mLabel = label;
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mLabel;
    }
}
