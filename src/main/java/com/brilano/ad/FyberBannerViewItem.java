package com.brilano.ad;

import com.torreno.ad.FyberBannerViewController;

/**
 * One Fyber banner controller with the priority it was inserted under.
 */
class FyberBannerViewItem {
	private final FyberBannerViewController m_controller;
	private final int m_priority;

	FyberBannerViewItem(FyberBannerViewController controller, int priority) {
		m_controller = controller;
		m_priority = priority;
	}

	FyberBannerViewController getController() {
		return m_controller;
	}

	int getPriority() {
		return m_priority;
	}
}
