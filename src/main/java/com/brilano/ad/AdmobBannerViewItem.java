package com.brilano.ad;

import com.torreno.ad.AdmobBannerViewController;

/**
 * One AdMob banner controller with the priority it was inserted under.
 */
class AdmobBannerViewItem {
	private final AdmobBannerViewController m_controller;
	private final int m_priority;

	AdmobBannerViewItem(AdmobBannerViewController controller, int priority) {
		m_controller = controller;
		m_priority = priority;
	}

	AdmobBannerViewController getController() {
		return m_controller;
	}

	int getPriority() {
		return m_priority;
	}
}
