/*
 * Shows an AppLovin banner for a zone id. The ad is loaded through the SDK ad service and rendered
 * into an AppLovinAdView held in a LinearLayout, which is added to the activity content at the
 * bottom centre. The object is its own load, display and click listener: loadBanner requests the
 * next ad for the zone, adReceived stores it in mCurApplovinAd and marks the cache succeeded, and
 * showBanner attaches the layout and renders that ad. Hiding and orientation changes detach the
 * wrapper layout, and onDestroy destroys the ad view.
 */
package com.brilano.newBannerAd;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class NewBannerAdApplovin extends NewBannerAdBase implements AppLovinAdLoadListener,AppLovinAdDisplayListener,AppLovinAdClickListener
{
	private static String TAG = "NewBannerAppLovin";
	private AppLovinAdView mApplovinAdView	= null;
	/**
	 * Same activity as the base field, assigned in the constructor right after super.
	 */
	private Activity	mActivity = null;
	private int mBannerPos		= 0;
	private LinearLayout mLayout = null;
	/**
	 * Latest ad from adReceived, null until one arrives; showBanner renders whatever it holds.
	 */
	private AppLovinAd mCurApplovinAd = null;
	/**
	 * Holds this so the anonymous Runnable in loadBanner can pass the banner as the load listener,
	 * because inside the Runnable "this" means the Runnable.
	 */
	private NewBannerAdApplovin mNewBannerAdListener = null;
	
	public NewBannerAdApplovin(Activity activity, String unitId, int refreshTime, boolean isSwicthLoad, final int loadInterval) {

		super(activity, "channel_applovin", unitId, refreshTime,isSwicthLoad,loadInterval);
		
		mActivity = activity;
		mNewBannerAdListener = this;
		mApplovinAdView = new AppLovinAdView(AppLovinAdSize.BANNER, mActivity);
		mApplovinAdView.getAdViewController().setAutoDestroy(false);
		mApplovinAdView.setAdLoadListener(this);
		mApplovinAdView.setAdDisplayListener(this);
		mApplovinAdView.setAdClickListener(this);
		// The wrapper, not the ad view itself, is what gets added to and removed from the activity
		// content; the ad view stays inside it.
		mLayout = new LinearLayout(mActivity);
		mLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout.addView(mApplovinAdView, layoutParams);
		
		// First load at construction, subject to the same interval check as later loads.
		loadBanner();
	
	}
	
	

	@Override
	public void loadBanner()
	{
		// When the base check fails, the method returns before any state is reset or any request
		// is made.
		if(!shoudLoadBanner())
			return ;
		
		super.loadBanner();

		try{
			ZenSDK.AsyncRunOnUiThread(new Runnable(){
				public void run() {
					ZenLog.print(TAG, "NewBannerAdApplovin loadBannerAd start to loadNextAdForZoneId with zoneId" + " ["+getUnitId() + "]");
					// The result comes back through adReceived or failedToReceiveAd on this
					// object.
					AppLovinSdk.getInstance(mActivity).getAdService().loadNextAdForZoneId(getUnitId(), mNewBannerAdListener);
				}});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void showBanner()
	{
		super.showBanner();
		// Repeat calls while showing stop here, so the layout is not added twice and no second
		// show is reported.
		if(mBannerAdShowing)
		{
			return ;
		}

		mBannerAdShowing = true;
		
		setShowBeginTime(0); 
		ZenLog.print(TAG, "[" + getUnitId() + "] the banner ad will be shown");
		setShowBeginTime(System.currentTimeMillis());
		setPosition(false);
		mLayout.setVisibility(View.VISIBLE);
		// Renders the ad last stored by adReceived, after the layout is attached and made visible.
		mApplovinAdView.renderAd(mCurApplovinAd);
		super.onShowSucceed();
	}
	
	
	private void setPosition(boolean isLandscape)
	{
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The gravity is bottom centre whichever value isLandscape has.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		
		try
		{
			// On failure the error is logged and printed, and the layout stays detached.
			mActivity.addContentView(mLayout, params);
		}
		catch (Exception e)
		{
			ZenLog.print(TAG, "[" + getUnitId() + "] the applovin banner ad throw exception when acivity calling the [addContentView] method.");
			e.printStackTrace();
		}
	}
	
	public void onOrientationChanged()
	{
		// Acts only while showing: the layout is detached and then added again.
		if(mBannerAdShowing == false)
		{
			return ;
		}

		hideBannerImplementation();
		setPosition(true);
		mLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hideBanner() {
		// The base call clears the showing flag, then the layout is detached, and finally the hide
		// is reported along with shown time.
		super.hideBanner();
		hideBannerImplementation();
		super.onHideSucceed();
	}
	
	@Override
	public void onDestroy() {
		// Auto destroy is off, so the view is destroyed here with its owner.
		mApplovinAdView.destroy();
	}

	private void hideBannerImplementation() {
		// Detaching the wrapper allows a later setPosition to call addContentView with it again.
		mLayout.setVisibility(View.GONE);
		ViewGroup viewGroup = (ViewGroup)mLayout.getParent();
		if(viewGroup != null)
		{
			viewGroup.removeView(mLayout);
		}
	}


	@Override
	public void adDisplayed(AppLovinAd ad) {
		ZenLog.print(TAG, "[" + getUnitId() + "] the applovin banner ad is display");
	}

	@Override
	public void adHidden(AppLovinAd ad) {
		
		ZenLog.print(TAG, "[" + getUnitId() + "] the applovin banner ad was hidden");
		// The SDK's hidden event is reported as the banner being closed.
		super.onClosed();
	}

	@Override
	public void adClicked(AppLovinAd ad) {
		ZenLog.print(TAG, "[" + getUnitId() + "] the banner applovin ad had been clicked");
		super.onClicked();
	}

	@Override
	public void adReceived(AppLovinAd ad) {
		ZenLog.print(TAG, "[" + getUnitId() + "] the applovin[ adId: " + ad.getAdIdNumber() + " zoneId: " + ad.getZoneId() + "] banner ad has been loaded.");
		// Storing the ad before marking success means showBanner renders the new ad from then on.
		mCurApplovinAd = ad;
		mBannerCacheState = NewBannerAdBase.BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;

		super.onCacheSucceed();
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		ZenLog.print(TAG, "[" + getUnitId() + "] the applovin banner ad is failed to load (errorCode: " + errorCode + ")");
		mBannerCacheState = NewBannerAdBase.BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;

		// The numeric code is passed on as text, e.g. -1 becomes "-1".
		super.onCacheFailed(errorCode + "");
	}
}
