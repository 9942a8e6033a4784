/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK's DTBAdNetwork (the mediator in use).
 */
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
