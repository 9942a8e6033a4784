/*
 * Wraps one ad-SDK banner spot and its on-screen container. The constructor builds the spot, a
 * view unit controller and a LinearLayout container, requests an ad at once, and starts a
 * self-repeating bounce-in animation on the container. The request callbacks record the cache
 * state, and a success also tells the manager. showBannerAd attaches the container at the bottom
 * of the activity's content and binds it to the controller only when the manager allows the
 * current orientation. m_bannerAdShowing is the shared switch: repeat show calls are ignored while
 * it is set, and orientation changes re-place the banner only while it is set.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.brilano.ad.FyberBannerViewManager;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class FyberBannerViewController extends BannerViewControllerBase implements InneractiveAdSpot.RequestListener,
		InneractiveAdViewEventsListener {
	/**
	 * Set by the first showBannerAd call even when the orientation is not allowed, and cleared
	 * only by hideBannerAd.
	 */
	private boolean m_bannerAdShowing = false;
	/**
	 * Stays INITIAL until a request callback for mSpot arrives; each later callback overwrites it,
	 * so the last result wins.
	 */
	private BANNER_CACHE_STATE m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;
	private String m_spotId = "";
	private Activity m_activity = null;
	private Context m_context = null;
	private FyberBannerViewManager m_fyberBannerViewManager = null;
	/**
	 * Seconds between animation runs. It is static, so setBannerAnimationInterval changes it for
	 * every instance, and each run reads it when it schedules the next one: 120 gives 120 * 1000 =
	 * 120000 ms.
	 */
	private static int s_adAnimInterval = 120;

	/**
	 * Only compared in setBannerPosition to detect a change; setPosition does not read it.
	 */
	private int m_bannerPos = 0;

	/**
	 * Handle to the running animation, kept so the next run can stop it before starting another on
	 * the same view.
	 */
	private YoYo.YoYoString m_animationRope = null;
	private Runnable m_animTask = null;

	private static String TAG = "adchannel_fyber";

	public FyberBannerViewController(final Activity activity, String spotId,
			FyberBannerViewManager fyberBannerViewManager) {
		m_spotId = spotId;
		m_fyberBannerViewManager = fyberBannerViewManager;
		m_activity = activity;
		m_context = activity;

		// The unit controller is added to the spot before any request, so the spot has a unit to
		// fill when the ad arrives.
		mSpot = InneractiveAdSpotManager.get().createSpot();
		mSpot.setRequestListener(this);

		mController = new InneractiveAdViewUnitController();
		mController.setEventsListener(this);
		mSpot.addUnitController(mController);

		// Created once and reused for every attach and detach, so it can have at most one parent
		// at a time.
		mLayout = new LinearLayout(m_activity);
		mLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		loadBannerAd();

		// animation
		m_animTask = new Runnable() {
			// Each run reschedules itself, so the animation repeats every s_adAnimInterval
			// seconds.
			public void run() {

				if (m_animationRope != null) {
					m_animationRope.stop(true);
				}

				// Plays for 1000 ms on the container, whether or not it is attached.
				m_animationRope = YoYo.with(Techniques.BounceInLeft).duration(1000).playOn(mLayout);

				ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
			}
		};

		// The first run waits one full interval; it does not start at once.
		ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
	}

	public boolean cacheSucceeded() {
		return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
	}

	public boolean cacheFailed() {
		return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
	}

	public void loadBannerAd() {
		// The request object is built on the caller's thread, but requestAd itself is posted to
		// the UI thread. The catch covers only the posting, not errors thrown later inside run.
		final InneractiveAdRequest adRequest = new InneractiveAdRequest(m_spotId);
		try {
			ZenSDK.AsyncRunOnUiThread(new Runnable() {
				public void run() {
					mSpot.requestAd(adRequest);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean willShowBannerAd() {
		boolean bLandscape = isLandscape();
		boolean bLandscapeBannerAdSupported = m_fyberBannerViewManager.getLandscapeSupported();
		boolean bPortraitBannerAdSupported = m_fyberBannerViewManager.getPortraitSupported();

		// Only the flag for the current orientation counts: in portrait with portrait unsupported
		// this returns false even when landscape is supported.
		if ((bLandscape && bLandscapeBannerAdSupported) || (!bLandscape && bPortraitBannerAdSupported)) {
			return true;
		}

		return false;
	}

	public void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
		// The two parameters are only logged; the decision comes from the manager's flags through
		// willShowBannerAd.
		ZenLog.print(TAG, "[" + m_spotId + "] showBannerAd(landscapeBannerAdSupported: " + landscapeBannerAdSupported
				+ ", portraitBannerAdSupported: " + portraitBannerAdSupported + ") is called.");
		// Reported on every call, including repeat calls that return just below.
		super.bannerShow(ZenConstants.getAdChannelNameFyber(), m_spotId);

		if (m_bannerAdShowing) {
			return;
		}
		// Set before the orientation check, so a request in an unsupported orientation still
		// counts as showing, and onOrientationChanged can show it later.
		m_bannerAdShowing = true;

		// Reset to 0 and given the current time only when the banner is really displayed.
		super.setShowBeginTime(0);
		
		if (willShowBannerAd()) {
			ZenLog.print(TAG, "[" + m_spotId + "] the banner ad will be shown");
			
			super.setShowBeginTime(System.currentTimeMillis());

			super.bannerShowSucceeded(ZenConstants.getAdChannelNameFyber(), m_spotId);

			setPosition(false);
			// Made visible again because hideBannerImplementation leaves the container GONE.
			mLayout.setVisibility(View.VISIBLE);
			mController.bindView(mLayout);

		}
	}

	public void hideBannerAd() {
		// Cleared first, so later orientation changes leave the banner hidden.
		m_bannerAdShowing = false;

		ZenLog.print(TAG, "[" + m_spotId + "] the banner ad will be hidden");

		hideBannerImplementation();

		super.bannerHide(ZenConstants.getAdChannelNameFyber(), m_spotId);
	}

	public void setBannerPosition(int bannerPos) {
		if (m_bannerPos != bannerPos) {
			m_bannerPos = bannerPos;
			// Only an attached banner is placed again: detached first, then added again.
			if (mLayout.getParent() != null) {
				// Detached first because addContentView in setPosition needs the container to have
				// no parent.
				hideBannerImplementation();
				setPosition(false);
				mLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setBannerAnimationInterval(int interval) {
		s_adAnimInterval = interval;
	}

	public void onOrientationChanged() {
		ZenLog.print(TAG, "[" + m_spotId
				+ " the banner ad will adjust according to the fact that device orientation has changed");

		// A banner that was never asked for, or was hidden, stays off-screen.
		if (!m_bannerAdShowing) {
			return;
		}

		// Always detached; it is attached again only if the new orientation is allowed.
		hideBannerImplementation();
		if (!willShowBannerAd()) {
			return;
		}

		setPosition(true);
		mLayout.setVisibility(View.VISIBLE);
		// Bound here too: a banner asked for in an unsupported orientation was never bound.
		mController.bindView(mLayout);
	}

	private boolean isLandscape() {
		Configuration configuration = m_context.getResources().getConfiguration();
		boolean bLandscape = false;
		// Portrait and undefined orientations both count as not landscape.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bLandscape = true;
		}
		return bLandscape;
	}

	/**
	 * The orientation flag is unused. This also sets keep-screen-on on the window, and that flag is
	 * never cleared here.
	 */
	private void setPosition(boolean orientationChanged) {
		Window window = m_activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		LayoutParams lpAddContentView = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Bottom-centred, full width, as high as its content, laid over the activity's existing
		// content.
		lpAddContentView.gravity = Gravity.BOTTOM | Gravity.CENTER;

		// addContentView throws if mLayout already has a parent; callers detach it first. The
		// exception is logged and swallowed.
		try {
			m_activity.addContentView(mLayout, lpAddContentView);
		} catch (Exception e) {
			ZenLog.print(TAG, "[" + getFyberUnitId()
					+ "] the fyber banner ad throw exception when acivity calling the [addContentView] method.");
			e.printStackTrace();
		}
	}

	/**
	 * Written only by the request callbacks and read by cacheSucceeded and cacheFailed.
	 */
	private enum BANNER_CACHE_STATE {
		BANNER_CACHE_STATE_INITIAL, BANNER_CACHE_STATE_SUCCEEDED, BANNER_CACHE_STATE_FAILED
	}

	/**
	 * Assigned in the constructor before any other method can run.
	 */
	private LinearLayout mLayout;
	private InneractiveAdSpot mSpot;
	private InneractiveAdViewUnitController mController;

	public String getFyberUnitId() {
		return m_spotId;
	}

	@Override
	public void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errCode) {

		// Compared by identity, so callbacks for any other spot are ignored.
		if (spot != mSpot) {
			return;
		}
		ZenLog.print(TAG, "[" + m_spotId + "]" + "the banner ad is failed to load (error: " + errCode.toString() + ")");

		// Only the state changes here; the manager and the base class are not told.
		m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
	}

	@Override
	public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot) {

		if (spot != mSpot) {
			return;
		}
		ZenLog.print(TAG, "[" + m_spotId + "] the banner ad is loaded");

		m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
		// The manager hears of the success before the base class is told of the load.
		m_fyberBannerViewManager.onCacheSucceeded(m_spotId);

		super.bannerLoadSucceeded(ZenConstants.getAdChannelNameFyber(), m_spotId);
	}

	@Override
	public void onAdImpression(InneractiveAdSpot spot) {
		ZenLog.print(TAG, "onAdImpression");
	}

	@Override
	public void onAdClicked(InneractiveAdSpot spot) {
		ZenLog.print(TAG, "onAdClicked");
		
		super.bannerClicked(ZenConstants.getAdChannelNameFyber(), m_spotId);
	}

	@Override
	public void onAdWillCloseInternalBrowser(InneractiveAdSpot spot) {
		ZenLog.print(TAG, "onAdWillCloseInternalBrowser");
		// Closing the in-ad browser is reported as a banner close.
		super.bannerClosed(ZenConstants.getAdChannelNameFyber(), m_spotId);

	}

	@Override
	public void onAdWillOpenExternalApp(InneractiveAdSpot spot) {
		ZenLog.print(TAG, "onAdWillOpenExternalApp");
	}

	@Override
	public void onAdExpanded(InneractiveAdSpot spot) {
		ZenLog.print(TAG, "onAdExpanded");
	}

	@Override
	public void onAdResized(InneractiveAdSpot spot) {
		ZenLog.print(TAG, "onAdResized");
	}

	@Override
	public void onAdCollapsed(InneractiveAdSpot spot) {
		ZenLog.print(TAG, "onAdCollapsed");
	}

	@Override
	public void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError error) {
	}

	private void hideBannerImplementation() {
		// Hidden before removal; when there is no parent, the container is only hidden.
		mLayout.setVisibility(View.GONE);
		ViewParent parent = mLayout.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(mLayout);
		}
	}
}
