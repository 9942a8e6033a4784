/*
 * Stand-in for Google Mobile Ads' LoadAdError (play-services-ads): why a load failed. Codes as
 * the SDK's: 0 internal error, 1 invalid request, 2 network error, 3 no fill.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private LoadAdError(int code) {
        super(code);
    }

    /** The error for a request without ad unit id (invalid request), as the network answers it. */
    public static LoadAdError invalidRequest() {
        return new LoadAdError(1);
    }
}
