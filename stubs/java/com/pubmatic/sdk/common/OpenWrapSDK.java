/*
 * Stand-in for PubMatic OpenWrap's OpenWrapSDK: the stand-in bids for nothing, so the
 * application info changes nothing.
 */
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    public static void setApplicationInfo(POBApplicationInfo applicationInfo) {
    }
}
