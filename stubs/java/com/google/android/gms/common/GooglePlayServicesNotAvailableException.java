/*
 * Stand-in for play-services' com.google.android.gms.common.GooglePlayServicesNotAvailableException
 * (checked; AdvertisingIdClient.getAdvertisingIdInfo declares it).
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
