/*
 * Loads one AppLovin banner for a zone id and shows it in a layout pinned to the bottom centre of
 * the activity content. The ad service's load callback stores the ad, marks the cache state and
 * tells the manager and the base class. showBannerAd attaches the layout and renders the stored
 * ad, and hideBannerAd detaches it. The manager's landscape and portrait settings decide whether
 * the banner may appear in the current orientation. A self-reposting task replays a bounce
 * animation on the layout while the controller lives.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.brilano.ad.ApplovinBannerViewManager;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class ApplovinBannerViewController extends BannerViewControllerBase implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener{

	/**
	 * Log tag used for every message from this controller.
	 */
	private static String TAG = "adchannel_applovin";
	
	/**
	 * The state stays INITIAL until the first load callback arrives; after that only the last
	 * result counts.
	 */
	private enum BANNER_CACHE_STATE {
		BANNER_CACHE_STATE_INITIAL,
		BANNER_CACHE_STATE_SUCCEEDED,
		BANNER_CACHE_STATE_FAILED;
	}

	/**
	 * Points to this object so the anonymous Runnable in loadBannerAd can pass the controller as
	 * the load listener.
	 */
	private ApplovinBannerViewController m_applovinBannerViewController = null;
    
    /**
     * Set by a show request even when the orientation check then blocks display, so
     * onOrientationChanged can attach the banner later.
     */
    private boolean m_bannerAdShowing = false;
    
    private BANNER_CACHE_STATE m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;

    private AppLovinAdView m_applovinAdView = null;
    
    private Activity m_activity = null;
    
    private Context m_context = null;
    
    private String m_applovinUnitId = null;
    
    private ApplovinBannerViewManager m_applovinBannerViewManager = null;
    
    private int m_bannerPos = 0;
        
    private LinearLayout m_layout = null;
    
    /**
     * Seconds between bounce replays, shared by all instances; the default 120 gives a delay of
     * 120000 ms.
     */
    private static int s_adAnimInterval = 120;
    
    /**
     * The animation currently playing, kept so the next replay can stop it first.
     */
    private YoYo.YoYoString m_animationRope = null;
    
    private Runnable m_animTask = null;
	
    /**
     * Filled by adReceived and rendered by showBannerAd; it holds null until a load succeeds.
     */
    private com.applovin.sdk.AppLovinAd m_curApplovinAd = null;
	
    /**
     * Builds the ad view and its wrapping layout, starts the first load and schedules the first
     * animation replay.
     */
    public ApplovinBannerViewController(Activity activity, String applovinUnitId, ApplovinBannerViewManager applovinBannerViewManager) {
    	super();
		m_applovinUnitId = applovinUnitId;
		m_applovinBannerViewManager = applovinBannerViewManager;
		m_activity = activity;
		m_context = activity;
		m_applovinBannerViewController = this;
		m_applovinAdView = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
	
		// Auto-destroy is switched off; the same ad view is detached and re-added by hide and show
		// many times.
		m_applovinAdView.getAdViewController().setAutoDestroy(false);
		
		// This controller receives the view's load, display and click events.
		m_applovinAdView.setAdLoadListener(this);
	 	m_applovinAdView.setAdDisplayListener(this);
	 	m_applovinAdView.setAdClickListener(this);
         
		m_layout = new LinearLayout(m_activity);
		m_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
	 	RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	 	adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	 	m_layout.addView(m_applovinAdView, adParams);
	 	
        loadBannerAd();
        
        // replays the bounce animation on the banner every s_adAnimInterval seconds
        m_animTask = new Runnable() {
			
			@Override
			public void run() {
				if(m_animationRope != null) {
					m_animationRope.stop(true);
				}
				m_animationRope = YoYo.with(Techniques.BounceInLeft).duration(1000).playOn(m_layout);
				ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
			}
		};
		// The first replay runs one full interval after construction; each run then posts itself
		// again.
		ZenSDK.AsyncRunOnUiThreadDelayed(m_animTask, s_adAnimInterval * 1000);
	}
    
    /**
     * Both checks return false while the first load is still pending.
     */
    public boolean cacheSucceeded() {
    	return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
    }
    
    public boolean cacheFailed() {
    	return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }

	/**
	 * Called when the ad service delivers an ad for the zone. The ad is kept for the next render,
	 * and the load is reported to both the manager and the base listener.
	 */
	@Override
	public void adReceived(com.applovin.sdk.AppLovinAd applovinAd) {
		ZenLog.print(TAG, "[" + m_applovinUnitId + "] the applovin[ adId: "+applovinAd.getAdIdNumber()+
				" zoneId: "+applovinAd.getZoneId()+"] banner ad has been loaded with appType:["+applovinAd.getType()+"]");
		m_curApplovinAd = applovinAd;
		m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
		m_applovinBannerViewManager.onCacheSucceeded(m_applovinUnitId);
		super.bannerLoadSucceeded(ZenConstants.getAdChannelNameAppLovin(), m_applovinUnitId);
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		ZenLog.print(TAG, "[" + m_applovinUnitId + "] the applovin banner ad is failed to load (errorCode: "+errorCode+")");
		m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
	}
	
	@Override
	public void adDisplayed(com.applovin.sdk.AppLovinAd ad) {
		ZenLog.print(TAG, "[" + m_applovinUnitId + "] the applovin banner ad is display");
	}

	@Override
	public void adHidden(AppLovinAd ad) {
		ZenLog.print(TAG, "[" + m_applovinUnitId + "] the applovin banner ad was hidden");
	}

	@Override
	public void adClicked(AppLovinAd ad) {
		super.bannerClicked(ZenConstants.getAdChannelNameAppLovin(), m_applovinUnitId);
		ZenLog.print(TAG, "[" + m_applovinUnitId + "] the banner applovin ad had been clicked");
	}

    /**
     * Posts the request through ZenSDK.AsyncRunOnUiThread and passes this controller as listener,
     * so the result arrives in adReceived or failedToReceiveAd.
     */
    public void loadBannerAd()
    {
    	try {
    		ZenSDK.AsyncRunOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ZenLog.print(TAG, "ApplovinBannerViewController loadBannerAd start to loadNextAdForZoneId with zoneId [" + m_applovinUnitId + "]");
					AppLovinSdk.getInstance( m_activity ).getAdService().loadNextAdForZoneId(m_applovinUnitId, m_applovinBannerViewController);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Example: in landscape with landscape support off, the first term is false and the second
     * needs portrait, so the banner stays hidden.
     */
    private boolean willShowBannerAd() {
        boolean isLandscape = isLandscape();
		boolean bannerAdLandSupported = m_applovinBannerViewManager.getLandscapeSupported();
		boolean bannerAdPorSupported = m_applovinBannerViewManager.getPortraitSupported();
		return isLandscape && bannerAdLandSupported || !isLandscape && bannerAdPorSupported;
 	}
	
    /**
     * The two flags are only logged; the decision uses the manager's settings through
     * willShowBannerAd.
     */
    public void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported)
    {
		ZenLog.print(TAG, "[" + m_applovinUnitId + "] showBannerAd(landscapeBannerAdSupported: " + landscapeBannerAdSupported + ", portraitBannerAdSupported: " + portraitBannerAdSupported + ") is called.");
    	
		// The show request is reported every time, even when the banner is already showing.
		super.bannerShow(ZenConstants.getAdChannelNameAppLovin(), m_applovinUnitId);    		
		
    	if(m_bannerAdShowing) {
    		return;
    	}
    	m_bannerAdShowing = true;
    	// A zero start time marks the banner as not displayed, so bannerHide skips its report if
    	// the orientation check below fails.
    	ApplovinBannerViewController.super.setShowBeginTime(0);
    	
		if (!willShowBannerAd()) {
			return;
		}
				    	
		ZenLog.print(TAG, "[" + m_applovinUnitId + "] the banner ad will be shown");
		// The real start time is stored only once the banner will actually appear.
		ApplovinBannerViewController.super.setShowBeginTime(System.currentTimeMillis());
		super.bannerShowSucceeded(ZenConstants.getAdChannelNameAppLovin(), m_applovinUnitId);
		
		setPosition(false);		
		m_layout.setVisibility(View.VISIBLE);
        // The stored ad is rendered after the layout is attached and made visible.
        m_applovinAdView.renderAd(m_curApplovinAd);
    }
    
	/**
	 * The flag is cleared first, so a later orientation change leaves the banner detached.
	 */
	public void hideBannerAd() {
		m_bannerAdShowing = false;
		ZenLog.print(TAG, "[" + m_applovinUnitId + "] the banner ad will be hidden");
		// Reports the hide before detaching; the base class skips the report when the start time
		// is zero.
		super.bannerHide(ZenConstants.getAdChannelNameAppLovin(), m_applovinUnitId);
		hideBannerImplementation();
	}
	
	public void setBannerPosition(int newBannerPos) {
		if(m_bannerPos != newBannerPos) {
			m_bannerPos = newBannerPos;
			// Only an attached banner is placed again: detached first, then added again.
			if(m_layout.getParent() != null) {
				hideBannerImplementation();
				setPosition(false);
				m_layout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The new value is read when the animation task next posts itself, so the delay already
	 * pending keeps the old length.
	 */
	public void setBannerAnimationInterval(int second) {
		s_adAnimInterval = second;
	}
	
	/**
	 * Detaches the banner on every orientation change while it is marked showing. It re-attaches
	 * the banner only if the new orientation is allowed. The showing flag stays set either way, so
	 * a later change back can restore the banner.
	 */
	public void onOrientationChanged() {
		
    	ZenLog.print(TAG, "[" + m_applovinUnitId + " the banner ad will adjust according to the fact that device orientation has changed");
		    	
    	if(!m_bannerAdShowing) {
    		return;
    	}
    	
    	hideBannerImplementation();
    	
		if (!willShowBannerAd()) {
			return;
		}
    			
    	setPosition(true);	
		m_layout.setVisibility(View.VISIBLE);
	}
	
	private boolean isLandscape() {
		// Any orientation other than LANDSCAPE, including undefined, counts as portrait.
		int orientation = m_context.getResources().getConfiguration().orientation;
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	/**
	 * Attaches the layout to the activity content at bottom centre and keeps the screen on while
	 * the banner is shown. Callers detach the layout first, because Android refuses a view that
	 * already has a parent. Any failure is logged and swallowed.
	 */
	private void setPosition(boolean orientationChanged) {
		m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		FrameLayout.LayoutParams adContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		adContainerParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		
		try {
			m_activity.addContentView(m_layout, adContainerParams);
		} catch (Exception e) {
			ZenLog.print(TAG, "[" + getApplovinUnitId() + "] the applovin banner ad throw exception when acivity calling the [addContentView] method.");
			e.printStackTrace();
		}
	}
	
	public String getApplovinUnitId() {
		return m_applovinUnitId;
	}

	/**
	 * Hides the layout and then removes it from whatever parent holds it; the layout can safely be
	 * detached again when it is already detached.
	 */
	private void hideBannerImplementation() {
		m_layout.setVisibility(View.GONE);
		ViewGroup container = (ViewGroup)m_layout.getParent();
		if(container != null) {
			container.removeView(m_layout);
		}
	}
}
