package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STRATEGY;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the interstitial ad units of one ad channel, sorted by descending priority, and forwards
 * load and show events to the active cache strategy and the ad listeners.
 */
public class InterstitialViewManager {

	/**
	 * data visitor
	 * when visit data, the item will be passed as a parameter
	 */
	public interface DataItemVisitor{
		public void visitDataItem(InterstitialViewItem data);
	}
	
	/**
	 * data asserter
	 * when assert data, the item will be passed as a parameter
	 */
	public interface DataItemAsserter{
		public boolean assertDataItem(InterstitialViewItem data);
	}
	
	///////////////////////////////////////////
	// information about the ad
	///////////////////////////////////////////
	// data
	private ArrayList<InterstitialViewItem> m_data = new ArrayList<InterstitialViewItem>();
	
	// information
	private boolean m_hasAdShownWhenReady = false;	// flag on if the ad had been shown once it loaded successfully
	private int m_flag = ZenConstants.getInvalidAdFlag();		// the flag when the ad has been shown
	
	// cache strategy
	private int m_cacheRoundNum 			= ZenConstants.getDefaultValueCacheRoundNum();
	private int m_cacheInterval 			= ZenConstants.getDefaultValueCacheInterval();
	private AdCacheSynchronouslyStrategy m_syncStrategy	= new AdCacheSynchronouslyStrategy(this);		// synchronously
	private AdCacheAsynchronouslyStrategy m_asyncStrategy	= new AdCacheAsynchronouslyStrategy(this);			// asynchronously
	private AdCacheSyncUntilAllDoneStrategy m_syncUntilAllDoneStrategy	= new AdCacheSyncUntilAllDoneStrategy(this);	// synchronously until every unit has been cached
	private AdCacheAsyncOnceAsWholeStrategy m_asyncOnceAsWholeStrategy 	= new AdCacheAsyncOnceAsWholeStrategy(this);		// asynchronously as a whole
	private AdCacheAsyncWithConfigStrategy m_asyncWithConfigStrategy 	= new AdCacheAsyncWithConfigStrategy(this);		// asynchronously with config
	private AdCacheSynchronouslyOnceRoundStrategy m_syncOnceRoundStrategy 	= new AdCacheSynchronouslyOnceRoundStrategy(this);	// synchronously once round
	private AdCacheWithConfigStrategy m_cacheWithConfigStrategy 	= new AdCacheWithConfigStrategy(this);	// cache with m_cacheRoundNum and m_cacheInterval
	private AdCacheStrategy m_strategy 						= m_asyncWithConfigStrategy;
	
	// information
	private String m_adChannelName 		= null;
	private boolean m_isSDKInitialized	= false;
	
	public InterstitialViewManager(String adChannelName) {
		m_adChannelName		= adChannelName;
		m_isSDKInitialized	= false;
	}
	
	void insertItem(InterstitialViewController controller, int priority) {
		InterstitialViewItem item = new InterstitialViewItem(controller, priority);
		int index = 0;
		// the larger the priority is, the more forward the item will be put in
		while( index < m_data.size() && m_data.get(index).getPriority() >= item.getPriority() ) {
			++index;
		}
		m_data.add(index, item);
	}
	
	/**
	 * Returns the first ready controller, which is the ready one with the highest priority;
	 * returns null when none is ready or the list is empty.
	 */
	public InterstitialViewController getController() {
		for(int i = 0; i < m_data.size(); ++i) {
			InterstitialViewController controller = m_data.get(i).getController();
			if( controller.isReady() ) {
				ZenLog.print(m_adChannelName, "ad interstitial unit [" + controller.getAdUnitId() + "] with priority (" + m_data.get(i).getPriority() + ") is chosen.");
				return controller;
			}
		}
		return null;
	}
	
	public void setHasAdShownWhenReady() {
		m_hasAdShownWhenReady = true;
	}
	
	public void unsetHasAdShownWhenReady() {
		m_hasAdShownWhenReady = false;
	}
	
	public boolean getHasAdShownWhenReady() {
		return m_hasAdShownWhenReady;
	}
	
