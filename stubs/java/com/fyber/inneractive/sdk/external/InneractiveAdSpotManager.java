/*
 * Stand-in for the Fyber (Inneractive) SDK's InneractiveAdSpotManager: makes ad spots.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager sInstance = new InneractiveAdSpotManager();

    public static InneractiveAdSpotManager get() {
        return sInstance;
    }

    public InneractiveAdSpot createSpot() {
        return new InneractiveAdSpot();
    }
}
