/*
 * Part of the stand-in for the AppLovin MAX SDK: the filled ad and the load error the stand-in
 * ads hand to their listeners.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

class MaxStandInAd implements MaxAd {
    /** MAX's code for a request with no fill. */
    static final int NO_FILL = 204;

    private final String mAdUnitId;

    MaxStandInAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd(" + mAdUnitId + ")";
    }

    static MaxError noFill() {
        return new MaxError() {
            @Override
            public int getCode() {
                return NO_FILL;
            }

            @Override
            public String getMessage() {
                return "No fill";
            }

            @Override
            public String toString() {
                return "MaxError(" + NO_FILL + ", No fill)";
            }
        };
    }
}
