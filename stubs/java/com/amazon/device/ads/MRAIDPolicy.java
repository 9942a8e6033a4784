/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK's MRAIDPolicy.
 */
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
