/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK's DTBAdNetworkInfo.
 */
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    public DTBAdNetworkInfo(DTBAdNetwork network) {
    }
}
