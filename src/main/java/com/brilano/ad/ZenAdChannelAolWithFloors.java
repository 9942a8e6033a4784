/*
 * Registers Verizon Ads placements as prioritized controllers of a floors-based ad channel. Both
 * constructors give the base class the floors channel name with a slot name and loadOnce flag,
 * then initialize the SDK with the app id and turn on id sharing. These calls are not wrapped in a
 * try block, so an exception reaches the caller. insertInterstitialController logs the placement
 * settings and wraps each placement in an AolInterstitialViewController, which gets the base
 * channel's view manager and this channel's loadOnce flag.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.verizon.ads.VASAds;
import com.verizon.ads.edition.StandardEdition;
import com.torreno.ad.AolInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenAdChannelAolWithFloors extends ZenAdChannelBase {
	
	public ZenAdChannelAolWithFloors(Activity activity, String appId) {
		// The empty slot name and loadOnce set to false serve as the defaults for this
		// constructor.
		super("", ZenConstants.getAdChannelNameAolWithFloors(), false);
		StandardEdition.initialize(activity.getApplication(), appId); // pass in the application object
		VASAds.setShareAdvertiserIdEnabled(true);
        VASAds.setShareApplicationIdEnabled(true);
	}
	
    public ZenAdChannelAolWithFloors(Activity activity, String appId, String slotName, boolean loadOnce) {
        super(slotName, ZenConstants.getAdChannelNameAolWithFloors(), loadOnce);
        StandardEdition.initialize(activity.getApplication(), appId); // pass in the application object
        VASAds.setShareAdvertiserIdEnabled(true);
        VASAds.setShareApplicationIdEnabled(true);
    }
	
    ///////////////////////////////////////////////
	// implement ZenAdChannelBase
    ///////////////////////////////////////////////
	@Override
	public void insertInterstitialController(Context context, String adUnitId, int delayToNextCache, int tryCacheTimes, int priority) {
		ZenLog.print(
				this.getChannelName(), 
				"aol placement [" + adUnitId + "] " + 
				"(delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) " + 
				"with the priority " + priority + " is inserted.");
		
		// The new controller gets the manager returned by the base class, and the base class then
		// receives it together with the given priority.
		super.insertInterstitialViewManager(
				new AolInterstitialViewController(
						context,
						adUnitId,
					    delayToNextCache,
						tryCacheTimes,
					    super.getInterstitialViewManager(),
					    m_loadOnce),
				priority);
	}
	
	@Override
	public String getInvalidAdUnitId() {
		return ZenConstants.getInvalidAolPlacementId();
	}
	
	///////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////
    @Override
    public String getChannelName() {
    	// The name is derived by getChannelNameImpl from the same constant that both constructors
    	// pass to the base class.
    	return getChannelNameImpl(ZenConstants.getAdChannelNameAolWithFloors());
    }
}
