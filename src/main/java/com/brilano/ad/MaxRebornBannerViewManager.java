/*
 * Keeps the MaxReborn banner controllers sorted by priority, highest first, and shows the
 * highest-priority one that has loaded, hiding the previous pick when the choice changes. Each
 * show, orientation change, load success and readiness check goes through getBestController, which
 * also restarts loading of the failed controllers it passes. The orientation flags set by
 * showBanner and cleared by hideBanner decide whether a later load success puts a banner on
 * screen.
 */
package com.brilano.ad;

import com.torreno.ad.MaxRebornBannerViewController;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

/**
 * Same priority-based selection as the AdMob manager, here for MaxReborn (AppLovin MAX) banner
 * controllers.
 */
public class MaxRebornBannerViewManager {

	private static final String TAG = "adchannel_maxReborn";
	private MaxRebornBannerViewController m_currentController;
	private ArrayList<MaxRebornBannerViewItem> m_data = new ArrayList<>();
	private boolean m_landscapeSupported = false;
	private boolean m_portraitSupported = false;
   
	public void insertItem(MaxRebornBannerViewController controller, int priority) {
		MaxRebornBannerViewItem item = new MaxRebornBannerViewItem(controller, priority);
		int i = 0;
		// Skips every item of equal or higher priority, so a new item goes after existing ones
		// with the same priority: with priorities 5, 3, 3 a new 3 lands at index 3.
		while (i < m_data.size() && m_data.get(i).getPriority() >= item.getPriority()) {
			++i;
		}
		
		m_data.add(i, item);
	}
	
	public boolean isBannerAdReady() {
		// Asking has a side effect: failed controllers are told to load again.
		return getBestController() != null;  
	}
	
	public void showBanner(boolean landscapeSupported, boolean portraitSupported) {
		// controller from getBestController() may be updated
		MaxRebornBannerViewController bestController = getBestController();
		if (m_currentController != bestController) {
			if (m_currentController != null) {
				m_currentController.hideBannerAd();
			}
			m_currentController = bestController;
		}
		
		// Stored so that onCacheSucceeded can later show a newly loaded controller with the same
		// orientations.
		setOrientationSettings(landscapeSupported, portraitSupported);
		
		// controller from getBestController() may be updated again
		m_currentController = getBestController();
		if (m_currentController == null) {
			ZenLog.print(TAG, "[banner_show] the banner ad has not been loaded.");
			return;
		} else {
			m_currentController.showBannerAd(landscapeSupported, portraitSupported);
		}
	}

	public void onOrientationChanged() {
		MaxRebornBannerViewController bestController = getBestController();
		if (m_currentController != bestController) {
			if (m_currentController != null) {
				m_currentController.hideBannerAd();
			}
			m_currentController = bestController;
		}
		
		if (m_currentController == null) {
			ZenLog.print(TAG, "[banner_orientationChanged], the banner ad has not been loaded.");
			return;
		} else {
			m_currentController.onOrientationChanged();
		}
	}
	
	public void hideBanner() {
		unsetOrientationSettings();
		// Cleared so the next show or load success picks again; with both flags now false, a load
		// success picks a controller but does not show it.
		m_currentController = null;
		hideAllBanner();
	}
	
	public void setBannerPosition(int position) {
		for (int i = 0; i < m_data.size(); ++i) {
			m_data.get(i).getController().setBannerPosition(position);
		}
	}
	

	public void setBannerAnimationInterval(int interval) {
		for (int i = 0; i < m_data.size(); ++i) {
			m_data.get(i).getController().setBannerAnimationInterval(interval);
		}
	}
	public boolean getLandscapeSupported() {
		return m_landscapeSupported;
	}
	   
	public boolean getPortraitSupported() {
		return m_portraitSupported;
	}
	
	public void onCacheSucceeded(String adUnitId) {
		MaxRebornBannerViewController bestController = getBestController();
		if (m_currentController != bestController) {
			if (m_currentController != null) {
				m_currentController.hideBannerAd();
			}
			m_currentController = bestController;
		}
		
		if (m_currentController == null) {
		      ZenLog.print(TAG, "the current controller should not be null");
		      return;
		} else {
		      // Shows only while a show is in effect, that is, after showBanner set at least one
		      // flag and before hideBanner cleared them.
		      if (m_landscapeSupported || m_portraitSupported) {
		        m_currentController.showBannerAd(m_landscapeSupported, m_portraitSupported);
		      }
		}
	}
	
	int[] queryBannerAdStateByChannel() {
		int[] bannerAdState = new int[m_data.size()];
		for (int i = 0; i < m_data.size(); ++i) {
			MaxRebornBannerViewController controller = m_data.get(i).getController();
			// One entry per controller in priority order, 1 when loaded and 0 otherwise; for
			// example [0, 1] means only the second unit has loaded.
			bannerAdState[i] = controller.cacheSucceeded() ? 1 : 0;
		}
		return bannerAdState;
	}
	
	private MaxRebornBannerViewController getBestController() {
		MaxRebornBannerViewController bestController = null;
		for (int i = 0; i < m_data.size(); ++i) {
			MaxRebornBannerViewController controller = m_data.get(i).getController();
			// The first loaded controller in priority order wins, and the null check keeps later
			// loaded ones from replacing it. The loop keeps going so failed controllers further
			// down are still reloaded.
			if (controller.cacheSucceeded() && bestController == null) {
				ZenLog.print(TAG, "MaxReborn banner unit [" + controller.getMaxRebornUnitId() + 
						"] with priority " + "(" + m_data.get(i).getPriority() + ")" + " is chosen");
				bestController = controller;
			} else if (controller.cacheFailed()) {
				controller.loadBannerAd();
			}
		}
		
		return bestController;
	}
	
	private void setOrientationSettings(boolean landscapeSupported, boolean portraitSupported) {
	    m_landscapeSupported = landscapeSupported;
	    m_portraitSupported = portraitSupported;
	}
	   
	private void unsetOrientationSettings() {
	    m_landscapeSupported = false;
	    m_portraitSupported = false;
	}
	
	void hideAllBanner() {
		for (int i = 0; i < m_data.size(); ++i) {
			MaxRebornBannerViewController controller = m_data.get(i).getController();
			controller.hideBannerAd();
		}
	}
}
