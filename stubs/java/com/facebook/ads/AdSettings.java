/*
 * Stand-in for Facebook Audience Network's AdSettings: the data processing options (CCPA) have
 * nothing to restrict in the stand-in network, which sends no data.
 */
package com.facebook.ads;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options, int country, int state) {
    }
}
