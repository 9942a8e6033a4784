/*
 * Stand-in for the Fyber (Inneractive) SDK's InneractiveAdRequest: the spot id of one request.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    private final String mSpotId;

    public InneractiveAdRequest(String spotId) {
        mSpotId = spotId;
    }

    public String getSpotId() {
        return mSpotId;
    }

    /** The stand-in does no targeting. */
    public void setUserParams(InneractiveUserConfig userParams) {
    }
}
