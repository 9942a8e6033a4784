/*
 * Wraps one Verizon Ads interstitial placement as a non-floor ad channel. The constructor
 * initializes the SDK with the app id, turns on sharing of the advertiser and application ids, and
 * creates a factory for the placement that reports back to this object. loadAdImpl asks the
 * factory to load, and the factory callbacks either keep the delivered ad and report success to
 * the base class or pass the failure on. showAdImpl shows the kept ad on the activity saved at
 * construction, and the ad's callbacks pass show errors, closing and clicks to the base class.
 */
package com.brilano.ad;

import android.app.Activity;

import com.verizon.ads.ErrorInfo;
import com.verizon.ads.VASAds;
import com.verizon.ads.edition.StandardEdition;
import com.verizon.ads.interstitialplacement.InterstitialAd;
import com.verizon.ads.interstitialplacement.InterstitialAdFactory;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.Map;

public class ZenAdChannelAol extends ZenNonFloorAdChannelBase implements InterstitialAdFactory.InterstitialAdFactoryListener, InterstitialAd.InterstitialAdListener {
	
	/**
	 * Used as the log channel for every message printed by this class.
	 */
	private static final String TAG = "aol_non_floor";
    
    // activity
    private Activity m_activity = null;
    
    // placement id
    private String m_placementId = null;
    
    // ad factory
    private InterstitialAdFactory m_interFactory = null;
    
    // inter ad
    private InterstitialAd m_interstitialAd = null;
    
    
    
    ///////////////////////////////////////////
    // default constructor
    ///////////////////////////////////////////
    public ZenAdChannelAol(Activity activity, String appId, String placementId) {
    	super(activity);
        m_placementId = placementId;
        m_activity = activity;
        // Failures during SDK initialization or factory creation are only printed; m_interFactory
        // then stays null and loadAdImpl reports each load as failed.
        try {
			StandardEdition.initialize(activity.getApplication(), appId); // pass in the application object
			VASAds.setShareAdvertiserIdEnabled(true);
	        VASAds.setShareApplicationIdEnabled(true);
			
	        m_interFactory = new InterstitialAdFactory(
	                activity,
	                m_placementId,
	                this);
		} catch (Exception e){
			e.printStackTrace();
		}
    }
    
    ///////////////////////////////////////////////
    // inner methods
    ///////////////////////////////////////////////
	@Override
	protected String getAdUnitId() {
		return m_placementId;
	}
	
	@Override
	protected void showAdImpl() {
	    try {
	        // If no load has succeeded yet, m_interstitialAd is still null and nothing is shown;
	        // exceptions from show are printed and not reported to the base class.
	        if(m_interstitialAd != null) {
	        	m_interstitialAd.show(m_activity);
	        }    
		} catch(Exception e) {
		    e.printStackTrace();
		}
	}
	
	@Override
	protected void loadAdImpl() {
		if (m_interFactory == null) {
			onLoadFailedImpl("the ad factory was not created");
			return;
		}
		// Passing this as the listener routes the result to onLoaded on success or to the factory
		// overload of onError on failure.
		m_interFactory.load(this);
	}
	
	///////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////
    @Override
    public String getChannelName() {
        return ZenConstants.getAdChannelNameAol();
    }
    
    ///////////////////////////////////////////////
    // implement the interstitial factory and ad listeners
    ///////////////////////////////////////////////
	@Override
	public void onLoaded(InterstitialAdFactory factory, InterstitialAd interstitialAd) {
		ZenLog.print(TAG, "the aol_non_floor ad[" + getAdUnitId() + "] has been loaded");
		// The ad is stored before the base class is told, so showAdImpl has it once the load
		// counts as done.
		m_interstitialAd = interstitialAd;
		onAdLoadedImpl();
	}
	
	@Override
	public void onAdLeftApplication(InterstitialAd ad) {
	    
	}
	
	@Override
	public void onCacheLoaded(InterstitialAdFactory factory, int numRequested, int numReceived) {
		ZenLog.print(TAG, "the aol_non_floor ad[" + getAdUnitId() + "] ad factory cache loaded");
	}

	@Override
	public void onCacheUpdated(InterstitialAdFactory factory, int cacheSize) {
		ZenLog.print(TAG, "the aol_non_floor ad[" + getAdUnitId() + "] ad factory cache updated");
	}

	@Override
	public void onError(InterstitialAdFactory factory, ErrorInfo errorInfo) {
		ZenLog.print(TAG, "the aol_non_floor ad[" + getAdUnitId() + "] load failed");
		// Both onError overloads have the same name and differ only in their first parameter: a
		// factory error means the load failed, and an ad error means showing it failed.
		onLoadFailedImpl(errorInfo.toString());
	}

	@Override
	public void onShown(InterstitialAd ad) {
		ZenLog.print(TAG, "the aol_non_floor ad[" + getAdUnitId() + "] has been shown");
	}

	@Override
	public void onError(InterstitialAd ad, ErrorInfo errorInfo) {
		// This overload is called for errors of an ad that was already delivered, so it is
		// reported as a show failure and not a load failure.
		onShowFailedImpl();
	}

	@Override
	public void onClosed(InterstitialAd ad) {
		onClosedImpl();
	}

	@Override
	public void onClicked(InterstitialAd ad) {
		ZenLog.print(TAG, "the aol_non_floor ad[" + getAdUnitId() + "] has been clicked");
		onClickAdImpl();
	}

	@Override
	public void onEvent(InterstitialAd ad, String source, String eventId,
			Map<String, Object> arguments) {
		ZenLog.print(TAG, "the aol_non_floor ad[" + getAdUnitId() + "] ad event occurred");
	}
}
