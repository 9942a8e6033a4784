/*
 * Stand-in for the legacy Google AdMob SDK's MediationAdRequest (com.google.ads): the request a
 * mediation adapter is handed.
 */
package com.google.ads.mediation;

public interface MediationAdRequest {
}
