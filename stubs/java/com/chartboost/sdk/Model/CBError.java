/*
 * Stand-in for the Chartboost SDK's CBError (impression error codes).
 */
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND,
        INVALID_LOCATION
    }
}
