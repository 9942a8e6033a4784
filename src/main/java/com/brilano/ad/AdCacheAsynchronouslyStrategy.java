package com.brilano.ad;

/**
 * Caches every initial unit at once. A failed unit is not retried until caching starts again: on
 * the next cache() or after a show.
 */
class AdCacheAsynchronouslyStrategy extends AdCacheStrategy {
	public AdCacheAsynchronouslyStrategy(InterstitialViewManager viewMgr) {
		super(viewMgr);
	}

	public void cache() {
		m_interstitialViewManager.visitInitialData(m_dataItemCacher);
	}

	public void onCacheSucceeded(String adUnitId) {
	}

	public void onCacheFailed(String adUnitId) {
	}
}
