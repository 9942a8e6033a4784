package com.brilano.ad;

import com.torreno.ad.ApplovinBannerViewController;

/**
 * One AppLovin banner controller with the priority it was inserted under.
 */
class ApplovinBannerViewItm {
	private final ApplovinBannerViewController m_controller;
	private final int m_priority;

	ApplovinBannerViewItm(ApplovinBannerViewController controller, int priority) {
		m_controller = controller;
		m_priority = priority;
	}

	ApplovinBannerViewController getController() {
		return m_controller;
	}

	int getPriority() {
		return m_priority;
	}
}
