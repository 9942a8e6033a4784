/*
 * Stand-in for Google Mobile Ads' ResponseInfo (play-services-ads): which adapter served an ad.
 */
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String mMediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        mMediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mMediationAdapterClassName;
    }
}
