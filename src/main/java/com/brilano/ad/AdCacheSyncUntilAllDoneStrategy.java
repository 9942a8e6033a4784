package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;

/**
 * Caches one unit at a time in priority order until every unit is ready or has used its tries:
 * a loaded unit hands over to the next one at once, a failed unit is retried after its delay
 * while it has tries left and then hands over.
 */
class AdCacheSyncUntilAllDoneStrategy extends AdCacheStrategy {
	public AdCacheSyncUntilAllDoneStrategy(InterstitialViewManager viewMgr) {
		super(viewMgr);
	}

	public void cache() {
		if (isCaching()) {
			return;
		}
		resetTriesOfInitialUnits();
		InterstitialViewController first = firstInitialUnitWithTriesLeft();
		if (first != null) {
			first.cacheInterstitial();
		}
	}

	public void onCacheSucceeded(String adUnitId) {
		InterstitialViewController controller = findUnit(adUnitId);
		if (controller == null) {
			return;
		}
		controller.resetCurrentTryCacheTimes();
		InterstitialViewController next = firstInitialUnitWithTriesLeft();
		if (next != null) {
			next.cacheInterstitial();
		}
	}

	public void onCacheFailed(String adUnitId) {
		InterstitialViewController controller = findUnit(adUnitId);
		if (controller == null) {
			return;
		}
		controller.increaseCurrentTryCacheTimes();
		InterstitialViewController next = firstInitialUnitWithTriesLeft();
		if (next != null) {
			cacheLater(next, controller.getDelayToNextCache());
		}
	}
}
