/*
 * Drives a Verizon interstitial through the shared base class in two listener roles. As the
 * factory listener it receives load results, storing the loaded ad and reporting success or
 * failure; as the ad listener it reports show, click, close and show errors. The base class calls
 * cacheInterstitialImpl to load and showImpl to display, and showImpl needs the ad stored by
 * onLoaded.
 */
package com.torreno.ad;

import android.content.Context;

import com.verizon.ads.ErrorInfo;
import com.verizon.ads.interstitialplacement.InterstitialAd;
import com.verizon.ads.interstitialplacement.InterstitialAdFactory;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.zensdk.ZenLog;

import java.util.Map;

public class AolInterstitialViewController extends InterstitialViewControllerBase implements InterstitialAdFactory.InterstitialAdFactoryListener, InterstitialAd.InterstitialAdListener
{
	private static final String TAG = "aol";

	private Context m_context = null;
	private String m_placementId = null;

	private InterstitialAdFactory m_interFactory = null;
	private InterstitialAd m_interstitialAd = null;

	public AolInterstitialViewController(Context context,
	                                     String placementId,
	                                     int delayToNextCache,
	                                     int tryCacheTimes,
	                                     InterstitialViewManager interstitialViewManager,
	                                     boolean loadOnce)
	{
		super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);

		m_context = context;
		m_placementId = placementId;
		// If the factory cannot be built, the error is only printed and the factory stays null;
		// each load is then reported as failed.
		try
		{
			m_interFactory = new InterstitialAdFactory(m_context, m_placementId, this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void cacheInterstitialImpl()
	{
		if (m_interFactory == null)
		{
			super.interstitialFailedToLoad("the ad factory was not created");
			return;
		}
		m_interFactory.load(this);
	}

	@Override
	public void showImpl()
	{
		try
		{
			// Before any onLoaded the ad is null, and the call then does nothing and sends no
			// event to the base class.
			if(m_interstitialAd != null)
			{
				m_interstitialAd.show(m_context);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public String getAdUnitId()
	{
		return m_placementId;
	}

	@Override
	public void onAdLeftApplication(InterstitialAd ad)
	{
	}

	@Override
	public void onClicked(InterstitialAd ad)
	{
		ZenLog.print(TAG, "the aol ad[" + getAdUnitId() + "] has been clicked");
		super.interstitialDidClick();
	}

	@Override
	public void onClosed(InterstitialAd ad)
	{
		// Only the dismiss event is reported here; no separate closed event is sent.
		super.interstitialDidDismiss();
	}

	@Override
	public void onError(InterstitialAd ad, ErrorInfo errorInfo)
	{
		super.intersstitialShowFailed();
	}

	@Override
	public void onEvent(InterstitialAd ad, String source, String eventId, Map<String, Object> arguments)
	{
		ZenLog.print(TAG, "the aol ad[" + getAdUnitId() + "] ad event occurred");
	}

	@Override
	public void onShown(InterstitialAd ad)
	{
		ZenLog.print(TAG, "the aol ad[" + getAdUnitId() + "] has been shown");
		super.interstitialShowSucceed();
	}

	@Override
	public void onCacheLoaded(InterstitialAdFactory factory, int numRequested, int numReceived)
	{
		// Cache events are only logged; success is reported for each ad in onLoaded.
		ZenLog.print(TAG, "the aol ad[" + getAdUnitId() + "] ad factory cache loaded");
	}

	@Override
	public void onCacheUpdated(InterstitialAdFactory factory, int cacheSize)
	{
		ZenLog.print(TAG, "the aol ad[" + getAdUnitId() + "] ad factory cache updated");
	}

	@Override
	public void onError(InterstitialAdFactory factory, ErrorInfo errorInfo)
	{
		ZenLog.print(TAG, "the aol ad[" + getAdUnitId() + "] load failed");
		super.interstitialFailedToLoad(errorInfo.toString());
	}

	@Override
	public void onLoaded(InterstitialAdFactory factory, InterstitialAd interstitialAd)
	{
		ZenLog.print(TAG, "the aol ad[" + getAdUnitId() + "] has been loaded");
		// Kept for showImpl until a later load replaces it.
		m_interstitialAd = interstitialAd;
		super.interstitialDidLoad();
	}
}
