/*
 * Stand-in for the Fyber (Inneractive) SDK's InneractiveAdRequest: the spot id of one request.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    private final String mSpotId;
    private InneractiveUserConfig mUserParams;

    public InneractiveAdRequest(String spotId) {
        mSpotId = spotId;
    }

    public String getSpotId() {
        return mSpotId;
    }

    public void setUserParams(InneractiveUserConfig userParams) {
        mUserParams = userParams;
    }
}
