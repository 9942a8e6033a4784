/*
 * Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads): what initialize
 * hands to its listener.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
