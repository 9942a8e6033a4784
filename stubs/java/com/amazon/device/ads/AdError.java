/*
 * Stand-in for the Amazon Publisher Services (DTB) SDK's AdError.
 */
package com.amazon.device.ads;

public class AdError {
    private final String mMessage;

    AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
