/*
 * Stand-in for Google Mobile Ads' AdMobAdapter (play-services-ads): the adapter class under which
 * AdMob's own request extras are passed.
 */
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationAdapter;

public final class AdMobAdapter implements MediationAdapter {
}
