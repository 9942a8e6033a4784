/*
 * Part of the stand-in for the AppLovin MAX SDK: the filled ad and the load error the stand-in
 * ads hand to their listeners.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

class MaxStandInAd implements MaxAd {
    /** MAX's error for a request with no fill (code 204). */
    static MaxError noFill() {
        return new MaxError() {
            @Override
            public int getCode() {
                return 204;
            }

            @Override
            public String getMessage() {
                return "No fill";
            }
        };
    }
}
