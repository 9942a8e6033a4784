/*
 * Stand-in for Verizon Ads (VAS) ErrorInfo: who reported an error, what it was and its code.
 */
package com.verizon.ads;

public class ErrorInfo {
    private final String mWho;
    private final String mDescription;
    private final int mErrorCode;

    public ErrorInfo(String who, String description, int errorCode) {
        mWho = who;
        mDescription = description;
        mErrorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ErrorInfo{who='" + mWho + "', description='" + mDescription + "', errorCode=" + mErrorCode + "}";
    }
}
