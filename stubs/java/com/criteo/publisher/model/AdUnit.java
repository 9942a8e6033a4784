/*
 * Stand-in for Criteo Publisher SDK's AdUnit: an ad unit the SDK is initialized with.
 */
package com.criteo.publisher.model;

public abstract class AdUnit {
    private final String mAdUnitId;

    protected AdUnit(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }
}
