/*
 * Shows one AppLovin MAX banner unit inside the activity's content view. The constructor creates
 * the MaxAdView, starts a load and schedules a repeating entrance animation; the load callbacks
 * set the cache state and notify MaxRebornBannerViewManager. showBannerAd and onOrientationChanged
 * attach the view only when the manager allows banners in the current orientation, and
 * hideBannerImplementation detaches it and stops its refresh. Events reach the base class under
 * the maxReborn channel name and this unit id.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.brilano.ad.MaxRebornBannerViewManager;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

/**
 * Banner controller for one AppLovin MAX ad unit, after the AdMob and Fyber controllers: loads at
 * construction, attaches the view to the activity content while shown (bottom, or top for
 * position 1), and replays an entrance animation on a fixed timer.
 */
public class MaxRebornBannerViewController extends BannerViewControllerBase implements MaxAdViewAdListener {
	private static String TAG = "adchannel_maxReborn";
	/**
	 * Whether the game wants the banner shown; it stays true in an unsupported orientation, so
	 * onOrientationChanged can attach the banner later.
	 */
	private boolean m_bannerAdShowing = false;
	/**
	 * Starts INITIAL, so cacheSucceeded and cacheFailed are both false until the first load
	 * answers.
	 */
	private BANNER_CACHE_STATE m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;

	private MaxAdView m_bannerView = null;
	private Activity m_activity = null;
	private Context m_context = null;
	private String m_adUnitId = null;
	private MaxRebornBannerViewManager m_maxRebornBannerViewManager = null;

	// 0: bottom, 1: top
	private int m_bannerPos = 0;

	/**
	 * Seconds between entrance animations, shared by every instance.
	 */
	private static int s_adAnimInterval = 120;

	private Runnable m_animTask;
	/**
	 * The animation in progress, kept so the next run can stop it before starting another on the
	 * same view.
	 */
	private YoYo.YoYoString m_animationRope = null;

	public MaxRebornBannerViewController(Activity activity, String adUnitId, MaxRebornBannerViewManager maxRebornBannerViewManager) {
		m_adUnitId = adUnitId;
		m_maxRebornBannerViewManager = maxRebornBannerViewManager;
		m_activity = activity;
		m_context = activity;

		m_bannerView = new MaxAdView(adUnitId, m_activity);
		m_bannerView.setListener(this);
		m_bannerView.setBackgroundColor(Color.TRANSPARENT);

		loadBannerAd();

		m_animTask = new Runnable() {
			@Override
			public void run() {
				if (m_animationRope != null) {
					m_animationRope.stop(true);
				}
				m_animationRope = YoYo.with(Techniques.BounceInLeft).duration(1000).playOn(m_bannerView);

				// The interval is read on each run, so a value from setBannerAnimationInterval
				// applies from the next scheduling; the default 120 gives 120 * 1000 = 120000 ms.
				ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
			}
		};
		// The first animation runs one full interval after construction, not at once.
		ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
	}

	public boolean cacheSucceeded() {
		return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
	}

	public boolean cacheFailed() {
		return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
	}

