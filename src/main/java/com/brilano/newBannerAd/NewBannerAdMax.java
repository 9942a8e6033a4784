/*
 * Wraps one MAX banner view in a LinearLayout and attaches it at the bottom center of the
 * activity's content when shown, detaching it when hidden. The constructor creates and sizes the
 * view, starts auto refresh and requests an Amazon bid. Either Amazon outcome is attached to the
 * view as a local extra and then calls loadBanner, so the MAX load starts only after Amazon
 * answers. MAX listener callbacks set mBannerCacheState and report to the base class's cache,
 * click and close hooks. mBannerAdShowing keeps showBanner from attaching the layout twice and
 * makes onOrientationChanged a no-op while hidden.
 */
package com.brilano.newBannerAd;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.LoadAdError;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class NewBannerAdMax extends NewBannerAdBase
   implements MaxAdViewAdListener
{
   private static String TAG = "NewBannerMax" ;

   /**
    * The view is created with the base class field mActivity, while window and content-view calls
    * go through this field.
    */
   private Activity m_activity = null ;
   private MaxAdView mBannerView = null ;
   private int       mBannerPos = 0 ;

   /**
    * The banner view stays inside this layout for the object's whole life; only the layout is
    * added to or removed from the activity.
    */
   private LinearLayout m_layout = null ;

   public NewBannerAdMax(Activity activity, String adUnitId, int refreshTime, boolean isSwitchLoad, int loadInterval) {
      super(activity, "channel_maxReborn", adUnitId, refreshTime, isSwitchLoad, loadInterval) ;
      
      m_activity = activity ;    

      mBannerView = new MaxAdView(adUnitId, mActivity);
      // All MAX load, click and display callbacks arrive at the methods of this class.
      mBannerView.setListener(this);

      // Height is 90dp on tablets and 50dp otherwise, converted by screen density; for example,
      // 50dp at density 2.0 gives 100px.
      int heightDp = (AppLovinSdkUtils.isTablet(activity) ? 90 : 50) ;
      int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);
      // Sandbox mode only: these local extras turn on PubMatic test mode and response debugging.
      if(ZenSDK.isInSandBoxMode())
      {
         mBannerView.setLocalExtraParameter( "pm_test_mode", true );
         mBannerView.setLocalExtraParameter( "pm_enable_response_debugging", true ); 
         mBannerView.setLocalExtraParameter("pm_test_mode", true );  
      }
      
      // Full parent width with the fixed pixel height computed above.
      mBannerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

      m_layout = new LinearLayout(activity);
      m_layout.setLayoutParams(new LinearLayout.LayoutParams(
                   LinearLayout.LayoutParams.WRAP_CONTENT,
                   LinearLayout.LayoutParams.WRAP_CONTENT));
      m_layout.addView(mBannerView);

      // Auto refresh starts at construction, before the first load and before the banner is ever
      // shown.
      mBannerView.startAutoRefresh();

      // 320 x 50
      DTBAdRequest adLoader = new DTBAdRequest();
      DTBAdSize size = new DTBAdSize(320, 50, "YOUR_AMAZON_SLOT_UUID");
      adLoader.setSizes(size);
      adLoader.loadAd(new DTBAdCallback() {
         public void onFailure(AdError error) {
            // Oops banner ad load has failed. Log the error and continue without
            // blocking on Amazon.
            Log.e("AdError", "Oops banner ad load has failed: " + error.getMessage()) ;
            // The error itself is passed on as an extra, and loading continues so MAX is not
            // blocked by Amazon.
            mBannerView.setLocalExtraParameter("amazon_ad_error", error);
            loadBanner() ;
         }

         public void onSuccess(DTBAdResponse dtbAdResponse) {
            // The Amazon response must be attached before loadBanner so the MAX request can
            // include it.
            mBannerView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
            loadBanner() ;
         }
      });
   }

   public void Resume()
   {
      // Restarts auto refresh on the UI thread without checking mBannerAdShowing.
      ZenSDK.AsyncRunOnUiThread(new Runnable(){
         @Override
         public void run()
         {
            mBannerView.startAutoRefresh();
         }
      });      
   }

   /**
    * Does nothing unless the banner is showing. It detaches and re-adds the layout so it is laid
    * out again for the new orientation. Auto refresh and visibility are restored because
    * hideBannerImplementation stopped and hid them.
    */
   public void onOrientationChanged()
   {
      if(!mBannerAdShowing)
         return ;

      hideBannerImplementation();
      setPosition(true);      
      mBannerView.startAutoRefresh();
      mBannerView.setVisibility(View.VISIBLE);
   }

   public void loadBanner()
   {
	  // Base bookkeeping runs first. The try block only covers posting the runnable; anything
	  // thrown inside loadAd happens later on the UI thread.
	  super.loadBanner();
      try
      {
         ZenSDK.AsyncRunOnUiThread(new Runnable(){
            @Override
            public void run()
            {
               mBannerView.loadAd();
            }
         });
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void showBanner()
   {
      super.showBanner();
      // A second show returns here. Without it, setPosition would try to add a layout that already
      // has a parent.
      if(mBannerAdShowing)
         return ;

      mBannerAdShowing = true;
      setShowBeginTime(0);
      ZenLog.print(TAG,"[" + getUnitId() + "] the banner ad will be shown");
      // Show start time in milliseconds since the epoch, recorded before the layout is attached.
      setShowBeginTime(System.currentTimeMillis());
      setPosition(false);
      mBannerView.startAutoRefresh();
      mBannerView.setVisibility(View.VISIBLE);
      // The base is notified only after the view is attached, refreshing and visible.
      super.onShowSucceed();
   }

   public void hideBanner()
   {
      super.hideBanner();
      // Base hideBanner runs first, then the view is stopped and detached, then the base is told
      // the hide succeeded.
      hideBannerImplementation();
      super.onHideSucceed();
   }

   /**
    * Performs the same steps as onAdLoaded(MaxAd) below.
    */
   @Override
   public void onAdLoaded()
   {
      ZenLog.print(TAG, "[" + getUnitId() + "] the banner ad is loaded");
      mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED ;
      super.onCacheSucceed();
   }

   @Override
   public void onAdFailedToLoad(LoadAdError error)
   {
      int errorCode = error.getCode() ;
      String errorStr = "UNKNOWN ERROR" ;
      String er[] = {"ERROR_CODE_INTERNAL_ERROR", "ERROR_CODE_INVALID_REQUEST", "ERROR_CODE_NETWORK_ERROR", "ERROR_CODE_NO_FILL"};
      // Codes 0 to 3 index the names above, so code 3 gives "ERROR_CODE_NO_FILL"; negative codes
      // or codes of 4 and up keep "UNKNOWN ERROR".
      if(errorCode >= 0 && errorCode < 4)
         errorStr = er[errorCode] ;
      mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED ;
      super.onCacheFailed(errorStr);
   }

   private void hideBannerImplementation()
   {
      // Refresh stops while hidden and restarts in showBanner or onOrientationChanged. The
      // null-parent check makes a second hide skip the removal.
      mBannerView.stopAutoRefresh(); 
      mBannerView.setVisibility(View.GONE) ;
      // The parent is null when the layout was never attached or was already removed.
      ViewGroup rootView = (ViewGroup)m_layout.getParent();
      if(rootView!=null)
         rootView.removeView(m_layout);
   }

   private void setPosition(boolean immediately)
   {
      // Keeps the screen on each time the banner is placed; hideBannerImplementation does not
      // clear this flag.
      m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                  FrameLayout.LayoutParams.WRAP_CONTENT,
                  FrameLayout.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER | Gravity.BOTTOM;
      try {
         // ViewGroup throws IllegalStateException if the layout still has a parent; here that is
         // logged and the show carries on.
         m_activity.addContentView(m_layout, params);
      } catch (Exception e) {
         ZenLog.print(TAG, "[" + getUnitId() + "] the maxReborn banner ad throw exception when acivity calling the [addContentView] method.");
         e.printStackTrace();
      }
   }

   @Override
   public void onAdLoaded(MaxAd ad)
   {
      ZenLog.print(TAG, "[" + getUnitId() + "] the banner ad is loaded");
      mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED ;
      super.onCacheSucceed();
   }

   @Override
   public void onAdClicked(MaxAd ad) {
      super.onClicked();
   }

   @Override
   public void onAdExpanded(MaxAd ad) { }

   @Override
   public void onAdCollapsed(MaxAd ad) { }

   @Override
   public void onAdLoadFailed(String adUnitId, MaxError error)
   {
      // The MAX error's own message, not a mapped name, is what reaches the base class.
      int errorCode = error.getCode() ;
      String errorStr = "UNKNOWN ERROR" ;
      String er[] = {"ERROR_CODE_INTERNAL_ERROR", "ERROR_CODE_INVALID_REQUEST", "ERROR_CODE_NETWORK_ERROR", "ERROR_CODE_NO_FILL"};
      if(errorCode >= 0 && errorCode < 4)
         errorStr = er[errorCode] ;
      mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED ;
      super.onCacheFailed(error.getMessage());
   }

   @Override
   public void onAdDisplayed(MaxAd ad) { }

   @Override
   public void onAdHidden(MaxAd ad) { }

   @Override
   public void onAdDisplayFailed(MaxAd ad, MaxError error) {
      // A display failure is reported to the base as a close.
      super.onClosed() ;
   }
}
