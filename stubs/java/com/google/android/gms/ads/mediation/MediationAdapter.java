/*
 * Stand-in for Google Mobile Ads' MediationAdapter (play-services-ads): the type of the
 * mediation adapters whose extras an AdRequest carries.
 */
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
