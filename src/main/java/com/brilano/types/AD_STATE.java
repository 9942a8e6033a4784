package com.brilano.types;

/**
 * State of one interstitial unit. The order matters: InterstitialViewControllerBase names the
 * states by ordinal.
 */
public enum AD_STATE {
	AD_STATE_INITIAL,
	AD_STATE_LOADING,
	AD_STATE_READY,
	AD_STATE_SHOWING
}
