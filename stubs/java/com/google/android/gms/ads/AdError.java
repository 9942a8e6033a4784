/*
 * Stand-in for Google Mobile Ads' AdError (play-services-ads): the code of a failure.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int mCode;

    public AdError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