	/**
	 * The catch covers only the posting; the load's outcome arrives later in onAdLoaded or
	 * onAdLoadFailed.
	 */
	public void loadBannerAd() {
		try {
			ZenSDK.AsyncRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					m_bannerView.loadAd();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For example, portrait with portrait unsupported gives false whatever the landscape flag
	 * says.
	 */
	private boolean willShowBannerAd() {
		boolean isLandscape = isLandscape();
		boolean landscapeBannerAdSupported = m_maxRebornBannerViewManager.getLandscapeSupported();
		boolean portraitBannerAdSupported = m_maxRebornBannerViewManager.getPortraitSupported();
		return ((isLandscape && landscapeBannerAdSupported) || (!isLandscape && portraitBannerAdSupported));
	}

	/**
	 * The two arguments are only logged; the decision uses the manager's flags through
	 * willShowBannerAd.
	 */
	public void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
		ZenLog.print(TAG, "[" + m_adUnitId + "] showBannerAd(landscapeBannerAdSupported: " + landscapeBannerAdSupported
				+ ", portraitBannerAdSupported: " + portraitBannerAdSupported + ") is called.");

		// Reported on every call, before the check for a banner already showing.
		super.bannerShow(ZenConstants.getAdChannelNameMaxReborn(), m_adUnitId);

		if (m_bannerAdShowing) {
			return;
		}
		m_bannerAdShowing = true;

		// Cleared first and set only when the banner really goes on screen, so a request in an
		// unsupported orientation records no start time.
		setShowBeginTime(0);

		if (!willShowBannerAd())
			return;

		setShowBeginTime(System.currentTimeMillis());
		super.bannerShowSucceeded(ZenConstants.getAdChannelNameMaxReborn(), m_adUnitId);

		ZenLog.print(TAG, "[" + m_adUnitId + "] the banner ad will be shown");

		setPosition(false);
		m_bannerView.startAutoRefresh();
		m_bannerView.setVisibility(View.VISIBLE);
	}

	public void hideBannerAd() {
		// Cleared before detaching, so a later orientation change leaves the banner hidden.
		m_bannerAdShowing = false;
		ZenLog.print(TAG, "[" + m_adUnitId + "] the banner ad will be hidden");
		hideBannerImplementation();
		super.bannerHide(ZenConstants.getAdChannelNameMaxReborn(), m_adUnitId);
	}

	public void setBannerPosition(int bannerPos) {
		if (m_bannerPos != bannerPos) {
			m_bannerPos = bannerPos;
			// Only an attached banner moves now: it is detached and added again at the new place.
			if (m_bannerView.getParent() != null) {
				hideBannerImplementation();
				setPosition(false);
				m_bannerView.startAutoRefresh();
				m_bannerView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setBannerAnimationInterval(int interval) {
		// Static field: the interval changes for every banner controller, not only this one.
		s_adAnimInterval = interval;
	}

	public void onOrientationChanged() {
		ZenLog.print(TAG, "[" + m_adUnitId + " the banner ad will adjust according to the fact that device orientation has changed");
		if (!m_bannerAdShowing) {
			return;
		}

		// Detached first so setPosition can add it again under the new orientation's layout; in an
		// unsupported orientation it stays detached while m_bannerAdShowing stays true.
		hideBannerImplementation();

		if (!willShowBannerAd())
			return;

		setPosition(true);
		m_bannerView.startAutoRefresh();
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
	 * Adds the banner, 50 dp high (90 dp on tablets), to the activity content; the view must have
	 * no parent, otherwise the add fails and the failure is only logged.
	 */
	private void setPosition(boolean orientationChanged) {
		m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 50 dp on phones and 90 dp on tablets, converted to pixels.
		int heightPx = AppLovinSdkUtils.dpToPx(m_activity, AppLovinSdkUtils.isTablet(m_activity) ? 90 : 50);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
		// Any position other than 1 puts the banner at the bottom, centered.
		if (m_bannerPos == 1) {
			layoutParams.gravity = Gravity.TOP;
		} else {
			layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}

		try {
			m_activity.addContentView(m_bannerView, layoutParams);
		} catch (Exception e) {
			ZenLog.print(TAG, "[" + m_adUnitId
					+ "] the maxReborn banner ad throw exception when acivity calling the [addContentView] method.");
			e.printStackTrace();
		}
	}

	/**
	 * Hides and detaches the view, and stops its refresh until it is shown again.
	 */
	private void hideBannerImplementation() {
		m_bannerView.stopAutoRefresh();
		m_bannerView.setVisibility(View.GONE);

		ViewParent parent = m_bannerView.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(m_bannerView);
		}
	}

	public String getMaxRebornUnitId() {
		return m_adUnitId;
	}

	@Override
	public void onAdLoaded(MaxAd ad) {
		ZenLog.print(TAG, "[" + m_adUnitId + "] the banner ad is loaded");

		// The state is set before the manager is told, so cacheSucceeded already holds when the
		// manager is notified.
		m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;

		m_maxRebornBannerViewManager.onCacheSucceeded(m_adUnitId);

		super.bannerLoadSucceeded(ZenConstants.getAdChannelNameMaxReborn(), m_adUnitId);
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		ZenLog.print(TAG, "[" + m_adUnitId + "]" + "the banner ad is failed to load (error: " + error.getCode() + " "
				+ error.getMessage() + ")");

		// Only the state is recorded here; no new load is started.
		m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
	}

	@Override
	public void onAdClicked(MaxAd ad) {
		super.bannerClicked(ZenConstants.getAdChannelNameMaxReborn(), m_adUnitId);
	}

	@Override
	public void onAdCollapsed(MaxAd ad) {
		// A collapsed banner is reported as a close.
		super.bannerClosed(ZenConstants.getAdChannelNameMaxReborn(), m_adUnitId);
	}

	@Override
	public void onAdExpanded(MaxAd ad) {
		ZenLog.print(TAG, "onAdExpanded");
	}

	@Override
	public void onAdDisplayed(MaxAd ad) {
		ZenLog.print(TAG, "onAdDisplayed");
	}

	@Override
	public void onAdHidden(MaxAd ad) {
		ZenLog.print(TAG, "onAdHidden");
	}

	@Override
	public void onAdDisplayFailed(MaxAd ad, MaxError error) {
		ZenLog.print(TAG, "onAdDisplayFailed");
	}
}
