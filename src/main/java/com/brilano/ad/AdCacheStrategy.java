package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;

/**
 * A way of caching the interstitial units of one InterstitialViewManager. The manager calls
 * cache() to start and hands on every load and show result of its units; a result may carry an
 * id that is no unit of the manager (the channel's invalid unit id after a failed show).
 * <p>
 * The strategies that retry take a unit's rule from its controller: it is loaded at most
 * getTryCacheTimes() times in a row without success, each retry getDelayToNextCache() seconds
 * after the failure.
 */
abstract class AdCacheStrategy {
	protected InterstitialViewManager m_interstitialViewManager;
	protected InterstitialViewManager.DataItemVisitor m_dataItemCacher;

	// retries that have been scheduled and not yet run
	private int m_pendingRetries = 0;

	AdCacheStrategy(InterstitialViewManager viewMgr) {
		m_interstitialViewManager = viewMgr;
		m_dataItemCacher = new InterstitialViewManager.DataItemVisitor() {
			@Override
			public void visitDataItem(InterstitialViewItem data) {
				data.getController().cacheInterstitial();
			}
		};
	}

	abstract void cache();

	abstract void onCacheSucceeded(String adUnitId);

	abstract void onCacheFailed(String adUnitId);

	/**
	 * A shown unit needs loading again: caching starts anew.
	 */
	void onAdDisplayed(String adUnitId) {
		cache();
	}

	void onAdFailedToDisplay(String adUnitId) {
		cache();
	}

	/**
	 * The units in priority order, highest first.
	 */
	protected ArrayList<InterstitialViewController> getUnits() {
		final ArrayList<InterstitialViewController> units = new ArrayList<InterstitialViewController>();
		m_interstitialViewManager.visitData(new InterstitialViewManager.DataItemVisitor() {
			@Override
			public void visitDataItem(InterstitialViewItem data) {
				units.add(data.getController());
			}
		});
		return units;
	}

	/**
	 * The unit with this id, or null when the id is none of this manager's units.
	 */
	protected InterstitialViewController findUnit(String adUnitId) {
		for (InterstitialViewController controller : getUnits()) {
			if (controller.getAdUnitId() != null && controller.getAdUnitId().equals(adUnitId)) {
				return controller;
			}
		}
		return null;
	}

	protected static boolean hasTriesLeft(InterstitialViewController controller) {
		return controller.getCurrentTryCacheTimes() < controller.getTryCacheTimes();
	}

	/**
	 * The first unit in priority order that is in state initial and has tries left, or null.
	 */
	protected InterstitialViewController firstInitialUnitWithTriesLeft() {
		for (InterstitialViewController controller : getUnits()) {
			if (controller.isInStateInitial() && hasTriesLeft(controller)) {
				return controller;
			}
		}
		return null;
	}

	protected void resetTriesOfInitialUnits() {
		for (InterstitialViewController controller : getUnits()) {
			if (controller.isInStateInitial()) {
				controller.resetCurrentTryCacheTimes();
			}
		}
	}

	protected boolean isAnyUnitLoading() {
		for (InterstitialViewController controller : getUnits()) {
			if (controller.isInStateLoading()) {
				return true;
			}
		}
		return false;
	}

	protected boolean isAnyUnitReady() {
		for (InterstitialViewController controller : getUnits()) {
			if (controller.isReady()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True while a unit is loading or a retry waits for its delay.
	 */
	protected boolean isCaching() {
		return m_pendingRetries > 0 || isAnyUnitLoading();
	}

	/**
	 * Caches the unit after the delay (in seconds).
	 */
	protected void cacheLater(final InterstitialViewController controller, int delayInSeconds) {
		++m_pendingRetries;
		ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
			@Override
			public void run() {
				--m_pendingRetries;
				retry(controller);
			}
		}, delayInSeconds * 1000L);
	}

	/**
	 * A retry whose delay is over.
	 */
	protected void retry(InterstitialViewController controller) {
		controller.cacheInterstitial();
	}
}
