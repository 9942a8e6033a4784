/*
 * Stand-in for the AppLovin MAX SDK's MaxAd (a filled ad).
 */
package com.applovin.mediation;

public interface MaxAd {
}
