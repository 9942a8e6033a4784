/*
 * Stand-in for Google Mobile Ads' LoadAdError (play-services-ads): why a load failed. Codes as
 * the SDK's: 0 internal error, 1 invalid request, 2 network error, 3 no fill.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The error for a request without ad unit id, as the network answers it. */
    static LoadAdError invalidRequest() {
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Ad unit id is empty");
    }
}
