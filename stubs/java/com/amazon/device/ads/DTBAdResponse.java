/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK's DTBAdResponse: the bid for one slot.
 */
package com.amazon.device.ads;

public class DTBAdResponse {
    DTBAdResponse() {
    }
}
