/*
 * Stand-in for Facebook Audience Network's AdError: why a load failed.
 */
package com.facebook.ads;

public class AdError {
    private final int mErrorCode;
    private final String mErrorMessage;

    public AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    /** The error for a request without placement id, as the network answers it. */
    static AdError emptyPlacementId() {
        return new AdError(1002, "Placement id is empty");
    }
}
