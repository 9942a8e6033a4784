package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;

import java.util.ArrayList;

/**
 * Caches one unit at a time, highest priority first, until one unit is ready. A failed unit hands
 * over, after its delay, to the next initial unit with tries left, wrapping round to the first;
 * caching stops when a unit is ready or every unit has used its tries.
 */
class AdCacheSynchronouslyStrategy extends AdCacheStrategy {
	public AdCacheSynchronouslyStrategy(InterstitialViewManager viewMgr) {
		super(viewMgr);
	}

	public void cache() {
		if (isCaching() || isAnyUnitReady()) {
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
		if (controller != null) {
			controller.resetCurrentTryCacheTimes();
		}
	}

	public void onCacheFailed(String adUnitId) {
		InterstitialViewController controller = findUnit(adUnitId);
		if (controller == null) {
			return;
		}
		controller.increaseCurrentTryCacheTimes();
		InterstitialViewController next = nextInitialUnitWithTriesLeft(controller);
		if (next != null) {
			cacheLater(next, controller.getDelayToNextCache());
		}
	}

	/**
	 * The next initial unit with tries left after the given one, wrapping round to it.
	 */
	private InterstitialViewController nextInitialUnitWithTriesLeft(InterstitialViewController controller) {
		ArrayList<InterstitialViewController> units = getUnits();
		int index = units.indexOf(controller);
		for (int i = 1; i <= units.size(); ++i) {
			InterstitialViewController next = units.get((index + i) % units.size());
			if (next.isInStateInitial() && hasTriesLeft(next)) {
				return next;
			}
		}
		return null;
	}
}
