/*
 * Stand-in for the Chartboost SDK's Banner (banner sizes, in dp).
 */
package com.chartboost.sdk;

public class Banner {
    public enum BannerSize {
        STANDARD(320, 50);

        final int width;
        final int height;

        BannerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
