/*
 * Stand-in for the AppLovin SDK's AdViewController (behind an AppLovinAdView). The stand-in
 * view holds no resources, so there is nothing for auto-destroy to release.
 */
package com.applovin.adview;

public class AdViewController {
    AdViewController() {
    }

    public void setAutoDestroy(boolean autoDestroy) {
    }
}
