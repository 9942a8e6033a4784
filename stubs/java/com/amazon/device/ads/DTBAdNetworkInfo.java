/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK's DTBAdNetworkInfo.
 */
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork mNetwork;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        mNetwork = network;
    }
}
