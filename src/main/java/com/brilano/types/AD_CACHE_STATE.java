package com.brilano.types;

/**
 * Cache state of a single-unit (non-floor) ad channel.
 */
public enum AD_CACHE_STATE {
	AD_CACHE_STATE_INITIAL,
	AD_CACHE_STATE_CACHING,
	AD_CACHE_STATE_SUCCEEDED
}
