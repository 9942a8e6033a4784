package com.brilano.ad;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.torreno.ad.FacebookInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * Audience Network interstitial channel. It also serves as the SDK's initialization listener.
 */
public class ZenAdChannelFacebook extends ZenAdChannelBase implements AudienceNetworkAds.InitListener
{
	/**
	 * The used constructor for this class.
	 * 
	 * @param channelTag The providing channel tag.
	 * @param loadOnce Whether each ad unit is loaded only once.
	 */
	public ZenAdChannelFacebook(String channelTag, boolean loadOnce)
	{
		super(channelTag, ZenConstants.getAdChannelNameFacebook(), loadOnce);
		super.getInterstitialViewManager().setSDKInitialized(true);
	}

	/**
	 * The used constructor for this class.
	 * 
	 * @param context The parameter is used for initializing the SDK.
	 */
	public ZenAdChannelFacebook(Context context)
	{
		// This constructor only sets up the SDK: empty tag and loadOnce false. It passes the application
		// context, not the given context, so no activity is handed to initialize().
		super("", ZenConstants.getAdChannelNameFacebook(), false);
		AudienceNetworkAds.initialize(context.getApplicationContext());
		// The flag is set as soon as initialize() returns, without waiting for onInitialized.
		// Controllers inserted afterwards see the SDK as ready.
		super.getInterstitialViewManager().setSDKInitialized(true);
	}

	@Override
	public void insertInterstitialController(
			Context context,
			String adUnitId,
			int intervalTimeInSeconds,
			int maxLoadTimes,
			int priority
			)
	{
		ZenLog.print(getChannelName(), "facebook placement ["+adUnitId
									   +"] (delayToNextCache ["+intervalTimeInSeconds+"]"
								       +", tryCacheTimes ["+maxLoadTimes+"]) "
									   +"with the priority " + priority + " is inserted.");
		super.insertInterstitialViewManager(new FacebookInterstitialViewController(
													context,
													adUnitId,
											        intervalTimeInSeconds,
											        maxLoadTimes,
											        super.getInterstitialViewManager(),
											        m_loadOnce), priority);
	}

	@Override
	public String getInvalidAdUnitId() {
		return ZenConstants.getInvalidFacebookPlacementId();
	}

	@Override
	public String getChannelName() {
		return getChannelNameImpl(ZenConstants.getAdChannelNameFacebook());
	}

	/**
	 * Sets the same flag as the constructor. Setting it twice leaves it true.
	 */
	@Override
	public void onInitialized(AudienceNetworkAds.InitResult initResult)
	{
		ZenLog.print(getChannelName(), "Facebook SDK onInitialized!");
		super.getInterstitialViewManager().setSDKInitialized(true);
	}
}