	/**
	 * get the indices of the ad units which are loaded
	 */
	public int[] getIndicesOfLoadedUnits() {
		// One entry per unit in priority order: 1 if the unit is ready, 0 if not. Example: [1, 0,
		// 1] means the first and third units are loaded.
		int[] indices = new int[m_data.size()];
		for(int i = 0; i < m_data.size(); ++i) {
			indices[i] = m_data.get(i).getController().isReady() ? 1 : 0;
		}
		return indices;
	}
	
	/**
	 * set a flag for the ShowAdWhenReady
	 */
	public void setFlag(int flag) {
		m_flag = flag;
	}
	
	public void unsetFlag() {
		m_flag = ZenConstants.getInvalidAdFlag();
	}
	
	public int getFlag() {
		return m_flag;
	}
	
	public void setStrategy(AD_CACHE_STRATEGY strategy) {
		switch(strategy) {
		case AD_CACHE_STRATEGY_CACHE_WITH_CONFIG:
			ZenLog.print(m_adChannelName, "the strategy \"AD_CACHE_STRATEGY_CACHE_WITH_CONFIG\" is adopted.");
			m_strategy = m_cacheWithConfigStrategy;
			break;
		case AD_CACHE_STRATEGY_SYNC:
			ZenLog.print(m_adChannelName, "the strategy \"AD_CACHE_STRATEGY_SYNC\" is adopted.");
			m_strategy = m_syncStrategy;
			break;
		case AD_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE:
			ZenLog.print(m_adChannelName, "the strategy \"AD_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE\" is adopted.");
			m_strategy = m_asyncOnceAsWholeStrategy;
			break;
		// AD_CACHE_STRATEGY_ASYNC and AD_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE fall through to the
		// async-with-config strategy, so their own strategy objects are never selected here.
		case AD_CACHE_STRATEGY_ASYNC:	// async and sync-until-all-done fall back to async with config
		case AD_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE:
		case AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG:
			ZenLog.print(m_adChannelName, "the strategy \"AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG\" is adopted.");
            m_strategy = m_asyncWithConfigStrategy;
            break;
		case AD_CACHE_STRATEGY_SYNC_ONCE_ROUND:
			ZenLog.print(m_adChannelName, "the strategy \"AD_CACHE_STRATEGY_SYNC_ONCE_ROUND\" is adopted.");
			m_strategy = m_syncOnceRoundStrategy;
			break;
		// An unknown value only logs; the strategy that was active before stays in place.
		default:
			ZenLog.print(m_adChannelName, "incorrect strategy");
			break;
		}
	}
	
	public void reloadOutOfDateAds(int maxAgeInSeconds) {
		for(int i = 0; i < m_data.size(); ++i) {
			InterstitialViewController controller = m_data.get(i).getController();
			ZenLog.print(m_adChannelName, "try to reload out-of-date ads, adUnit: " + controller.getAdUnitId());
			controller.reloadOutOfDateAds(maxAgeInSeconds);
		}
	}
	
	/**
	 * The values are stored as given, with no range check; the manager itself only hands them back
	 * through the getters.
	 */
	public void setCacheConfigs(int cacheRoundNum, int cacheInterval) {
		m_cacheRoundNum		= cacheRoundNum;
		m_cacheInterval		= cacheInterval;
	}
	
	public void cache() {
		m_strategy.cache();
	}
	
	/**
	 * Every unit is reset before caching starts again, so the strategy begins with every unit
	 * freshly reset.
	 */
	public void recache() {
		visitData(new InterstitialViewManager.DataItemVisitor() {
			@Override
			public void visitDataItem(InterstitialViewItem data) {
				InterstitialViewController controller = data.getController();
				ZenLog.print(controller.getAdChannelName(), "ad unit (unit id: " + controller.getAdUnitId() + ", priority: " + data.getPriority() + ") will be reset.");
				controller.reset();
			}
		});
		m_strategy.cache();
	}
	
