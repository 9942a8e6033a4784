/*
 * Stand-in for the AppLovin MAX SDK's MaxError.
 */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
