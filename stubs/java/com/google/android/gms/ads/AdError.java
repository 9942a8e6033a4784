/*
 * Stand-in for Google Mobile Ads' AdError (play-services-ads): a code and a message.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "AdError(" + mCode + ", " + mMessage + ")";
    }
}
