/*
 * Stand-in for Verizon Ads (VAS) VASAds: the sharing switches have nothing to share in the
 * stand-in network.
 */
package com.verizon.ads;

public class VASAds {
    public static void setShareAdvertiserIdEnabled(boolean enabled) {
    }

    public static void setShareApplicationIdEnabled(boolean enabled) {
    }
}
