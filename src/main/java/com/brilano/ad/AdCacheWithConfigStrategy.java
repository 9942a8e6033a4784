/*
 * Steps through the interstitial manager's data items one at a time on a delayed UI-thread timer,
 * caching each in turn until one succeeds or the configured number of rounds runs out. A display,
 * or a failure to display, starts a fresh cycle only when no cycle is still stepping.
 */
package com.brilano.ad;

import com.brilano.zensdk.ZenSDK;

class AdCacheWithConfigStrategy extends AdCacheStrategy {
	private int m_currentAdUnitIndex;
	private int m_currentAdCacheRoundNum;
	private boolean m_cached;
	
	public AdCacheWithConfigStrategy(InterstitialViewManager viewMgr) {
		super(viewMgr);
		m_currentAdUnitIndex = 0;
		m_currentAdCacheRoundNum = 0;
		m_cached = false;
	}
	
	public void cache() {
		delayCaching();
	}
	
	/**
	 * Nothing happens here because the pending timer already moves on to the next data item.
	 */
	public void onCacheFailed(String adUnitId) {
	}

	public void onAdFailedToDisplay(String adUnitId) {
		cacheAgain();
	}
	
	public void onAdDisplayed(String adUnitId) {
		cacheAgain();
	}

	public void onCacheSucceeded(String adUnitId) {
		m_cached = true;
	}
	
	/**
	 * Each tick caches one item, then advances the index, wrapping to 0 and counting a round at
	 * the end of the list. With 3 items and a round limit of 2, at most 6 ticks run before the
	 * chain stops.
	 */
	private void cacheImpl() {
		if (m_cached) {
			return;
		}
		
		m_interstitialViewManager.visitDataItem(m_currentAdUnitIndex, m_dataItemCacher);
		int dataItemCount = m_interstitialViewManager.getDataItemCount();
		++m_currentAdUnitIndex;
		if (m_currentAdUnitIndex == dataItemCount) {
			m_currentAdUnitIndex = 0;
			++m_currentAdCacheRoundNum;
		}
		
		int cacheRoundNum = m_interstitialViewManager.getCacheRoundNum();
		if (m_currentAdCacheRoundNum >= cacheRoundNum) {
			return;
		}
		
		delayCaching();
	}
	
	private void delayCaching() {
		ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
			public void run() {
				cacheImpl();
			}
		}, m_interstitialViewManager.getCacheInterval() * 1000L);
	}
	
	/**
	 * Same as m_cached || rounds used up. Otherwise, once cache() has started a chain, it is still
	 * stepping and will go on by itself, so restarting here would schedule a second timer chain.
	 */
	private void cacheAgain() {
		int cacheRoundNum = m_interstitialViewManager.getCacheRoundNum();
		if (m_cached || !m_cached && m_currentAdCacheRoundNum >= cacheRoundNum) {
			m_currentAdUnitIndex = 0;
			m_currentAdCacheRoundNum = 0;
			m_cached = false;
			delayCaching();
		}
	}
}
