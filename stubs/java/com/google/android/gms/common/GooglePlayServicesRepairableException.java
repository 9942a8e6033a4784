/*
 * Stand-in for play-services' com.google.android.gms.common.GooglePlayServicesRepairableException
 * (checked; AdvertisingIdClient.getAdvertisingIdInfo declares it).
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
