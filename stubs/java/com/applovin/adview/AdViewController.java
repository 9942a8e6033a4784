/*
 * Stand-in for the AppLovin SDK's AdViewController (behind an AppLovinAdView).
 */
package com.applovin.adview;

public class AdViewController {
    private boolean mAutoDestroy = true;

    AdViewController() {
    }

    public void setAutoDestroy(boolean autoDestroy) {
        mAutoDestroy = autoDestroy;
    }
}
