/*
 * Stand-in for PubMatic OpenWrap's OpenWrapSDK: keeps the application info given to it.
 */
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    private static POBApplicationInfo sApplicationInfo;

    public static void setApplicationInfo(POBApplicationInfo applicationInfo) {
        sApplicationInfo = applicationInfo;
    }
}
