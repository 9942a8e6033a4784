package com.torreno.adNew;

import com.brilano.zensdk.ZenSDK;

/**
 * Tells the game about rewarded videos. Each event goes to its native on the GL thread; the
 * partner is the unit's partner name ("Admob", "Facebook").
 */
public class ZenRvAdListener
{
	/**
	 * A unit was asked to show; waitMs is the time since it finished loading.
	 */
	public static void callbackOnAdShow(final String partnerName, final String unitId, final int waitMs)
	{
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				OnRvAdShow(partnerName, unitId, waitMs);
			}
		});
	}

	/**
	 * A unit loaded; loadMs is the time since its cache started.
	 */
	public static void callbackOnAdLoaded(final String partnerName, final String unitId, final int loadMs)
	{
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				OnRvAdLoaded(partnerName, unitId, loadMs);
			}
		});
	}

	public static void callbackOnAdLoadFailed(final String partnerName, final String unitId)
	{
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				OnRvAdLoadFailed(partnerName, unitId);
			}
		});
	}

	/**
	 * The video is on screen.
	 */
	public static void callbackOnAdOpened(final String partnerName, final String unitId)
	{
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				OnRvAdOpened(partnerName, unitId);
			}
		});
	}

	/**
	 * clickMs is the time since the video opened.
	 */
	public static void callbackOnAdClicked(final String partnerName, final String unitId, final int clickMs)
	{
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				OnRvAdClicked(partnerName, unitId, clickMs);
			}
		});
	}

	public static void callbackOnAdRewarded(final String partnerName, final String unitId, final String rewardName, final int rewardAmount)
	{
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				OnRvAdRewarded(partnerName, unitId, rewardName, rewardAmount);
			}
		});
	}

	public static void callbackOnAdClosed(final String partnerName, final String unitId)
	{
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				OnRvAdClosed(partnerName, unitId);
			}
		});
	}

	/**
	 * A show was asked for while no unit was ready, so nothing is shown.
	 */
	public static void callbackOnAdNotReady()
	{
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				OnRvAdNotReady();
			}
		});
	}

	private static native void OnRvAdShow(String partnerName, String unitId, int waitMs);
	private static native void OnRvAdLoaded(String partnerName, String unitId, int loadMs);
	private static native void OnRvAdLoadFailed(String partnerName, String unitId);
	private static native void OnRvAdOpened(String partnerName, String unitId);
	private static native void OnRvAdClicked(String partnerName, String unitId, int clickMs);
	private static native void OnRvAdRewarded(String partnerName, String unitId, String rewardName, int rewardAmount);
	private static native void OnRvAdClosed(String partnerName, String unitId);
	private static native void OnRvAdNotReady();
}
