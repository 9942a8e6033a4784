/*
 * Wraps one AdMob 320x50 banner for an activity: the constructor builds the view, starts a load
 * and schedules a repeating bounce animation, and the load callbacks record a cache state that the
 * owning manager can query. showBannerAd and hideBannerAd flip a showing flag. While that flag is
 * set, the view sits in the activity's content at the top or bottom, and onOrientationChanged or
 * setBannerPosition take it out and add it again. Whether it is attached depends on the manager's
 * per-orientation support flags, checked against the current configuration.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brilano.ad.AdMobBannerViewManager;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class AdmobBannerViewController extends BannerViewControllerBase {
	private static String TAG = "adchannel_admob";
	private boolean m_bannerAdShowing = false;
	/**
	 * Starts INITIAL and is changed only by the load callbacks; loadBannerAd leaves it as is, so
	 * after a failure cacheFailed stays true until a later load succeeds.
	 */
	private BANNER_CACHE_STATE m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;

	private AdView m_bannerView = null;
	private Activity m_activity = null;
	private Context m_context = null;
	private String m_admobUnitId = null;
	private AdMobBannerViewManager m_admobBannerViewManager = null;
	
	// 0: bottom, 1: top
	private int m_bannerPos = 0;
	
	/**
	 * Seconds between bounce animations. It is static, so one setBannerAnimationInterval call
	 * changes it for every controller, and it is read each time the task reschedules: 120 gives a
	 * 120000 ms delay.
	 */
	private static int s_adAnimInterval = 120;

	public AdmobBannerViewController(Activity activity, String admobUnitId, AdMobBannerViewManager adMobBannerViewManager) {
		this.m_admobUnitId = admobUnitId;
		this.m_admobBannerViewManager = adMobBannerViewManager;
		
		m_activity = activity;
		m_context = activity;

		m_bannerView = new AdView(m_context);
		m_bannerView.setAdListener(this);
		m_bannerView.setAdSize(new AdSize(320, 50));
		m_bannerView.setAdUnitId(admobUnitId);
		m_bannerView.setBackgroundColor(Color.TRANSPARENT);
		
		// The load starts at once, before any show request, so the ad may already be cached when
		// showBannerAd first runs.
		loadBannerAd();
		
		// Reschedules itself after each run, so the bounce repeats for the controller's lifetime;
		// the previous animation is stopped first so two never overlap. The task does not check
		// whether the banner is shown.
		m_animTask = new Runnable() {
			@Override
			public void run() {
				if(m_animationRope != null){
					m_animationRope.stop(true);
				}
				m_animationRope = YoYo.with(Techniques.BounceInLeft)
		                .duration(1000)
		                .playOn(m_bannerView);
				
				ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
			}
		};
		ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
		
	}

	public boolean cacheSucceeded() {
		return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
	}

	public boolean cacheFailed() {
		return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
	}

	/**
	 * The request is built on the calling thread, but loadAd is posted to the UI thread; the catch
	 * covers only posting the task, not errors thrown later inside it.
	 */
	public void loadBannerAd() {
		final com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("518CC31D3475CC11F4DC27A821B3C953").build();
		
		try {
			ZenSDK.AsyncRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					m_bannerView.loadAd(adRequest);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean willShowBannerAd() {
		boolean isLandspace = isLandscape();
		boolean landscapeBannerAdSupported = m_admobBannerViewManager.getLandscapeSupported();
		boolean portraitBannerAdSupported = m_admobBannerViewManager.getPortraitSupported();
		return ((isLandspace && landscapeBannerAdSupported) || (!isLandspace && portraitBannerAdSupported)); 
	}

	/**
	 * The two flags are only logged; support is read from the manager in willShowBannerAd.
	 * bannerShow is reported on every call, including repeats that return early.
	 */
	public void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
		ZenLog.print(TAG, "[" + m_admobUnitId + "] showBannerAd(landscapeBannerAdSupported: " + landscapeBannerAdSupported + ", portraitBannerAdSupported: " + 
				portraitBannerAdSupported + ") is called.");
		
		super.bannerShow(ZenConstants.getAdChannelNameAdmob(), m_admobUnitId);
				
		if (m_bannerAdShowing) {
			return;
		}
		
		// Set before the orientation check so that, if the current orientation is unsupported, a
		// later onOrientationChanged can still attach the banner.
		m_bannerAdShowing = true;
		
		// A zero begin time marks a request that did not reach the screen; only an attached banner
		// gets the current time.
		setShowBeginTime(0);
		
		if (!willShowBannerAd())
			return;
		
		setShowBeginTime(System.currentTimeMillis());
		super.bannerShowSucceeded(ZenConstants.getAdChannelNameAdmob(), m_admobUnitId);
		
		// the actual banner ad shown
		ZenLog.print(TAG, "[" + m_admobUnitId + "] the banner ad will be shown");

		setPosition(false);
		m_bannerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Clearing the flag stops onOrientationChanged from re-attaching the banner; the loaded ad
	 * stays in the view.
	 */
	public void hideBannerAd() {
		m_bannerAdShowing = false;
		ZenLog.print(TAG, "[" + m_admobUnitId + "] the banner ad will be hidden");
		hideBannerImplementation();
		super.bannerHide(ZenConstants.getAdChannelNameAdmob(), m_admobUnitId);
	}

	public void setBannerPosition(int bannerPos) {
		if (m_bannerPos != bannerPos) {
			m_bannerPos = bannerPos;
			// Only an attached banner moves now: it is detached and added again at the new place.
			if (m_bannerView.getParent() != null) {
				hideBannerImplementation();
				setPosition(false);
				m_bannerView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setBannerAnimationInterval(int interval) {
		s_adAnimInterval = interval;
	}

	public void onOrientationChanged() {
		ZenLog.print(TAG, "[" + m_admobUnitId + " the banner ad will adjust according to the fact that device orientation has changed");
		if (m_bannerAdShowing == false) {
			return;
		}

		hideBannerImplementation();
		
		if(!willShowBannerAd())
			return;
		
		setPosition(true);
		m_bannerView.setVisibility(View.VISIBLE);
	}

	private enum BANNER_CACHE_STATE {
		BANNER_CACHE_STATE_INITIAL,
		BANNER_CACHE_STATE_SUCCEEDED,
		BANNER_CACHE_STATE_FAILED
	}

	private boolean isLandscape() {
		return (m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * Keeps the screen on, measures the banner and adds it to the activity's content with top or
	 * bottom-centre gravity. The view must be detached first: adding a view that already has a
	 * parent throws, and here that is only printed.
	 */
	private void setPosition(boolean orientationChanged) {
		m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Rect displaySize = getDisplaySize();
		int displayWidth = orientationChanged ? displaySize.height() : displaySize.width();
		int displayHeight = orientationChanged ? displaySize.width() : displaySize.height();
		int bannerHeight = m_bannerView.getAdSize().getHeightInPixels(m_activity);
		int bannerWidth = m_bannerView.getAdSize().getHeightInPixels(m_activity);
		if (m_bannerPos == 1) {
			bannerWidth = m_bannerView.getAdSize().getHeightInPixels(m_activity);
		}

		// measure(0, 0) uses UNSPECIFIED specs, so the layout params take the banner's natural
		// size instead of the full width.
		m_bannerView.measure(0, 0);

		int measuredWidth = m_bannerView.getMeasuredWidth();
		int measuredHeight = m_bannerView.getMeasuredHeight();

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(measuredWidth, measuredHeight);
		if (m_bannerPos == 1) {
			layoutParams.gravity = Gravity.TOP;
		} else {
			layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}

		try {
			m_activity.addContentView(m_bannerView, layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		String errorStr = "UNKNOWN ERROR";
		// Indexed by error code: 3 gives ERROR_CODE_NO_FILL, while a negative code or 4 and above
		// keeps UNKNOWN ERROR.
		String[] errorCodes = { "ERROR_CODE_INTERNAL_ERROR", "ERROR_CODE_INVALID_REQUEST", "ERROR_CODE_NETWORK_ERROR",
				"ERROR_CODE_NO_FILL" };
		if (errorCode >= 0 && errorCode < errorCodes.length) {
			errorStr = errorCodes[errorCode];
		}
		ZenLog.print(TAG, "[" + m_admobUnitId + "]" + "the banner ad is failed to load (error: " + errorStr + ")");

		m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
	}

	@Override
	public void onAdLoaded() {
		ZenLog.print(TAG, "[" + m_admobUnitId + "] the banner ad is loaded");

		m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;

		m_admobBannerViewManager.onCacheSucceeded(m_admobUnitId);
		
		super.bannerLoadSucceeded(ZenConstants.getAdChannelNameAdmob(), m_admobUnitId);
	}

	public String getAdmobUnitId() {
		return m_admobUnitId;
	}

	private Rect getDisplaySize() {
		int width = m_activity.getWindow().getDecorView().getWidth();
		int height = m_activity.getWindow().getDecorView().getHeight();
		return new Rect(0, 0, width, height);
	}
	
	private Runnable m_animTask;
	private YoYo.YoYoString m_animationRope = null;

	/**
	 * Detaching after hiding is what lets setPosition add the view again.
	 */
	private void hideBannerImplementation() {
		m_bannerView.setVisibility(View.GONE);

		ViewParent parent = m_bannerView.getParent();
		if (parent != null) {
			((ViewGroup)parent).removeView(m_bannerView);
		}
	}
	@Override
	public void onAdClosed() {
		super.bannerClosed(ZenConstants.getAdChannelNameAdmob(), m_admobUnitId);
	}
	@Override
	public void onAdOpened() {
		super.bannerClicked(ZenConstants.getAdChannelNameAdmob(), m_admobUnitId);
	}
}
