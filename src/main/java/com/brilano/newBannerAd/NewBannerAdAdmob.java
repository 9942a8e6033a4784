/*
 * Shows an AdMob banner as wide as the screen in dp and 50 dp tall, attached to the activity's
 * content view at the bottom centre, or at the top when mBannerPos is 1. The constructor builds
 * the AdView, registers this object as its ad listener and starts the first load. loadBanner
 * passes the base class interval check and then posts the request to the UI thread. AdMob
 * callbacks set the shared mBannerCacheState and forward to the base hooks for cache, show, hide,
 * click and close, which keep the timing state.
 */
package com.brilano.newBannerAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class NewBannerAdAdmob extends NewBannerAdBase
{
	private static String TAG = "NewBannerAdmob";
	private AdView mBannerView  = null;
	/**
	 * Layout choice read by setPosition: 1 gives top gravity and any other value gives bottom
	 * centre; nothing in this class assigns it, so it stays 0.
	 */
	private int mBannerPos = 0;

	public NewBannerAdAdmob(Activity activity,String unitId,int refreshTime,boolean isSwicthLoad, final int loadInterval)
	{
		super(activity,"channel_admob", unitId, refreshTime,isSwicthLoad,loadInterval);

		DisplayMetrics dm = new DisplayMetrics();
		
		((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		
		int width  = dm.widthPixels;

		// Screen width converted from pixels to dp, e.g. 1080 px at density 3.0 gives 360 dp, so
		// the banner spans the full width.
		float dp_x = width/dm.density;
		
		final int bannerWidth = (int)(dp_x);
		final int bannerHeight = 50;
		
		mBannerView = new AdView(mActivity);
		
		// The base class extends AdListener, so onAdLoaded, onAdFailedToLoad, onAdOpened and
		// onAdClosed below receive this view's events.
		mBannerView.setAdListener(this);
		
		AdSize bannerSize = new AdSize(bannerWidth, bannerHeight);

		mBannerView.setAdSize(bannerSize);
		mBannerView.setAdUnitId(unitId);
		mBannerView.setBackgroundColor(Color.TRANSPARENT);
		
		// On the first load lastLoadTimeStamp is 0, so the gap in seconds is huge and the interval
		// check lets the request through.
		loadBanner();
	}

	public void onOrientationChanged()
	{
		// Acts only while showing: the view is detached and added again so the new layout takes
		// effect.
		if(mBannerAdShowing == false)
		{
			return ;
		}

		hideBannerImplementation();
		setPosition(true);
		mBannerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadBanner()
	{
		// When the check fails, the cache state, timestamp and force flag are left as they were.
		if(!shoudLoadBanner())
			return ;
		
		// The base call resets the cache state to initial, records the load time and clears the
		// force flag before the request goes out.
		super.loadBanner();
		
		final AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

		try{
			// loadAd runs on the UI thread; an exception while posting is printed and the cache
			// state stays initial.
			ZenSDK.AsyncRunOnUiThread(new Runnable(){
				public void run() {
					mBannerView.loadAd(adRequest);
				}});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void showBanner()
	{
		super.showBanner();

		// The base showBanner only logs, so a repeat call returns here without adding the view
		// again or reporting a second show.
		if(mBannerAdShowing)
		{
			return ;
		}

		mBannerAdShowing = true;
		
		setShowBeginTime(0); 
		ZenLog.print(TAG, "[" + getUnitId() + "] the banner ad will be shown");
		// A nonzero begin time is what lets onHideSucceed report the hide and add shown time.
		setShowBeginTime(System.currentTimeMillis()); 
		setPosition(false);
		mBannerView.setVisibility(View.VISIBLE);
		
		super.onShowSucceed();
	}

	@Override
	public void hideBanner() {
		super.hideBanner();
		// Runs even when nothing is showing; onHideSucceed then skips reporting because the begin
		// time is 0.
		hideBannerImplementation();
		super.onHideSucceed();
	}


	@Override
	public void onAdLoaded() {

		ZenLog.print(TAG, "[" + getUnitId() + "] the banner ad is loaded");
		mBannerCacheState = NewBannerAdBase.BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
		
		super.onCacheSucceed();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Error code used as an index, e.g. 2 gives "ERROR_CODE_NETWORK_ERROR", while -1 or 7
		// gives "UNKNOWN ERROR".
		String [] err_codes = {"ERROR_CODE_INTERNAL_ERROR", "ERROR_CODE_INVALID_REQUEST", "ERROR_CODE_NETWORK_ERROR", "ERROR_CODE_NO_FILL"};
		String err_code_str = null;
		if (errorCode>=0 && errorCode < err_codes.length)
			err_code_str = err_codes[errorCode];
		else
			err_code_str = "UNKNOWN ERROR";

		mBannerCacheState = NewBannerAdBase.BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;

		super.onCacheFailed(err_code_str);
	}

	private void hideBannerImplementation() {
		mBannerView.setVisibility(View.GONE);
		// Removing the view from its parent allows setPosition to add it again, since Android
		// refuses to add a view that already has a parent.
		ViewGroup viewGroup = (ViewGroup)mBannerView.getParent();
		if(viewGroup != null)
		{
			viewGroup.removeView(mBannerView);
		}
	}

	private void setPosition(boolean isLandscape)
	{
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Rect rect = getDisplaySize();
		int display_height = isLandscape?rect.height():rect.width();
		int display_width  = isLandscape?rect.width():rect.height();

		float item_top  = mBannerView.getAdSize().getHeightInPixels(mActivity);
		
		if(mBannerPos == 1)
		{
			item_top  = mBannerView.getAdSize().getHeightInPixels(mActivity);
		}

		// Measuring with unspecified specs gives the ad's own size, which then sets the layout
		// width and height.
		mBannerView.measure(0, 0);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mBannerView.getMeasuredWidth(),mBannerView.getMeasuredHeight());
		if(mBannerPos == 1)
		{
			params.gravity = Gravity.TOP;
		}
		else
		{
			params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		}
		
		try
		{
			// If adding fails the exception is printed and the banner stays unattached, although
			// it is still marked showing.
			mActivity.addContentView(mBannerView, params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onAdClosed() {

		super.onClosed();
	}

	@Override
	public void onAdOpened() {
		// Opening the ad is reported as a click.
		super.onClicked();
	}

	
}
