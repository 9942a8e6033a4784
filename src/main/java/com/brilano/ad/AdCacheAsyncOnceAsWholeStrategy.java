package com.brilano.ad;

/**
 * Caches every initial unit at once, as one round: a new round starts only when no unit of the
 * last one is still loading. Failed units wait for the next round.
 */
class AdCacheAsyncOnceAsWholeStrategy extends AdCacheStrategy {
	public AdCacheAsyncOnceAsWholeStrategy(InterstitialViewManager viewMgr) {
		super(viewMgr);
	}

	public void cache() {
		if (isAnyUnitLoading()) {
			return;
		}
		m_interstitialViewManager.visitInitialData(m_dataItemCacher);
	}

	public void onCacheSucceeded(String adUnitId) {
	}

	public void onCacheFailed(String adUnitId) {
	}
}
