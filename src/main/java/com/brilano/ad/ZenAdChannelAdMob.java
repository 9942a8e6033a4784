/*
 * Sets up the Google Mobile Ads SDK with ads muted and, when the ad manager reports CCPA enabled,
 * applies privacy settings to several mediated network SDKs. As an ad channel, it wraps each
 * interstitial unit in an AdmobInterstitialViewController and registers it by priority with the
 * base class's interstitial manager. Each banner unit becomes an AdmobBannerViewController held in
 * this channel's own banner manager, and every banner query or command is forwarded to that
 * manager.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.ads.AdSettings;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.metadata.MetaData;
import com.torreno.ad.AdmobBannerViewController;
import com.torreno.ad.AdmobInterstitialViewController;
import com.torreno.ad.ZenInsertBannerControllerProtocol;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * This class represents to the <code>ADMOB</code> channel manager.
 * 
 */
public class ZenAdChannelAdMob extends ZenAdChannelBase
	implements ZenInsertBannerControllerProtocol
{
	/**
	 * One banner manager per channel; each banner controller receives this same instance, so the
	 * controllers and the channel's show, hide and query calls all act on shared state.
	 */
	private AdMobBannerViewManager			m_admobBannerViewManager = new AdMobBannerViewManager();

	/**
	 * The used constructor for this class.
	 * 
	 * @param activity The activity used to initialize the SDKs.
	 */
	public ZenAdChannelAdMob(Activity activity)
	{
		// This constructor only sets up the SDKs. It passes an empty tag and loadOnce=false to the
		// base. Channels that serve ads use the two-argument constructor.
		super("", ZenConstants.getAdChannelNameAdmob(), false);

		// The activity serves as the SDK context. Muting and zero volume follow so that ads play
		// silently app-wide.
		MobileAds.initialize(activity);
		MobileAds.setAppMuted(true);
		MobileAds.setAppVolume(0.0f);
		
		// The whole privacy block is skipped unless the ad manager singleton reports CCPA enabled,
		// so otherwise none of these SDK settings are touched.
		if(ZenAdManager.getInstance().isCCPAEnable())
		{
			ZenLog.print(getChannelName(),"ccpa log set ccpa");
	      // commit() writes synchronously, so the value is stored before the network calls below
	      // run.
	      final SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
	      final SharedPreferences.Editor editor = preferences.edit();
	      // getPreferences uses a file scoped to this activity, not the app's default preferences,
	      // and the int 1 is written under this key there.
	      editor.putInt("gad_rdp", 1);
	      editor.commit();
	      // Audience Network data processing options, passed exactly as given.
	      AdSettings.setDataProcessingOptions(new String[] {"LDU"}, 1, 1000);
	      MetaData metaData = new MetaData(activity);
	      // The Unity metadata value takes effect only once commit() is called on the next lines.
	      metaData.set("privacy.consent", false);
	      metaData.commit();
	      InneractiveAdManager.setUSPrivacyString("1YYN");
	      // AppLovin is told the user opted out of sale, using the activity as context.
	      AppLovinPrivacySettings.setDoNotSell( true, activity );
		}
	}

	/**
	 * The used constructor for this class.
	 * 
	 * @param channelTag The providing channel tag.
	 * @param loadOnce Whether each ad unit is loaded only once.
	 */
	public ZenAdChannelAdMob(String channelTag, boolean loadOnce)
	{
		// Unlike the activity constructor, this touches no SDK; it only hands tag, channel name
		// and loadOnce to the base.
		super(channelTag, ZenConstants.getAdChannelNameAdmob(), loadOnce);
	}

	/**
	 * @see com.brilano.ad.ZenAdChannelBase#insertInterstitialController(android.content.Context, java.lang.String, int, int, int)
	 */
	@Override
	public void insertInterstitialController(
									Context context,
									String adUnitId,
									int intervalTimeInSeconds,
									int maxLoadTimes,
									int priority
									)
	{
		// The base-class signature lacks loadImmediately, so this forwards false for it.
		insertInterstitialController(context, adUnitId, intervalTimeInSeconds, maxLoadTimes, priority, false);
	}

	public void insertInterstitialController(
		Context context,
		String adUnitId,
		int intervalTimeInSeconds,
		int maxLoadTimes,
		int priority,
		boolean loadImmediately)
	{
		ZenLog.print(getChannelName(), "admob interstitial unit ["+adUnitId
									  +"] (delayToNextCache ["+intervalTimeInSeconds+"]"
								      +", tryCacheTimes ["+maxLoadTimes+"]) "
									  +"with the priority " + priority + " is inserted.");
		// The controller is given the same interstitial manager it is inserted into, plus the
		// base's m_loadOnce, so it can report back to that manager; priority orders it among the
		// manager's units.
		super.insertInterstitialViewManager(new AdmobInterstitialViewController(
												context,
											    adUnitId,
											    intervalTimeInSeconds,
											    maxLoadTimes,
											    super.getInterstitialViewManager(),
											    loadImmediately,
											    m_loadOnce), priority);
	}
	/**
	 * @see com.brilano.ad.ZenAdChannelBase#getInvalidAdUnitId()
	 */
	@Override
	public String getInvalidAdUnitId()
	{
		return ZenConstants.getInvalidAdmobUnitId();
	}

	/**
	 * @see com.brilano.ad.ZenAdChannelBase#getChannelName()
	 */
	@Override
	public String getChannelName()
	{
		return getChannelNameImpl(ZenConstants.getAdChannelNameAdmob());
	}
	
	@Override
	public void insertBannerController(Activity activity, String adUnitId, int priority) {
		ZenLog.print(getChannelName(), "admob banner unit ["
									  +adUnitId
								      +"] "
									  +"with the priority " + priority + " is inserted.");

		// The controller is built with the shared manager before being inserted into it with its
		// priority.
		AdmobBannerViewController controller = new AdmobBannerViewController(activity, adUnitId, m_admobBannerViewManager);
		m_admobBannerViewManager.insertItem(controller, priority);
	}

	/**
	 * This and the banner methods after it forward unchanged to the shared manager; the channel
	 * keeps no banner state of its own.
	 */
	@Override
	public boolean isBannerAdReady() {
		return m_admobBannerViewManager.isBannerAdReady();
	}

	@Override
	public void showBannerAd(boolean landscapeSupported, boolean portraitSupported) {
		m_admobBannerViewManager.showBanner(landscapeSupported, portraitSupported);
	}

	@Override
	public void hideBannerAd() {
		m_admobBannerViewManager.hideBanner();
	}

	@Override
	public void setBannerAnimationInterval(int seconds) {
		m_admobBannerViewManager.setBannerAnimationInterval(seconds);
	}

	@Override
	public void setBannerPosition(int position) {
		m_admobBannerViewManager.setBannerPosition(position);
	}

	@Override
	public int[] queryBannerAdStateByChannel() {
		return m_admobBannerViewManager.queryBannerAdStateByChannel();
	}
	
	@Override
	public void onOrientationChanged()
	{
	   // The banner manager adjusts its banners first, and only then does the base reloadAd() run.
	   m_admobBannerViewManager.onOrientationChanged();
	   reloadAd();
	}
}
