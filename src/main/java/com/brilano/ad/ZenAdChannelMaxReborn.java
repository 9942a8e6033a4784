/*
 * Builds a channel that, in its only constructor, configures the AppLovin terms and privacy flow,
 * registers the Amazon SDK for MAX mediation, sets PubMatic application info, then initializes
 * AppLovin and Google Mobile Ads with sound muted. Interstitial units become
 * MaxRebornInterstitialViewControllers registered by priority with the base class's interstitial
 * manager. Each is built with the activity stored at construction. Banner units become
 * MaxRebornBannerViewControllers held in one shared banner manager, to which all banner calls
 * delegate.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.android.gms.ads.MobileAds;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.torreno.ad.MaxRebornBannerViewController;
import com.torreno.ad.MaxRebornInterstitialViewController;
import com.torreno.ad.ZenInsertBannerControllerProtocol;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.net.MalformedURLException;
import java.net.URL;

public class ZenAdChannelMaxReborn extends ZenAdChannelBase
    implements ZenInsertBannerControllerProtocol {
  /**
   * Tag for the constructor's logs; the insert methods log under getChannelName() instead.
   */
  private static final String TAG = "ZenAdChannelMaxReborn";

  /**
   * Set once in the constructor and used for Amazon registration and for every interstitial
   * controller, so interstitials bind to this activity whatever context is passed to
   * insertInterstitialController.
   */
  private Activity m_activity = null;
  /**
   * Every banner controller gets a reference to this one manager, and the channel's banner methods
   * act on the same instance.
   */
  private MaxRebornBannerViewManager m_maxRebornBannerViewMgr =
      new MaxRebornBannerViewManager();

  public ZenAdChannelMaxReborn(Activity activity) {
    super("", ZenConstants.getAdChannelNameMaxReborn(), false);
    ZenLog.print(TAG, "init Channel MaxReborn!!");
    m_activity = activity;

    // consent
    final AppLovinSdkSettings settings = new AppLovinSdkSettings(activity);
    // Read once here and reused for both the AppLovin debug geography and the Amazon logging and
    // testing switches.
    boolean isInSandBoxModel = ZenSDK.isInSandBoxMode();
    // for test
    if (isInSandBoxModel) {
      Log.e(TAG, "setDebugUserGeography = true");
      // In sandbox mode the consent flow behaves as if the user were in a GDPR region, so the flow
      // can be exercised anywhere.
      settings.getTermsAndPrivacyPolicyFlowSettings().setDebugUserGeography(
          AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR);
    }
    // The flow is enabled in every mode; all flow settings are made on this settings object before
    // it is passed to AppLovinSdk.getInstance.
    settings.getTermsAndPrivacyPolicyFlowSettings().setEnabled(true);

    // Set your terms and privacy policy URLs:
    settings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri(
        Uri.parse("https://www.publisher.example/en/legal/PrivacyPolicy"));
    settings.getTermsAndPrivacyPolicyFlowSettings().setTermsOfServiceUri(
        Uri.parse("https://www.publisher.example/en/legal/TermsofService"));

    // Retrieve SDK instance:
    final AppLovinSdk sdk = AppLovinSdk.getInstance(settings, activity);

    // AmazonSdk
    String appKey = "YOUR_AMAZON_APP_KEY";
    // The return value is not kept; the calls after it configure Amazon through static methods.
    AdRegistration.getInstance(appKey, m_activity);
    // Marks MAX as the mediating network for Amazon bids.
    AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
    String[] mraidSupportedVersions = {"1.0", "2.0", "3.0"};
    AdRegistration.setMRAIDSupportedVersions(mraidSupportedVersions);
    // Pairs with the version list above to declare which MRAID versions the app supports.
    AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
    if (isInSandBoxModel) {
      AdRegistration.enableLogging(true);
      AdRegistration.enableTesting(true);
    }

    // Pubmatic
    final POBApplicationInfo appInfo = new POBApplicationInfo();
    // If the URL fails to parse, the exception is swallowed and appInfo is still passed to
    // OpenWrapSDK as it stands.
    try {
      appInfo.setStoreURL(new URL(
          "https://play.google.com/store/apps/details?id=com.freegame.solitaire.basic2"));
    } catch (MalformedURLException e) {
    }
    OpenWrapSDK.setApplicationInfo(appInfo);

    // The mediation provider is set on the instance before initializeSdk is called.
    sdk.setMediationProvider("max");

    // Initialization completes asynchronously and the listener only logs, so nothing in this class
    // waits for it before inserting controllers.
    AppLovinSdk.initializeSdk(activity,  new AppLovinSdk.SdkInitializationListener() {
      @Override
      public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
        ZenLog.print(TAG,"MaxReborn SDK init finished, set the consent switch!");
      }
    });

    // Google Mobile Ads is initialized here as well, then muted with zero volume for the whole
    // app.
    MobileAds.initialize(activity);
    MobileAds.setAppMuted(true);
    MobileAds.setAppVolume(0.0f);
  }

  @Override
  public void insertInterstitialController(Context context, String adUnitId,
      int intervalTimeInSeconds, int maxLoadTimes, int priority) {
    ZenLog.print(getChannelName(),
        "MaxReborn placement [" + adUnitId + "] (delayToNextCache ["
            + intervalTimeInSeconds + "]" + ", tryCacheTimes [" + maxLoadTimes
            + "]) " + "with the priority " + priority + " is inserted.");
    // Uses m_activity rather than the context argument.
    super.insertInterstitialViewManager(new MaxRebornInterstitialViewController(
        m_activity, adUnitId, intervalTimeInSeconds, maxLoadTimes,
        super.getInterstitialViewManager(), m_loadOnce), priority);
  }

  @Override
  public String getInvalidAdUnitId() {
    // Returns the shared invalid-unit constant, not one specific to this channel.
    return ZenConstants.getInvalidAdUnitId();
  }

  @Override
  public String getChannelName() {
    return getChannelNameImpl(ZenConstants.getAdChannelNameMaxReborn());
  }

  @Override
  public void insertBannerController(final Activity activity, String adUnitId,
                                       int priority) {
    ZenLog.print(getChannelName(), "maxReborn banner unit [" + adUnitId
        + "] " + "with the priority " + priority + " is inserted.");
    MaxRebornBannerViewController controller = new MaxRebornBannerViewController(
        activity, adUnitId, m_maxRebornBannerViewMgr);
    // The controller was built with the same manager it is now inserted into, ordered by priority.
    m_maxRebornBannerViewMgr.insertItem(controller, priority);
  }

  @Override
  public boolean isBannerAdReady() {
    return m_maxRebornBannerViewMgr.isBannerAdReady();
  }

  @Override
  public void showBannerAd(boolean landscapeSupported, boolean portraitSupported) {
    m_maxRebornBannerViewMgr.showBanner(landscapeSupported, portraitSupported);
  }

  @Override
  public void hideBannerAd() {
    m_maxRebornBannerViewMgr.hideBanner();
  }

  @Override
  public void setBannerAnimationInterval(int seconds) {
    m_maxRebornBannerViewMgr.setBannerAnimationInterval(seconds);
  }

  @Override
  public void setBannerPosition(int position) {
    m_maxRebornBannerViewMgr.setBannerPosition(position);
  }

  @Override
  public int[] queryBannerAdStateByChannel() {
    return m_maxRebornBannerViewMgr.queryBannerAdStateByChannel();
  }

  @Override
  public void onOrientationChanged()
  {
     // The banner manager handles the orientation change before the base reloadAd() runs.
     m_maxRebornBannerViewMgr.onOrientationChanged();
     reloadAd();
  }
}
