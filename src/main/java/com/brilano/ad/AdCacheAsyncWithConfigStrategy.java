package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;
import com.brilano.zensdk.ZenLog;

import java.util.HashSet;

/**
 * Caches every initial unit at once. A failed unit is retried after its delay while it has tries
 * left; a success gives it all its tries back.
 */
class AdCacheAsyncWithConfigStrategy extends AdCacheStrategy {
	// units whose retry waits for its delay; cache() leaves them to it
	private HashSet<InterstitialViewController> m_waitingUnits = new HashSet<InterstitialViewController>();

	public AdCacheAsyncWithConfigStrategy(InterstitialViewManager viewMgr) {
		super(viewMgr);
	}

	public void cache() {
		for (InterstitialViewController controller : getUnits()) {
			if (controller.isInStateInitial() && !m_waitingUnits.contains(controller)) {
				controller.resetCurrentTryCacheTimes();
				controller.cacheInterstitial();
			}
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
		if (!hasTriesLeft(controller)) {
			ZenLog.print(m_interstitialViewManager.getAdChannelName(), "ad unit [" + adUnitId + "] has used its " + controller.getTryCacheTimes() + " tries.");
			return;
		}
		m_waitingUnits.add(controller);
		cacheLater(controller, controller.getDelayToNextCache());
	}

	@Override
	protected void retry(InterstitialViewController controller) {
		m_waitingUnits.remove(controller);
		super.retry(controller);
	}
}