	/**
	 * callback that an ad failed to display
	 */
	public void onAdFailedToDisplay(String adUnitId, int flag) {
		m_strategy.onAdFailedToDisplay(adUnitId);
	}
	
	/**
	 * callback that an ad was shown
	 */
	public void onAdDisplayed(String adUnitId, int flag) {
		// The strategy is told first; then the ready indices are sampled right after the show and
		// passed to the listener with the success result.
		m_strategy.onAdDisplayed(adUnitId);
		int[] indices = getIndicesOfLoadedUnits();
		ZenInterstitialAdListener.onShowAdSucceeded(m_adChannelName, flag, adUnitId, indices);
		ZenSDKAdChannel.Notify_OnAdFinished(m_adChannelName, flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_SUCCEED);
	}
	
	public void onADError(int flag) {
		ZenSDKAdChannel.Notify_OnAdFinished(m_adChannelName, flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
	}
	
	/**
	 * start caching an unit
	 */
	public void onCacheStarted(String adUnitId) {
		ZenInterstitialAdListener.onTryLoadAd(m_adChannelName, adUnitId);
	}
	
	/**
	 * callback that caching an unit is succeed
	 */
	public void onCacheSucceeded(String adUnitId, int loadMs) {
		// The strategy is updated before the load success is reported.
		m_strategy.onCacheSucceeded(adUnitId);
		ZenAdUtils.doOnLoadAdSucceeded(m_adChannelName, adUnitId, loadMs);
	}
	
	/**
	 * callback that caching an unit is failed
	 */
	public void onCacheFailed(String adUnitId, String errorInfo) {
		m_strategy.onCacheFailed(adUnitId);
		ZenInterstitialAdListener.onLoadAdFailed(m_adChannelName, adUnitId, errorInfo);
	}
	
	/**
	 * visit unit controllers
	 */
	public void visitData(InterstitialViewManager.DataItemVisitor visitor) {
		if( visitor == null ) return;
		
		for(InterstitialViewItem data : m_data) {
			visitor.visitDataItem(data);
		}
	}
	
	
	/**
	 * visit unit controllers which satisfy the condition
	 */
	public void visitData(InterstitialViewManager.DataItemAsserter condition, InterstitialViewManager.DataItemVisitor visitor) {
		if( condition == null || visitor == null ) return;
		
		for(InterstitialViewItem data : m_data) {
			if( condition.assertDataItem(data) ) {
				visitor.visitDataItem(data);
			}
		}
	}
	
	/**
	 * visit the initial units
	 */
	public void visitInitialData(InterstitialViewManager.DataItemVisitor visitor) {
		if( visitor == null ) return;
		visitData(new InterstitialViewManager.DataItemAsserter() {
			@Override
			public boolean assertDataItem(InterstitialViewItem data) {
				// the state is initial
				return data.getController().isInStateInitial();
			}
		}, visitor);
	}
	
	/**
	 * visit the initial or loading units
	 */
	public void visitInitialOrLoadingData(DataItemVisitor visitor) {
		if( visitor == null ) return;
		visitData(new InterstitialViewManager.DataItemAsserter() {
			@Override
			public boolean assertDataItem(InterstitialViewItem data) {
				// the state is initial or loading
				return data.getController().isInStateInitial() || data.getController().isInStateLoading();
			}
		}, visitor);
	}
	
	/**
	 * visit the item with given adUnitId
	 */
	public void visitDataItem(String adUnitId, InterstitialViewManager.DataItemVisitor visitor) {
		if( visitor == null ) return;
		for(InterstitialViewItem data : m_data) {
			// Calls adUnitId.equals, so a null adUnitId throws a NullPointerException unless the
			// list is empty. Only the first match is visited.
			if( adUnitId.equals(data.getController().getAdUnitId()) ) {
				visitor.visitDataItem(data);
				break;
			}
		}
	}
	
	/**
	 * visit the item with a given index
	 */
	public void visitDataItem(int index, DataItemVisitor visitor) {
		if (visitor == null) {
			return;
		}
		if (index >= 0 && index < m_data.size()) {
			visitor.visitDataItem(m_data.get(index));
			return;
		}
		ZenLog.print(m_adChannelName, "the index is incorrect, check it out.");
	}
	
	/**
	 * visit the next item with given adUnitId, wrapping around to the first one
	 */
	public void visitNextDataItem(String adUnitId, InterstitialViewManager.DataItemVisitor visitor) {
		if( visitor == null ) return;
		
		// get the next item
		for(int index = 0; index < m_data.size(); ++index) {
			if( adUnitId.equals(m_data.get(index).getController().getAdUnitId()) ) {
				// Wraps to the start after the last item. Example: with 3 items and a match at
				// index 2, index 0 is visited; with a single item, that same item is visited.
				if( ++index == m_data.size() ) index = 0;
				visitor.visitDataItem(m_data.get(index));
				break;
			}
		}
	}
	
	/**
	 * visit the next item with given adUnitId, without wrapping around
	 */
	public void visitNextDataItemLinearly(String adUnitId, InterstitialViewManager.DataItemVisitor visitor) {
		if( visitor == null ) return;
		
		// get the next item linearly
		int index = 0;
		while( index < m_data.size() ) {
			if( adUnitId.equals(m_data.get(index).getController().getAdUnitId()) ) {
				// A match on the last item visits nothing.
				if( ++index != m_data.size() ) {
					visitor.visitDataItem(m_data.get(index));
				}
				break;
			} else {
				++index;
			}
		}
	}
	
	/**
	 * visit the next item with state "initial" after the item with given adUnitId
	 */
	public void visitNextInitialDataItem(String adUnitId, InterstitialViewManager.DataItemVisitor visitor) {
		if( visitor == null ) return;
		
		// get the next item
		int index = 0;
		while( index < m_data.size() ) {
			if( adUnitId.equals(m_data.get(index).getController().getAdUnitId()) ) {
				// Moves forward with wrap-around until an item in state initial is found; after one
				// round (back to the given item) with none, nothing is visited.
				for( int n = 0; n < m_data.size(); ++n ) {
					if( ++index == m_data.size() ) index = 0;
					InterstitialViewItem item = m_data.get(index);
					if( item.getController().isInStateInitial() ) {
						visitor.visitDataItem(item);
						break;
					}
				}
				break;
			} else {
				++index;
			}
		}
	}
	
	/**
	 * Get keys (ad unit IDs) and controllers that are currently ready.
	 * For single-placement controllers every ready unit is added separately.
	 */
	public HashMap<String, ZenShowAdProtocal> getLoadedUnitIds() {
		HashMap<String, ZenShowAdProtocal> loadedIds = new HashMap<String, ZenShowAdProtocal>();
		for(int i = 0; i < m_data.size(); ++i) {
			InterstitialViewController controller = m_data.get(i).getController();
			// A single-placement controller can hold several units; each ready unit is keyed by
			// its own name and maps to the same controller. Repeated unit names overwrite earlier
			// entries.
			if (controller.getSinglePlacement()) {
				for (int j = 0; j < controller.getUnits().length; ++j)
				{
					String unitName = controller.getUnits()[j];
					if (controller.isReady(unitName)) {
						loadedIds.put(unitName, controller);
					}
				}
			} else if(controller.isReady()) {
				loadedIds.put(controller.getAdUnitId(), controller);
			}
		}
		return loadedIds;
	}
	
	public String getAdChannelName() {
		return m_adChannelName;
	}
	
	public int getCacheRoundNum() {
		return m_cacheRoundNum;
	}
	
	public int getCacheInterval() {
		return m_cacheInterval;
	}
	
	public int getDataItemCount() {
		return m_data.size();
	}
	
	public boolean isSDKInitialized() {
		return m_isSDKInitialized;
	}
	
	public void setSDKInitialized(boolean isInitialized) {
		m_isSDKInitialized = isInitialized;
	}
	
	/**
	 * Returns the live internal list, not a copy; changing it bypasses the priority ordering kept
	 * by insertItem.
	 */
	public ArrayList<InterstitialViewItem> getControllers() {return m_data;}
}
