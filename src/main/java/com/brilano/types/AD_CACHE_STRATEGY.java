package com.brilano.types;

/**
 * How an ad channel caches its interstitial units. The ordinal is the int the game passes
 * (0 = sync ... 6 = cache with config); any other int maps to the invalid strategy.
 */
public enum AD_CACHE_STRATEGY {
	AD_CACHE_STRATEGY_SYNC,
	AD_CACHE_STRATEGY_ASYNC,
	AD_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE,
	AD_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE,
	AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG,
	AD_CACHE_STRATEGY_SYNC_ONCE_ROUND,
	AD_CACHE_STRATEGY_CACHE_WITH_CONFIG,
	AD_CACHE_STRATEGY_INVALID;

	public static AD_CACHE_STRATEGY valueOf(int strategy) {
		if (strategy < 0 || strategy >= AD_CACHE_STRATEGY_INVALID.ordinal()) {
			return AD_CACHE_STRATEGY_INVALID;
		}
		return values()[strategy];
	}
}
