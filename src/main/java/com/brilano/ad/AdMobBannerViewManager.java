/*
 * Keeps AdMob banner controllers in a list sorted by descending priority and shows the
 * highest-priority one that has cached an ad. getBestController is consulted on every show,
 * orientation change and cache success, and as a side effect it asks failed controllers to load
 * again. m_currentController tracks the shown controller so that a switch hides the old one first.
 * The orientation flags hold the last show request so that a later cache success can show a banner
 * automatically, and hideBanner clears them.
 */
package com.brilano.ad;

import com.torreno.ad.AdmobBannerViewController;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

public class AdMobBannerViewManager {

	private static final String TAG = "adchannel_admob";
	private AdmobBannerViewController m_currentController;
	private ArrayList<AdmobBannerViewItem> m_data = new ArrayList<>();
	private boolean m_landscapeSupported = false;
	private boolean m_portraitSupported = false;
   
	/**
	 * The scan stops at the first lower priority, so ties keep insertion order. With priorities
	 * [5,3,3], inserting 3 lands at index 3 and inserting 4 lands at index 1.
	 */
	public void insertItem(AdmobBannerViewController controller, int priority) {
		AdmobBannerViewItem item = new AdmobBannerViewItem(controller, priority);
		int i = 0;
		while (i < m_data.size() && m_data.get(i).getPriority() >= item.getPriority()) {
			++i;
		}
		
		m_data.add(i, item);
	}
	
	/**
	 * This is not a pure query, because getBestController also restarts loading on failed
	 * controllers.
	 */
	public boolean isBannerAdReady() {
		return getBestController() != null;  
	}
	
	public void showBanner(boolean landscapeSupported, boolean portraitSupported) {
		// controller from getBestController() may be updated
		AdmobBannerViewController bestController = getBestController();
		if (m_currentController != bestController) {
			if (m_currentController != null) {
				m_currentController.hideBannerAd();
			}
			m_currentController = bestController;
		}
		
		// The flags are stored even when nothing is ready, so onCacheSucceeded can show the banner
		// later.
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
		AdmobBannerViewController bestController = getBestController();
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
	
	/**
	 * Clearing the flags stops onCacheSucceeded from re-showing, and every controller is hidden,
	 * not only the current one.
	 */
	public void hideBanner() {
		unsetOrientationSettings();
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
	
	/**
	 * Any unit finishing its cache re-runs the choice, so a higher-priority unit replaces the one
	 * on screen. It is shown only while a show request is pending, meaning either flag is true.
	 */
	public void onCacheSucceeded(String adUnitId) {
		AdmobBannerViewController bestController = getBestController();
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
		      if (m_landscapeSupported || m_portraitSupported) {
		        m_currentController.showBannerAd(m_landscapeSupported, m_portraitSupported);
		      }
		}
	}
	
	/**
	 * Returns one entry per controller in priority order: 1 if it has cached, else 0. For example,
	 * [1,0] means the top unit is ready.
	 */
	int[] queryBannerAdStateByChannel() {
		int[] bannerAdState = new int[m_data.size()];
		for (int i = 0; i < m_data.size(); ++i) {
			AdmobBannerViewController controller = m_data.get(i).getController();
			bannerAdState[i] = controller.cacheSucceeded() ? 1 : 0;
		}
		return bannerAdState;
	}
	
	/**
	 * Returns the first cached controller in priority order. The loop keeps going after a match so
	 * that every failed controller, above or below it, gets loadBannerAd. With [A failed, B
	 * cached, C failed], B is chosen and A and C reload.
	 */
	private AdmobBannerViewController getBestController() {
		AdmobBannerViewController bestController = null;
		for (int i = 0; i < m_data.size(); ++i) {
			AdmobBannerViewController controller = m_data.get(i).getController();
			if (controller.cacheSucceeded() && bestController == null) {
				ZenLog.print(TAG, "admob banner unit [" + controller.getAdmobUnitId() + 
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
			AdmobBannerViewController controller = m_data.get(i).getController();
			controller.hideBannerAd();
		}
	}
}
