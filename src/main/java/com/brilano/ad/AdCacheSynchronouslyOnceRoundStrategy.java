package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;

/**
 * One round, one unit at a time: the units are tried once each in priority order, the next one
 * after the failed one's delay, until one is ready or the last one has failed. A show starts the
 * next round.
 */
class AdCacheSynchronouslyOnceRoundStrategy extends AdCacheStrategy {
	public AdCacheSynchronouslyOnceRoundStrategy(InterstitialViewManager viewMgr) {
		super(viewMgr);
	}

	public void cache() {
		if (isCaching() || isAnyUnitReady()) {
			return;
		}
		for (InterstitialViewController controller : getUnits()) {
			if (controller.isInStateInitial()) {
				controller.cacheInterstitial();
				return;
			}
		}
	}

	public void onCacheSucceeded(String adUnitId) {
	}

	public void onCacheFailed(String adUnitId) {
		final InterstitialViewController controller = findUnit(adUnitId);
		if (controller == null) {
			return;
		}
		m_interstitialViewManager.visitNextDataItemLinearly(adUnitId, new InterstitialViewManager.DataItemVisitor() {
			@Override
			public void visitDataItem(InterstitialViewItem data) {
				if (data.getController().isInStateInitial()) {
					cacheLater(data.getController(), controller.getDelayToNextCache());
				}
			}
		});
	}
}
