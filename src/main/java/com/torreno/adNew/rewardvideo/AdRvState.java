package com.torreno.adNew.rewardvideo;

/**
 * The states of one rewarded-video unit: INITIAL, LOADING, READY, SHOWING.
 */
public enum AdRvState
{
	AD_RV_STATE_INITIAL,
	AD_RV_STATE_LOADING,
	AD_RV_STATE_READY,
	AD_RV_STATE_SHOWING;

	/**
	 * The short name of a state for the logs.
	 */
	public static String getStateDescription(AdRvState state)
	{
		switch (state)
		{
			case AD_RV_STATE_INITIAL:
				return "INITIAL";
			case AD_RV_STATE_LOADING:
				return "LOADING";
			case AD_RV_STATE_READY:
				return "READY";
			case AD_RV_STATE_SHOWING:
				return "SHOWING";
			default:
				return "UNKNOWN";
		}
	}
}
