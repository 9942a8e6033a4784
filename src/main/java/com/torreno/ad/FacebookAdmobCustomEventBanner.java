package com.torreno.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

/**
 * This adapter lets AdMob mediation serve a Facebook Audience Network banner, passing FAN load,
 * error and click events on to the mediation listener.
 */
public class FacebookAdmobCustomEventBanner implements CustomEventBanner, AdListener {

   private com.facebook.ads.AdView mAdView;
   private CustomEventBannerListener mBannerListener;

   /**
    * Requests a banner ad from Facebook Ads SDK. The request always uses
    * Facebook Audience Network's 320x50 banner ad size.
    *
    * @param customEventBannerListener   listener to listen to FAN SDK's banner ad events
    * @param activity                 context for the Facebook ad view
    * @param placementId   placement ID of a banner ad placement
    * @param adSize      requested banner ad size, not used
    * @param adRequest    not used
    * @param mediationExtras not used
    */
   @Override
   public void requestBannerAd(
           CustomEventBannerListener customEventBannerListener,
           final Activity activity,
           String label,
           final String placementId,
           AdSize adSize,
           MediationAdRequest adRequest,
           Object mediationExtras
   ) {
       // The listener is stored before the placement check because the failure path reports
       // through it.
       mBannerListener = customEventBannerListener;

       // Fail right away when no placement ID is given
       if (TextUtils.isEmpty(placementId)) {
           mBannerListener.onFailedToReceiveAd();
           return;
       }

       // Create a banner view and start loading an ad
       mAdView = new com.facebook.ads.AdView(activity, placementId, com.facebook.ads.AdSize.BANNER_320_50);
       mAdView.setAdListener(this);
       mAdView.loadAd();
   }

   /**
    * Cleans up Facebook's banner ad resources.
    */
   @Override
   public void destroy() {
       if (mAdView != null) {
           mAdView.destroy();
           // Setting it to null makes a second destroy() call do nothing.
           mAdView = null;
       }
   }

   /**
    * FAN SDK callback when failed to retrieve a banner ad.
    *
    * @param ad    Ad that failed to load
    * @param error onError Facebook error see AdError
    */
   @Override
   public void onError(Ad ad, AdError error) {
       // If this fires, or any callback after a failed placement check, mBannerListener is the one
       // set by the latest request.
       mBannerListener.onFailedToReceiveAd();
   }

   /**
    * FAN SDK callback when a banner ad is retrieved.
    *
    * @param ad Ready-to-show ad assets
    */
   @Override
   public void onAdLoaded(Ad ad) {
       // The adapter passes its own view, not the ad argument, because mediation needs a View to
       // show.
       mBannerListener.onReceivedAd(mAdView);
   }

   /**
    * Not used.
    */
   @Override
   public void onLoggingImpression(Ad ad) {
   }

   /**
    * FAN SDK callback when ad is clicked.
    *
    * @param ad    Ad that was clicked
    */
   @Override
   public void onAdClicked(Ad ad) {
       mBannerListener.onClick();
   }
}
