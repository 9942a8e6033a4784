package com.brilano.ad;

import com.torreno.ad.MaxRebornBannerViewController;

/**
 * One MaxReborn banner controller with the priority it was inserted under.
 */
class MaxRebornBannerViewItem {
	private final MaxRebornBannerViewController m_controller;
	private final int m_priority;

	MaxRebornBannerViewItem(MaxRebornBannerViewController controller, int priority) {
		m_controller = controller;
		m_priority = priority;
	}

	MaxRebornBannerViewController getController() {
		return m_controller;
	}

	int getPriority() {
		return m_priority;
	}
}
