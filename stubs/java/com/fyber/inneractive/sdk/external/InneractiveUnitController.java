/*
 * Stand-in for the Fyber (Inneractive) SDK's InneractiveUnitController: what a spot renders
 * its ad with.
 */
package com.fyber.inneractive.sdk.external;

public interface InneractiveUnitController {
    class AdDisplayError extends Exception {
    }
}
