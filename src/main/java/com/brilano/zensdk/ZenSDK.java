/*
 * A static bridge between the game's native layer and its Android activity. Initialize stores the
 * context, activity and game listener in static fields, and many members read those fields
 * afterwards. The activity's lifecycle, result and intent callbacks are forwarded to the tracking,
 * social, payment and ad managers. Ad channels are built by parsing JSON cache settings into
 * per-unit delay and retry values before each channel is registered with ZenAdManager. Results
 * meant for native code, such as share outcomes, the account picker choice and domain checks, are
 * posted to the GL thread through the listener before the native methods are called.
 */
package com.brilano.zensdk;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import com.adjust.sdk.Adjust;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.torreno.ad.ZenInitInterstitialAdsProtocol;
import com.torreno.ad.ZenInsertBannerControllerProtocol;
import com.torreno.adNew.AdNewManager;
import com.brilano.ad.ZenAdChannelAdMob;
import com.brilano.ad.ZenAdChannelAdUnity;
import com.brilano.ad.ZenAdChannelAdmobNoFloor;
import com.brilano.ad.ZenAdChannelAol;
import com.brilano.ad.ZenAdChannelAolWithFloors;
import com.brilano.ad.ZenAdChannelMaxReborn;
import com.brilano.ad.ZenAdChannelChartboost;
import com.brilano.ad.ZenAdChannelCriteo;
import com.brilano.ad.ZenAdChannelFacebook;
import com.brilano.ad.ZenAdChannelFyber;
import com.brilano.ad.ZenAdChannelPangolin;
import com.brilano.ad.ZenAdChannelSlot;
import com.brilano.ad.ZenAdManager;
import com.brilano.crosspromotion.ZenCrossPromotionDownloadImageTask;
import com.brilano.crosspromotion.ZenCrossPromotionGameInfo;
import com.brilano.crosspromotion.ZenCrossPromotionMainGameView;
import com.brilano.crosspromotion.ZenCrossPromotionMoreGamesView;
import com.brilano.newBannerAd.NewBannerAdManager;
import com.brilano.payment.v1.ZenPaymentChannelManagerConfigV1;
import com.brilano.payment.v1.ZenPaymentChannelManagerV1;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.pn.ZenPnUser;
import com.brilano.social.ZenSocialManager;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.tracking.ZenTrackingManager;

import fr.tvbarthel.intentshare.IntentShare;
import fr.tvbarthel.intentshare.IntentShareListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The general JAVA layer of ZenSDK. Major features are: <br/>
 * 1. Provide the bridges of the lifecycle events from JNI side to Java side. <br/>
 * 2. Message queue function to run the runnables on the different threads. <br/>
 * 3. Common functions are provided such as getAndroidId(). <br/>
 * 4. Image sharing functions based on Intent.
 *
 */
public class ZenSDK {

    /**
     * Set by Initialize and read by most of the activity-based helpers below, including the
     * lifecycle, sharing, ad-init and cross-promotion code; calling those before Initialize
     * dereferences null.
     */
    private static Activity mActivity = null;
    /**
     * Set by Initialize; the simple getters check it and return an empty string while it is still
     * null, but several other members use it without a check.
     */
    private static Context mContext = null;
    private static final String TAG = "ZenSDK";
    /**
     * The only route to the UI and GL threads used by AsyncRunOnUiThread and AsyncRunOnGLThread;
     * while it is null those calls log and drop their runnable.
     */
    private static ZenGameListener mListener = null;
    private static final int REQUEST_CODE_ACCOUNT_PICKER = 23410002;
    /**
     * Written only by the UI-thread post inside tryGetAdvertisingIdInfo, so it stays null until
     * the first onStart has finished its background lookup.
     */
    private static AdvertisingIdClient.Info mAdInfo = null;

    private static boolean mIsInSandBoxMode = false;

    /**
     * Starts empty and is replaced by onResume whenever the activity's intent carries a data URI,
     * or directly through SetDeepLinkURL.
     */
    private static String m_deepLinkURL = "";


    /**
     * Null until initFirebaseAnalytics runs; logFirebaseEvent checks it, so events logged before
     * then are silently skipped.
     */
    public static FirebaseAnalytics firebaseAnalytics;

    public static Context getmContext() {
        return mContext;
    }

    /**
     * Must be called with the Application before any event is logged, because logFirebaseEvent
     * only logs once this field is non-null.
     */
    public static void initFirebaseAnalytics(Application app) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(app);
    }

    /**
     * Quietly drops the event when analytics is not yet set up, when params is null or when the
     * name is empty, so callers get no error in any of these cases.
     */
    public static void logFirebaseEvent(String eventName, Bundle params) {
        if (firebaseAnalytics != null && params != null && !eventName.isEmpty()) {
            firebaseAnalytics.logEvent(eventName, params);
        }
    }

    /**
     * Get the current activity which is used in ZenSDK.
     *
     * @return Activity The activity.
     */
    public static Activity getActivity() {
        return mActivity;
    }

    // region Simple getters
    /**
     * Get the android ID of the current phone.
     *
     * @return Android ID as a string.
     */
    public static String getAndroidId() {
        // ANDROID_ID is read from the secure settings through the stored context; an empty string
        // stands in when Initialize has not run.
        if (mContext != null) {
            return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return "";
    }

    /**
     * Get the package name of the app.
     */
    public static String getAppPackageName() {
        if (mContext != null) {
            return mContext.getPackageName();
        }
        return "";
    }

    // ----------------------
    // region GAID

    /**
     * Get the google ad ID of the current phone.
     *
     * @return Google ad ID as a string.
     */
    public static String getGaid() {
        // The advertising ID is fetched asynchronously from onStart, so a call made before that
        // lookup finishes, or after it failed, gets an empty string.
        if (mAdInfo == null) {
            ZenLog.print(TAG, "getGaid failed, empty string will be returned.");
            return "";
        }
        String gaid = mAdInfo.getId();
        ZenLog.print(TAG, "getGaid: " + gaid);
        return gaid;
    }

    /**
     * Get the adjust ID.
     */
    public static String getAdjustId(){
        // Adjust gives null until it has assigned an ID, and the null is turned into an empty
        // string so callers always receive a String.
        String adjustId = Adjust.getAdid();
        if(adjustId!=null)return adjustId;
        return "";
    }

    //endregion
    // ----------------------

    /**
     * Get the IP address of the phone.
     *
     * @return The IP address as a string.
     */
    public static String getIp() {
        if (mContext == null) {
            return "";
        }
        // formatIpAddress expects the IPv4 address packed in an int with the lowest byte first,
        // which is how WifiInfo.getIpAddress returns it.
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }
    //endregion

    public static boolean isInSandBoxMode() {
        // Reads the GameEnvironment meta-data entry from the manifest; a missing entry yields
        // null, and the null-safe equals then returns false.
        String environment = getManifestMetaDataString("GameEnvironment");
        ZenLog.print(TAG, "Game environment is: " + environment);
        return "sandbox".equals(environment);
    }

    /**
     * Uses mActivity, so it only works after Initialize has assigned it; Initialize sets the field
     * just before calling isInSandBoxMode for this reason.
     */
    private static String getManifestMetaDataString(String key) {
        PackageManager packageManager = mActivity.getPackageManager();
        ApplicationInfo applicationInfo;
        String output = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // An application without any meta-data has a null bundle, so this line throws
            // NullPointerException, which the second catch turns into a null result.
            output = metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            ZenLog.print(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
        catch(NullPointerException e) {
            ZenLog.print(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return output;
    }

    /**
     * The required initialization for ZenSDK.
     * @param context The context.
     * @param activity The activity.
     * @param listener The {@link ZenGameListener} object.
     * @return true.
     */
    public static boolean Initialize(Context context, Activity activity, ZenGameListener listener) {
        // The three fields are stored before the sandbox check because isInSandBoxMode reads
        // mActivity through getManifestMetaDataString.
        mContext = context;
        mActivity = activity;
        mListener = listener;
        // In sandbox mode debug logging is switched on; otherwise the logging level is left as it
        // is.
        mIsInSandBoxMode = isInSandBoxMode();
        if (mIsInSandBoxMode) {
            ZenLog.enableDebugLog();
        }
        // The social manager receives the same listener so its callbacks go to the game as well.
        ZenSocialManager.getInstance().setGameListener(listener);
        return true;
    }

    /**
     * Fetch the package info which can be used to get the version info.
     *
     * @return The {@link ZenPackageInfo} object.
     */
    public static ZenPackageInfo FetchPackageInfo() {
        // Returns null rather than an empty object when the context is missing, so callers must
        // check for null.
        if (mContext == null) {
            ZenLog.print(TAG, "FetchPackageInfo needs mContext to be valid!");
            return null;
        }

        ZenPackageInfo ret = new ZenPackageInfo();
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // versionCode is an int and is turned into text by concatenation, so a code of 42
            // becomes "42".
            ret.VersionCode = "" + pInfo.versionCode;
            ret.VersionName = pInfo.versionName;
            return ret;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Add the {@link ITrackingProvider} list to the {@link ZenTrackingManager} object.
     *
     * @param providers The input ITrackingProvider list.
     * @return true.
     */
    public static boolean AddTrackingProviders(List<ITrackingProvider> providers) {
        // Providers are registered one by one in list order with the shared tracking manager; the
        // method always returns true.
        for (ITrackingProvider provider : providers) {
            ZenTrackingManager.getInstance().RegisterTrackingProvider(provider);
        }

        return true;
    }

    /**
     * Add the {@link ZenSocialSDKAdapter} list to the {@link ZenSocialManager} object.
     *
     * @param managers The input adapter list.
     * @return true.
     */
    public static boolean AddSocialManagers(List<ZenSocialSDKAdapter> managers) {
        for (ZenSocialSDKAdapter manager : managers) {
            ZenSocialManager.getInstance().RegisterSocialManager(manager);
        }

        return true;
    }

    /**
     * Two overloads pick between the two payment managers by the config type passed in; both
     * return true regardless of what the manager does.
     */
    public static boolean AddPaymentChannelsFromConfig(ZenPaymentChannelManagerConfigV1 config) {
        ZenPaymentChannelManagerV1.getInstance().createChannelsFromConfig(config);
        return true;
    }

    public static boolean AddPaymentChannelsFromConfig(ZenPaymentChannelManagerConfig config) {
        ZenPaymentChannelManager.getInstance().createChannelsFromConfig(config);
        return true;
    }

    /**
     * DO NOT use this function until initializing the class {@link ZenSDK}.
     * <p>
     * Copy the runnable Java object to Java layer to be run on the Java thread
     *      on which the current activity is.
     * @param runnable The runnable object.
     */
    public static void AsyncRunOnUiThread(Runnable runnable) {
        // Without a listener there is no way to reach the activity's thread, so the runnable is
        // logged and dropped instead of being run.
        if (mListener == null) {
            ZenLog.print(TAG, "ZenSDK is not initialized correctly, no ZenGameListener exist!");
            return;
        }
        mListener.runOnJavaThread(runnable);
    }

    /**
     * Hand the runnable object to the game listener to run it on the OpenGL thread.
     *
     * @param runnable The runnable object.
     */
    public static void AsyncRunOnGLThread(Runnable runnable) {
        if (mListener == null) {
            ZenLog.print(TAG, "ZenSDK is not initialized correctly, no ZenGameListener exist!");
            return;
        }
        mListener.runOnGLThread(runnable);
    }

    /**
     * Delay the execution of the provided runnable object until the provided delay time.
     *
     * @param runnable the runnable object.
     * @param delay the delay time in milliseconds.
     */
    public static void AsyncRunOnUiThreadDelayed(Runnable runnable, long delay) {
        // Unlike AsyncRunOnUiThread this does not need the listener; it posts straight to the main
        // looper, so it works before Initialize as well.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delay);
    }

    // region Activity lifecycle

    public static void onCreate(Bundle bundle) {
        // A single try wraps all four managers, so an exception from one skips every manager after
        // it for this call.
        try {
            ZenTrackingManager.getInstance().onCreate(bundle);
            ZenSocialManager.getInstance().onCreate(bundle);
            ZenPaymentChannelManagerV1.getInstance().onCreate(bundle);
            ZenPaymentChannelManager.getInstance().onCreate(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also tears down both ad managers; as in the other lifecycle methods, one exception stops the
     * managers that follow.
     */
    public static void onDestory() {
        try {
            ZenTrackingManager.getInstance().onDestroy();
            ZenSocialManager.getInstance().onDestroy();
            ZenPaymentChannelManagerV1.getInstance().onDestory();
            ZenPaymentChannelManager.getInstance().onDestory();
            ZenAdManager.getInstance().onDestroy();
            NewBannerAdManager.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The banner manager is paused here and resumed in onResume, keeping the pair balanced.
     */
    public static void onPause() {
        try {
            ZenTrackingManager.getInstance().onPause();
            ZenSocialManager.getInstance().onPause();
            ZenPaymentChannelManagerV1.getInstance().onPause();
            ZenPaymentChannelManager.getInstance().onPause();
            ZenAdManager.getInstance().onPause();
            NewBannerAdManager.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Managers are resumed first, then any deep link on the current intent is captured.
     */
    public static void onResume() {
        try {
            ZenTrackingManager.getInstance().onResume();
            ZenSocialManager.getInstance().onResume();
            ZenPaymentChannelManagerV1.getInstance().onResume();
            ZenPaymentChannelManager.getInstance().onResume();
            ZenAdManager.getInstance().onResume();
            NewBannerAdManager.onResume();
            Uri data = mActivity.getIntent().getData();
            if (data != null) {
                SetDeepLinkURL(data.getHost() + data.getPath());
                // Clearing the data stops the same link from being captured again on the next
                // resume of the same intent.
                mActivity.getIntent().setData(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The advertising ID lookup starts on every onStart, before the ad manager starts, and
     * finishes later on a background thread.
     */
    public static void onStart() {
        try {
            ZenTrackingManager.getInstance().onStart();
            ZenSocialManager.getInstance().onStart();
            ZenPaymentChannelManagerV1.getInstance().onStart();
            ZenPaymentChannelManager.getInstance().onStart();
            tryGetAdvertisingIdInfo();
            ZenAdManager.getInstance().onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike onPause and onDestory, the banner manager is not notified here.
     */
    public static void onStop() {
        try {
            ZenTrackingManager.getInstance().onStop();
            ZenSocialManager.getInstance().onStop();
            ZenPaymentChannelManagerV1.getInstance().onStop();
            ZenPaymentChannelManager.getInstance().onStop();
            ZenAdManager.getInstance().onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each result is offered to every manager in turn, and each one decides by requestCode whether
     * it is meant for it.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            ZenPaymentChannelManagerV1.getInstance().onActivityResult(requestCode, resultCode, data);
            ZenPaymentChannelManager.getInstance().onActivityResult(requestCode, resultCode, data);
            ZenSocialManager.getInstance().onActivityResult(requestCode, resultCode, data);
            ZenImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);

            ResultOfShowingFyberRewardedVideo(requestCode, resultCode, data);

            // Only the account picker result reaches native code, and it is delivered on the GL
            // thread. A null data intent, for example on cancel, gives a null account name.
            if (requestCode == REQUEST_CODE_ACCOUNT_PICKER) {
                final String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                AsyncRunOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        OnAccountPickerResult(resultCode, accountName);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back presses are passed only to the ad manager and are not wrapped in a try.
     */
    public static void onBackPressed() {
        ZenAdManager.getInstance().onBackPressed();
    }

    /**
     * Android calls onNewIntent before onResume, so storing the intent here lets onResume read a
     * deep link that arrives while the activity is already running.
     */
    public static void onNewIntent(Intent intent) {
        try {
            // Replaces the activity's intent so getIntent in onResume returns this new one rather
            // than the launch intent.
            mActivity.setIntent(intent);
            ZenSocialManager.getInstance().onNewIntent(intent);
            ZenPaymentChannelManagerV1.getInstance().onNewIntent(intent);
            ZenPaymentChannelManager.getInstance().onNewIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // endregion

    private static String CROSS_PROMOTION_SHARED_PREFERENCES_NAME = "CrossPromotion.sharedPreferences";
    private static String KEY_CROSS_PROMOTION_CONFIGS = "keyCrossPromotionConfigs";

    /**
     * Initializes Parse for push notifications.
     * @param app The application.
     * @param applicationId The Parse application id.
     * @param clientKey The Parse client key.
     */
    public static void InitializePn(Application app, String applicationId, String clientKey) {
        // A null or empty ID or key makes the method return without touching Parse at all, so push
        // notifications simply stay off.
        if (applicationId == null || applicationId.length() == 0) {
            return;
        }
        if (clientKey == null || clientKey.length() == 0) {
            return;
        }
        // initialize Parse
        ParseObject.registerSubclass(ZenPnUser.class);
        // The ZenPnUser subclass is registered before initialize, and the local datastore is
        // enabled here before initialize as well.
        Parse.enableLocalDatastore(app);
        Parse.initialize(app, applicationId, clientKey);

        // register for notifications
        ParseInstallation.getCurrentInstallation().saveEventually();
    }

    // region Ad related

    // region
    // ----------------
    // The Advertisement identifier utilities.
    private static void tryGetAdvertisingIdInfo() {
        // The lookup runs on a new thread because the Play services advertising ID call blocks and
        // is not allowed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure, including missing or repairable Play services and I/O errors,
                    // is caught below and leaves mAdInfo unchanged.
                    final AdvertisingIdClient.Info theAdInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    if (mActivity != null && theAdInfo != null) {
                        // The result is handed to the UI thread before being stored, so the field
                        // is only written from that thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ZenSDK.mAdInfo = theAdInfo;
                            }
                        });
                    }
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    // ----------------
    // endregion
    public static void initAdmob(String[] admobInterstitialUnitIds, int strategy,
                                        String admobInterstitialDelayConfig,
                                        String admobAdDefaultInterstitialId,
                                        String admobAdDefaultInterstitialConfig,
                                        String[] admobBannerUnitIds,
                                        String admobAdBannerConfig, String cacheAdADmobConfig) {

        // Builds an ad channel bound to the activity, applies the JSON settings to it, and
        // registers it under the AdMob weight from ZenConstants only if at least one interstitial
        // controller was added.
        ZenAdChannelAdMob adChannelAdmob = new ZenAdChannelAdMob(mActivity);
        adChannelAdmob.setInterstitialAdCacheStrategy(strategy);
        if (initAdInterstitialImpl(adChannelAdmob, admobInterstitialUnitIds, strategy,
                admobInterstitialDelayConfig,
                admobAdDefaultInterstitialId,
                admobAdDefaultInterstitialConfig, cacheAdADmobConfig)) {
            ZenAdManager.getInstance().registerAdChannel(adChannelAdmob,
                    ZenConstants.getAdchannelWeightAdmob(), false);
        }
    }


    /**
     * Registers the channel directly under the given order, without any interstitial configuration
     * from this class.
     */
    public static void initAdmobNoFloor(String unit, int order) {
        ZenAdChannelAdmobNoFloor adChannelAdmob = new ZenAdChannelAdmobNoFloor(mActivity, unit);
        ZenAdManager.getInstance().registerAdChannel(adChannelAdmob, order, false);
    }

    /**
     * Uses fixed controller values rather than parsed settings: cache strategy 4 and one
     * controller with delay 0, retry count 1 and order 0.
     */
    public static void initFacebookAd(String placement_id, int order) {
        ZenAdChannelFacebook adChannelFacebook = new ZenAdChannelFacebook(mContext);
        adChannelFacebook.setInterstitialAdCacheStrategy(4);
        // The arguments after the placement ID are delay, retry count and order, matching the
        // parameters that initAdInterstitial passes.
        adChannelFacebook.insertInterstitialController(mContext, placement_id, 0, 1, 0);

        ZenAdManager.getInstance().registerAdChannel(adChannelFacebook, order, false);
    }

    /**
     * The configured variant is registered only when initAdInterstitialImpl added at least one
     * controller and applied the cache settings.
     */
    public static void initFacebookAd(String[] placement_ids, int strategy, String cacheConfigs,
                                      String defaultPlacementId,
                                      String defaultPlacementIdConfig,
                                      String preCacheAdConfigs, int order) {
        ZenAdChannelFacebook adChannelFacebook = new ZenAdChannelFacebook(mContext);
        if (initAdInterstitialImpl(adChannelFacebook, placement_ids, strategy, cacheConfigs,
                defaultPlacementId, defaultPlacementIdConfig, preCacheAdConfigs)) {
            ZenAdManager.getInstance().registerAdChannel(adChannelFacebook, order, false);
        }

    }


    /**
     * Registered immediately with both IDs passed to the channel's constructor and no settings
     * parsed here.
     */
    public static void initAolAd(String smartAdId, String placement_id, int order) {
        ZenAdChannelAol adChannelAol = new ZenAdChannelAol(mActivity, smartAdId, placement_id);
        ZenAdManager.getInstance().registerAdChannel(adChannelAol, order, false);
    }

    /**
     * The smart ad ID goes to the constructor, while the placement list, defaults and cache
     * settings go through initAdInterstitialImpl.
     */
    public static void initAolWithFloors(String smartAdId, String[] placement_ids, int strategy,
                                         String cacheConfigs, String defaultPlacementId, String defaultPlacementIdConfig, String preCacheAdConfigs,
                                         int order) {
        ZenAdChannelAolWithFloors adChannelAol = new ZenAdChannelAolWithFloors(mActivity, smartAdId);
        if (initAdInterstitialImpl(adChannelAol, placement_ids, strategy, cacheConfigs,
                defaultPlacementId, defaultPlacementIdConfig, preCacheAdConfigs)) {
            ZenAdManager.getInstance().registerAdChannel(adChannelAol, order, false);
        }
    }

    // -------------------
    // region AppLovin SDK
    public static void initApplovinAdChannelWithFloors(String[] unitIds, int strategy, String cacheConfigs,
                                   String defaultUnitId, String defaultUnitIdConfig,
                                   String[] bannerUnitIds, String defaultBannerUnitId,
                                   String preCacheAdConfigs, int order) {
        ZenLog.print(TAG, "Start to init Applovin SDK!!");
        // As with the other floor-based channels, registration depends on initAdInterstitialImpl
        // returning true.
        ZenAdChannelMaxReborn adChannelAppLovin = new ZenAdChannelMaxReborn(mActivity);
        if (initAdInterstitialImpl(adChannelAppLovin, unitIds, strategy, cacheConfigs,
                defaultUnitId, defaultUnitIdConfig, preCacheAdConfigs)) {
            ZenAdManager.getInstance().registerAdChannel(adChannelAppLovin, order, false);
        }
    }

    public static void initAppLovinAdChannel(int order) {}
    public static void initAppLovinAdChannelWithUnitId(String unitId, int order) {}
    public static void initAppLovin() {}
    // endregion
    // -------------------

    // -------------------
    // region Fyber SDK

    public static void RequestFyberRewardedVideo() {}

    public static void ShowFyberRewardedVideo(){}

    public  static void ResultOfShowingFyberRewardedVideo(int requestCode, int resultCode, Intent data) {}

    public static boolean IsFyberRewardedVideoReady() {return false;}

    /**
     * Both interstitial and banner controllers are set up for this channel, and the channel is
     * registered if either part succeeded.
     */
    public static void initFyberAdWithFloors(String fyberAppId,
                                             String[] interstitialUnitIds, int cacheStrategy, String cacheConfigs,
                                             String defaultInterstitialUnitId, String defaultInterstitialUnitIdConfig,
                                             String[] bannerUnitIds, String defaultBannerId,
                                             String preCacheAdConfigs, int order) {
        ZenLog.print(TAG, "Start to init Fyber SDK!!");
        ZenAdChannelFyber adChannelFyber = new ZenAdChannelFyber(mActivity, fyberAppId);
        boolean interstitialInitialized = initAdInterstitialImpl(adChannelFyber, interstitialUnitIds,
                cacheStrategy, cacheConfigs, defaultInterstitialUnitId,
                defaultInterstitialUnitIdConfig, preCacheAdConfigs);

        // Banners use the same rule as interstitials: the list is used when non-empty, and
        // otherwise the default ID is used.
        boolean bannerInitialized = initAdBannerImpl(adChannelFyber, bannerUnitIds, defaultBannerId);
        if (interstitialInitialized || bannerInitialized) {
            ZenAdManager.getInstance().registerAdChannel(adChannelFyber, order, false);
        }
    }

    public static void InitializeRewardedVideoSdk(Context context) {}
    //endregion
    // -------------------

    // Ad manually init slot id
    public static void initAdChannelSlot(String channelName, String channelConfig) {
        // Unlike the other channels, this one always uses the default weight from ZenConstants and
        // passes true as the last registration argument.
        ZenAdChannelSlot adChannelSlot = new ZenAdChannelSlot(mActivity, channelName, channelConfig);
        ZenAdManager.getInstance().registerAdChannel(adChannelSlot, ZenConstants.getAdchannelWeightDefault(), true);
    }

    // -------------------
    // region Unity Ads
    public static void initUnityAdChannelWithFloors(String unityGameId,
                                                    String[] interstitialUnitIds, int cacheStrategy, String cacheConfigs,
                                                    String defaultInterstitialUnitId, String defaultInterstitialUnitIdConfig,
                                                    String preCacheAdConfigs, int order) {
        // The unit ID array is given to the constructor and is also used to insert the
        // interstitial controllers.
        ZenAdChannelAdUnity adChannelUnity = new ZenAdChannelAdUnity(mActivity, interstitialUnitIds, unityGameId);
        boolean interstitialInitialized = initAdInterstitialImpl(adChannelUnity, interstitialUnitIds,
                cacheStrategy, cacheConfigs, defaultInterstitialUnitId, defaultInterstitialUnitIdConfig, preCacheAdConfigs);
        ZenLog.print("Unity", "init," + interstitialInitialized);
        if (interstitialInitialized) {
            ZenAdManager.getInstance().registerAdChannel(adChannelUnity, order, false);
        }
    }
    // endregion
    // -------------------

    // -------------------
    // region ChartBoost

    public static void initChartboostAdChannelWithFloors(String appId, String appSignature, String[] unitIds,
                                      int strategy, String cacheConfigs,
                                      String defaultUnitId, String defaultUnitIdConfig,
                                      String preCacheAdConfigs, int order) {
        // The app ID and signature go to the constructor; the channel is registered only if the
        // interstitial setup succeeded.
        ZenAdChannelChartboost adChannelChartBoost = new ZenAdChannelChartboost(mActivity, appId, appSignature);
        boolean interstitialInitialized = initAdInterstitialImpl(adChannelChartBoost, unitIds, strategy, cacheConfigs,
                defaultUnitId, defaultUnitIdConfig, preCacheAdConfigs);

        ZenLog.print("Chartboost", "init," + interstitialInitialized);
        if (interstitialInitialized) {
            ZenAdManager.getInstance().registerAdChannel(adChannelChartBoost, order, false);
        }
    }
//endregion
    //----------------


    //region Mopub
    public static void initMopubAdChannelWithFloors(String myAppId, String[] unitIds,
                                                    int strategy, String cacheConfigs,
                                                    String defaultUnitId, String defaultUnitIdConfig,
                                                    String preCacheAdConfigs, int order) { }
    //endregion
    // -------------------

    // -------------------
    // region InMobi
    public static void initInMobiAdChannelWithFloors(String inmobiAppId, String[] unitIds,
                                 int strategy, String cacheConfigs,
                                 String defaultUnitId, String defaultUnitIdConfig,
                                 String preCacheAdConfigs, int order){}
    //endregion
    // -------------------

    // -------------------
    // region MaxAds - AppLovin
    public static void initMaxAdChannelWithFloors(String myAppId, String[] unitIds,
                                                  int strategy, String cacheConfigs,
                                                  String defaultUnitId, String defaultUnitIdConfig,
                                                  String preCacheAdConfigs, int order) { }
    //endregion
    // -------------------

    // -------------------
    // region Criteo

    public static void initCriteoAdChannelWithFloors(String publisherId, String[] unitIds,
                                 int strategy, String cacheConfigs,
                                 String defaultUnitId, String defaultUnitIdConfig,
                                 String preCacheAdConfigs, int order) {
        // The unit IDs are given to both the constructor and initAdInterstitialImpl, like the
        // Unity channel above.
        ZenAdChannelCriteo adChannelCriteo = new ZenAdChannelCriteo(mActivity, publisherId, unitIds);
        boolean interstitialInitialized = initAdInterstitialImpl(adChannelCriteo, unitIds, strategy, cacheConfigs,
                defaultUnitId, defaultUnitIdConfig, preCacheAdConfigs);

        ZenLog.print("Criteo", "init," + interstitialInitialized);
        if (interstitialInitialized) {
            ZenAdManager.getInstance().registerAdChannel(adChannelCriteo, order, false);
        }
    }
    //endregion
    // -------------------

    public static void initFacebookRTB(String bannerAd, String unitId, int priority) {}

    public static void initFacebookRTB(String placement_id, String[] placement_ids, int strategy, String cacheConfigs,
                                          String defaultPlacementId,
                                          String defaultPlacementIdConfig,
                                          String preCacheAdConfigs, int order, int refreshCycle) {}

    // -------------------
    // region Pangolin
    public static void initPangolinAdChannel(String pangolinAppId, String[] unitIds, int cacheStrategy, String interstitialConfig,
                                             String defaultUnitId, String defaultUnitIdConfig, String preCacheAdConfig,
                                             int order) {
        // Follows the same pattern as the other floor channels: construct, configure
        // interstitials, and register only on success.
        ZenAdChannelPangolin adChannelPangolin = new ZenAdChannelPangolin(mActivity, pangolinAppId);
        boolean intialized = initAdInterstitialImpl(adChannelPangolin, unitIds, cacheStrategy,
                interstitialConfig, defaultUnitId, defaultUnitIdConfig, preCacheAdConfig);
        ZenLog.print("Pangolin", "init," + intialized);
        if (intialized) {
            ZenAdManager.getInstance().registerAdChannel(adChannelPangolin, order, false);
        }
    }
    //endregion
    // -------------------


    // region Image Sharing
    // The subdirectory where we use to store the share images.
    private static final String SHARED_DIRECTORY = "sharing";
    /**
     * Together with SHARED_DIRECTORY this names one fixed file, so each share overwrites the image
     * from the previous one.
     */
    private static final String SHARED_IMAGE_FILE = "shared_img.png";

    // Set the value on setFileProviderAuthority.
    private static String FILE_PROVIDER_AUTHORITY = "";

    /**
     * Copies in 1024-byte chunks and owns both streams, closing them even when a read or write
     * throws; the caller must not reuse either stream afterwards.
     */
    public static void copyFile(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[1024];
        int read;
        // Reading stops at the first read that returns 0 or -1; both streams are closed either way.
        try {
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static String getFilename(Uri uri) {
        return uri.getLastPathSegment();
    }

    private static Uri saveImageToExternalDirectory(Uri uri, String asset_path,
                                                    boolean from_assets_folder) throws Exception {

        File originalFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getFilename(uri));

        try {
            FileOutputStream out = new FileOutputStream(originalFile);

            InputStream in = null;
            if (from_assets_folder) {
                in = mActivity.getAssets().openFd(asset_path).createInputStream();
            } else {
                File fileToBeCopied = new File(uri.getPath());
                in = new FileInputStream(fileToBeCopied);
            }
            ZenSDK.copyFile(in, out);
        } catch (Exception ex) {
            return null;
        }
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                originalFile.getAbsolutePath(), null, null);
        return Uri.parse(path);

    }

    /**
     * The FileProviderAuthority is required for the image sharing functionality.
     * This just needs to be called once before calling the share function.
     *
     * @param authority The FileProviderAuthority as declared in the AndroidManifest.
     */
    public static void setFileProviderAuthority(String authority) {
        // Must match a FileProvider authority declared in the manifest, or getUriForFile fails and
        // getShareableUri returns null.
        FILE_PROVIDER_AUTHORITY = authority;
    }

    /**
     * Copies an asset into the app's private files directory so a FileProvider can hand out a
     * content URI for it without exposing the real path.
     */
    private static Uri getShareableUri(Context context, String asset_path) {
        // The directory is created on first use; if it cannot be created, null is returned and the
        // share goes ahead with a null image.
        final File bitmapDir = new File(context.getFilesDir(), SHARED_DIRECTORY);
        if (!bitmapDir.isDirectory()) {
            if (!bitmapDir.mkdirs()) {
                Log.e(TAG, "Fail to create temp file for bitmap sharing.");
                return null;
            }
        }

        // A fixed file name means each call overwrites the previous shared image rather than
        // piling up files.
        final File bitmapFile = new File(bitmapDir, SHARED_IMAGE_FILE);
        try {
            InputStream in = mActivity.getAssets().openFd(asset_path).createInputStream();

            final FileOutputStream fileStream = new FileOutputStream(bitmapFile);
            copyFile(in, fileStream);

            // Any failure, whether opening the asset, writing the file or resolving the authority,
            // falls into the catch and gives null.
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, bitmapFile);
        } catch (Exception e) {
            Log.e(TAG, "Fail to write bitmap inside the temp file.");
            return null;
        }
    }

    // Expects a JSON string with the fields title, content, url and image.
    public static void share(String share_info) {
        // Without an authority no image URI can be built, so native code is told the share failed
        // (code 1) and nothing is shown.
        if (FILE_PROVIDER_AUTHORITY.equals("")) {
            AsyncRunOnGLThread(new Runnable() {
                @Override
                public void run() {
                    OnNativeShareResult(1, "FILE_PROVIDER_AUTHORITY not set");
                }
            });
            return;
        }
        try {
            // getString throws when any of the four fields is missing, which sends control to the
            // catch; in that case native code gets no result callback.
            JSONObject json = new JSONObject(share_info);
            String mail_subject = json.getString("title");
            String mail_body = json.getString("content");
            String url = json.getString("url");
            String image_link = json.getString("image");

            // Title, content and URL are joined with spaces for general text targets, while mail
            // gets the title as subject and the content plus URL as body.
            String text = mail_subject + " " + mail_body + " " + url;
           IntentShare share =  IntentShare.with(mContext)
                    .text(text)
                    .mailSubject(mail_subject)
                    .mailBody(mail_body + " " + url)
                    .twitterBody(text)
                    .addExtraProvider(new IntentShare.ExtraProvider("com.facebook.katana").disableImage())
                    .addExtraProvider(new IntentShare.ExtraProvider("com.facebook.orca").disableImage());
            // An empty image field shares text only.
            if (!image_link.isEmpty()) {
                if (image_link.contains(mActivity.getApplicationContext().getPackageName())) {
                    String[] image_link_list = image_link.split("/");
                    String image_name = image_link_list[image_link_list.length - 1];
                    share.image(Uri.parse("content://" + mActivity.getApplicationContext().getPackageName() + "/" + image_name));
                } else {
                    // Any other link is taken as an asset path and copied to the private sharing
                    // file first.
                    share.image(getShareableUri(mContext, image_link));
                }
            }

            // Both listener outcomes are posted to the GL thread before calling native code:
            // completion reports 0 and the chosen package, cancellation reports 1 and "unknown".
            share .listener(new IntentShareListener() {
                        @Override
                        public void onCompleted(final String packageName) {
                            AsyncRunOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    OnNativeShareResult(0, packageName);
                                }
                            });
                        }
                        @Override
                        public void onCanceled() {
                            AsyncRunOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    OnNativeShareResult(1, "unknown");
                                }
                            });
                        }
                    }
                    )
                    .deliver();


        } catch (Exception e) {
            // Bad JSON and any exception thrown while building or delivering the share end here
            // with a log line only, and native code gets no result.
            Log.e(TAG, "incorrect share info: " + e);
        }
    }
    // endregion

    public static boolean isNetworkConnected() {
        // Counts a network that is still connecting as connected; with no active network it
        // returns false.
        ConnectivityManager cm = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static void onOrientationChanged() {
        ZenAdManager.getInstance().onOrientationChanged();
    }

    // -------------------
    // region Initialization utilities for Ads.
    private static boolean parseIntInterstitialUnitsConfigs(String adConfigs, String key, int[] ret) {
        // adConfigs must be a JSON array with one object per unit, in the same order as the
        // unitIds array that sized ret.
        try {
            JSONArray infoList = new JSONArray(adConfigs);

            // A length mismatch leaves ret untouched, so every unit keeps its default: for
            // example, three unit IDs with a two-entry array keep all three defaults.
            if (infoList.length() != ret.length) {
                ZenLog.print(TAG, "incorrect admob interstitial units configs, check it out, please");
                return false;
            }

            for (int i = 0; i < infoList.length(); ++i) {
                JSONObject config = infoList.getJSONObject(i);

                try {
                    // A missing key in one entry only keeps that slot's default; the other slots
                    // are still filled.
                    ret[i] = config.getInt(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same idea as the array version, but for the single default unit: adConfig is one JSON object
     * and ret must have length 1.
     */
    private static boolean parseIntInterstitialUnitConfig(String adConfig, String key, int[] ret) {
        if (ret.length != 1) {
            ZenLog.print(TAG, "we just need one value for the default ad interstitial unit.");
            return false;
        }

        try {
            // Invalid JSON returns false and leaves ret[0] at the caller's default; a missing key
            // leaves the default too but still returns true.
            JSONObject config = new JSONObject(adConfig);
            try {
                ret[0] = config.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each output array carries one value in and out, which lets the caller see defaults replaced
     * only for keys present in the JSON.
     */
    private static boolean parseAdCacheConfigs(String adConfig, int[] cacheRoundNum, int[] cacheInterval) {
        if (cacheRoundNum.length != 1) {
            ZenLog.print(TAG, "we just need one value for the config of the round number of the ad caching");
            return false;
        }

        if (cacheInterval.length != 1) {
            ZenLog.print(TAG, "we just need one value for the config of the interval of the ad caching");
            return false;
        }

        // The two keys are read separately, so a config holding only the round number still
        // updates that value and keeps the default interval.
        try {
            JSONObject config = new JSONObject(adConfig);
            try {
                cacheRoundNum[0] = config.getInt(ZenConstants.getKeyCacheRoundNum());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                cacheInterval[0] = config.getInt(ZenConstants.getKeyCacheInterval());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each array is first filled with defaults from ZenConstants, then overwritten from the JSON
     * wherever entries match.
     */
    private static boolean initAdInterstitial(ZenInitInterstitialAdsProtocol ad, String[] unitIds, String delayConfigs) {
        // set the config of the delay values for the ad controller.
        int[] delays = new int[unitIds.length];

        for (int i = 0; i < delays.length; ++i) {
            delays[i] = ZenConstants.getDefaultValueDelayToNextCache();
        }

        // The return value is ignored, so a bad or mismatched config just means the defaults stay
        // in place.
        parseIntInterstitialUnitsConfigs(delayConfigs, ZenConstants.getKeyDelayToNextCache(), delays);

        // set the config of the round number of effective retry ad caching.
        int[] rounds = new int[unitIds.length];

        for (int i = 0; i < rounds.length; ++i) {
            rounds[i] = ZenConstants.getDefaultValueTryCacheTimes();
        }

        // The same delayConfigs string is parsed a second time for a different key, so each unit's
        // JSON object carries both its delay and its retry count.
        parseIntInterstitialUnitsConfigs(delayConfigs, ZenConstants.getKeyTryCacheTimes(), rounds);

        boolean ret = false;

        // Units are walked from last to first and empty IDs are skipped, so order numbers count up
        // from the end: for IDs ["a", "", "c"], "c" gets order 0 and "a" gets order 1.
        for (int i = unitIds.length - 1, count = 0; i >= 0; --i) {
            if (unitIds[i].length() != 0) {
                ad.insertInterstitialController(mContext, unitIds[i], delays[i], rounds[i], count);
                ++count;
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Used only when the unit list is empty; an empty default ID means no controller is added and
     * the channel is not registered.
     */
    private static boolean initDefaultAdInterstitial(ZenInitInterstitialAdsProtocol ad, String defaultAdId, String configs) {
        if (defaultAdId.length() == 0) {
            return false;
        }

        int[] delays = new int[1];

        delays[0] = ZenConstants.getDefaultValueDelayToNextCache();
        parseIntInterstitialUnitConfig(configs, ZenConstants.getKeyDelayToNextCache(), delays);

        int[] rounds = new int[1];

        rounds[0] = ZenConstants.getDefaultValueTryCacheTimes();
        parseIntInterstitialUnitConfig(configs, ZenConstants.getKeyTryCacheTimes(), rounds);

        ad.insertInterstitialController(mContext, defaultAdId, delays[0], rounds[0], 0);

        return true;
    }

    /**
     * Round number and interval start from defaults, and parse failures keep them; the method
     * always returns true.
     */
    private static boolean setAdCacheConfigs(ZenInitInterstitialAdsProtocol ad, String configs) {
        int[] roundNumbers = new int[1];

        roundNumbers[0] = ZenConstants.getDefaultValueCacheRoundNum();
        
        int[] interval = new int[1];

        interval[0] = ZenConstants.getDefaultValueCacheInterval();
        // The return value is ignored, so malformed JSON still applies the default round number
        // and interval.
        parseAdCacheConfigs(configs, roundNumbers, interval);

        ad.setInterstitialAdCacheConfigs(roundNumbers[0], interval[0]);

        return true;
    }

    /**
     * The cache strategy is set first, then the controllers come from either the unit list or the
     * default ID, never both.
     */
    private static boolean initAdInterstitialImpl(ZenInitInterstitialAdsProtocol ad, String[] unitIds,
                                                  int strategy, String delayConfigs, String defaultAdId,
                                                  String defaultAdConfig, String adConfig) {
        boolean r = false;

        // set the strategy of the interstitial ad caching for this ad channel.
        ad.setInterstitialAdCacheStrategy(strategy);

        if (unitIds.length != 0) {
            r = ZenSDK.initAdInterstitial(ad, unitIds, delayConfigs);
        } else {
            r = ZenSDK.initDefaultAdInterstitial(ad, defaultAdId, defaultAdConfig);
        }

        // Because of the short-circuit, cache settings are applied only when at least one
        // controller was inserted, and the result then reflects that insert.
        return r && ZenSDK.setAdCacheConfigs(ad, adConfig);
    }

    /**
     * Uses the same reverse walk as initAdInterstitial: the last non-empty ID gets order 0 and
     * empty IDs are skipped.
     */
    private static boolean initAdBanner(ZenInsertBannerControllerProtocol ad, String[] unitIds) {
        boolean ret = false;

        for (int i = unitIds.length - 1, count = 0; i >= 0; --i) {
            if (unitIds[i].length() != 0) {
                ad.insertBannerController(mActivity, unitIds[i], count);
                ++count;
                ret = true;
            }
        }

        return ret;
    }

    /**
     * The single default banner always gets order 0; an empty ID adds nothing.
     */
    private static boolean initDefaultAdBanner(ZenInsertBannerControllerProtocol ad, String defaultUnitId) {
        if (defaultUnitId.length() == 0) {
            return false;
        }

        ad.insertBannerController(mActivity, defaultUnitId, 0);

        return true;
    }

    /**
     * The default banner ID is used only when the list is empty, so a list holding only empty
     * strings adds nothing and returns false.
     */
    private static boolean initAdBannerImpl(ZenInsertBannerControllerProtocol ad, String[] unitIds,
                                              String defaultUnitId) {
        boolean r = false;

        if (unitIds.length != 0) {
            r = initAdBanner(ad, unitIds);
        } else {
            r = initDefaultAdBanner(ad, defaultUnitId);
        }

        return r;
    }
    // endregion
    // ----------------------

    // -----------------------
    // region Accounts
    public static void tryAccountPicker() {
        // Restricts the chooser to Google accounts; the choice comes back through onActivityResult
        // under REQUEST_CODE_ACCOUNT_PICKER, which forwards it to native code.
        mActivity.startActivityForResult(AccountPicker.newChooseAccountIntent(null, null, new String[] {"com.google"}, false, null, null, null, null),
                REQUEST_CODE_ACCOUNT_PICKER);
    }

    public static String getAccounts() {
        return "";
    }

    private static native void OnAccountPickerResult(int result, String account);
    // endregion
    // -----------------------

    public static String GetDeepLinkURL() {
        return m_deepLinkURL;
    }
    /**
     * onResume overwrites this value whenever the current intent carries a data URI.
     */
    public static void SetDeepLinkURL(String deepLinkURL) {
        m_deepLinkURL = deepLinkURL;
    }

    public static void downloadAllCrossPromotionImages(String[] urlArray) {
        new ZenCrossPromotionDownloadImageTask(mActivity, urlArray);
    }

    public static void showCrossPromotionMainGameDialog(boolean isBlockModel, ZenCrossPromotionGameInfo gameInfo,
                                                            String title, String message, String rightDefaultButtonText, String
                                                                    leftButtonText) {
        new ZenCrossPromotionMainGameView(mActivity, isBlockModel, gameInfo, title, message, rightDefaultButtonText,
                leftButtonText);
    }

    public static void showCrossPromotionMoreGamesDialog(final ZenCrossPromotionGameInfo[] list, String title,
                                                             String message, String rightDefaultButtonText,
                                                             String
                                                                     leftButtonText, boolean isBlockModel) {
        new ZenCrossPromotionMoreGamesView(mActivity, list, title, message,
                rightDefaultButtonText, leftButtonText, isBlockModel);
    }

    /**
     * Returns null until writeCrossPromotionConfigs has stored a value in this private preferences
     * file.
     */
    public static String readCrossPromotionConfigs() {
        SharedPreferences settings = mActivity.getSharedPreferences(CROSS_PROMOTION_SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        return settings.getString(KEY_CROSS_PROMOTION_CONFIGS, null);
    }

    /**
     * Stores the string as given under one key, replacing any previous value.
     */
    public static void writeCrossPromotionConfigs(String crossPromotionConfigs) {
        SharedPreferences settings = mActivity.getSharedPreferences(CROSS_PROMOTION_SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_CROSS_PROMOTION_CONFIGS, crossPromotionConfigs);
        // commit writes to disk synchronously, on the calling thread, before returning.
        editor.commit();
    }


    // region Image Recommend
    public static void tryShowImagePicker(String id){
        ZenImagePicker.getInstance().show(mActivity, id);
    }

    public static void tryShowFbNativeLoadingAd(String adChannel, String pid, int channel_id, boolean hasCancelBtn) {
        ZenAdManager.getInstance().createFbNativeLoadingAd(mActivity, adChannel, pid, channel_id, hasCancelBtn);
    }

    // Download recommend image task.
    public static void downloadRecommendImages(String[] urlArray) {
        new ZenDownloadImageTask(mActivity, null).execute(urlArray);
    }

    // Get the downloaded image ids and missing ids.
    public static void getDownloadedRecommendImageIds(int[] imgIds, String[] imgUrls, ArrayList<Integer> downloaded, ArrayList<String> missing) {
        // IDs and URLs are paired by index, and extra entries in the longer array are ignored.
        final int size = Math.min(imgIds.length, imgUrls.length);
        for (int i = 0; i < size; ++i) {
            // Each URL maps to a local path built by ZenUtils from the getMd5 result for that URL,
            // so the check depends only on the URL and not on the ID; results are appended to the
            // caller's lists without clearing them.
            String path = ZenUtils.getFilePath(mActivity, ZenUtils.getMd5(imgUrls[i]));
            File file = new File(path);
            if (file.exists()) {
                downloaded.add(imgIds[i]);
            } else {
                missing.add(imgUrls[i]);
            }
        }
    }
    // endregion

    // Open web page.
    public static void openUrl(String url) {
        try {
            // Leaves the choice of handling app to the system; a URL that no app can open throws,
            // and the catch only prints the stack trace.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mActivity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Set the ad channel for js.
    public static void setIsReadyFrom(String channel) {
        ZenAdManager.getInstance().setIsReadyFrom(channel);
    }

    // JNI function.
    // 0 - means the share completed.
    // 1 - means the share failed or was canceled.
    private static native void OnNativeShareResult(int code, String app);

    /**
     * Converts the banner height from ZenConstants from dp to pixels for the current screen.
     */
    public static int getBannerAdHeightInPixels() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        // The float result is truncated by the cast: for example, 50 dp at density 2.625 is 131.25
        // px and becomes 131.
        float ret = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  ZenConstants.getBannerAdHeight(), metrics);
        return (int)ret;
    }

    // region Rewarded video
    private static native void OnRewardedVideoFinished();
    private static native void OnRewardedVideoBegin();
    private static native void OnRewardedVideoEnd();

    public static void InitializeRewardedVideoMediationFyberSdk(Activity activity, String appId, String securityToken) {}

    public static void ShowApplovinRewardedVideo() {}

    public static boolean IsApplovinRewardedVideoReady() {
        return false;
    }
    // endregion


    public static void initIronSource(String key, boolean isTestDevice, int order) {}

    public static void initFbNativeAdManager(String[] pids){}

    /**
     * DNS resolution runs on a new thread because network lookups on the main thread are not
     * allowed.
     */
    public static void checkIsDomainAvailable(final String fHost) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isAvailable = true;
                try {
                    // A name that resolves counts as available; only UnknownHostException marks
                    // the host unavailable, and no connection is tried.
                    String address = InetAddress.getByName(fHost).getHostAddress();
                    ZenLog.print(TAG, "detect " + fHost + " is " + address);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    ZenLog.print(TAG, "unkown host:" + fHost);
                    isAvailable = false;
                }

                final boolean fIsAvailable = isAvailable;
                // The answer reaches native code on the GL thread, and is dropped if the listener
                // is not set.
                AsyncRunOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        OnIsDomainAvailable(fHost, fIsAvailable);
                    }
                });
            }
        }).start();
    }
    private static native void OnIsDomainAvailable(String host, boolean available);

    // region Check Apps
    public static boolean checkPackageInstalled(String packageName){
        // The lookup throws NameNotFoundException when the package cannot be found, which leaves
        // packageInfo null and makes the result false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ZenLog.print(TAG, "app was not found with packageName = " + packageName + "  " + 0);
        }
        ZenLog.print(TAG, "appId = " + packageName + "  " + (packageInfo == null ? 0 : 1));
        return packageInfo != null;
    }
    // endregion

    // region Facebook Native Ads
    public static void initFacebookNativeAd(String[] placement_id, int order, int refreshCycle, int retryCycle) {}
    public static void initOneFacebookNativeAd(String placement_id, int order){}
    // endregion

    // region Device Information
    public static String getAndroidPhoneInfo() {
        return android.os.Build.BRAND + "-" +android.os.Build.MODEL;
    }
    public static String getAndroidSystemVersion(){
        return android.os.Build.VERSION.RELEASE;
    }
    // endregion

    // region Rewarded Video Ads
    public static void initNewRvAdManager(String placementId){
        AdNewManager.getInstance().initAdRvManager(mActivity, placementId);
    }

    public static boolean isRewardVideoReady(){
        return AdNewManager.getInstance().isRvAdReady();
    }

    public static void showRewardVideo(){
        AdNewManager.getInstance().showRewardVideo();
    }

    public static void pruchaseNBOTest(){

    }
    // endregion

    // region Banner Ad Manager
    public static void initNewBannerAd(String[] interstitialAdUnitIds, String bannerAdUnitId, int[] thresholds){
        NewBannerAdManager.initNewBannerAd(mActivity, interstitialAdUnitIds, bannerAdUnitId, thresholds);
    }
    public static void setBannerOrders(String[] js_banner_order){
        NewBannerAdManager.setBannerOrders(js_banner_order);
    }
    public static void showNewBanner(){
        NewBannerAdManager.showBannerFromJS();
    }
    public static void hideNewBanner(){
        NewBannerAdManager.hideBannerFromJS();
    }
    // endregion

    // region Timer
    private static Timer mTimer = null;
    /**
     * All tasks share one lazily created Timer, with delay and period in milliseconds; Timer
     * refuses to schedule a task that has already been scheduled.
     */
    public static void scheduleTimerTask(TimerTask task, int delay, int period){
        // A fresh Timer is created after cancelTimerTask, because a cancelled Timer cannot take
        // new tasks.
        if(mTimer == null)mTimer = new Timer();
        mTimer.schedule(task, delay, period);
    }

    /**
     * Cancelling discards every task scheduled on the shared timer, not just one, and resets the
     * field so the next schedule starts a new Timer.
     */
    public static void cancelTimerTask(){
        if(null != mTimer) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * Reports only whether a Timer object exists, not whether any task on it is still pending.
     */
    public static boolean hasTimer(){
        return mTimer != null;
    }
    // endregion

    // region Device Memory Info
    public static String getTotalMemory() {
        // The first line of /proc/meminfo is MemTotal, given in kB; its second
        // whitespace-separated token is the number.
        String memorySize = null;
        int totalMemory = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // Any read or parse problem leaves memorySize null, and the method then returns "0GB".
            memorySize = br.readLine().split("\\s+")[1];
            br.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (memorySize != null) {
            // kB are divided by 1024 * 1024 and rounded up: for example, 3882000 kB is about 3.70
            // and gives "4GB".
            float num = Float.valueOf(memorySize).floatValue();
            //M: 1024, G: 1024*1024
            totalMemory = (int)Math.ceil(new Float(num / (1024 * 1024)).doubleValue());
        }
        return totalMemory + "GB";
    }
    /**
     * The total size of the data partition is the block size times the block count, multiplied as
     * longs so large disks do not overflow.
     */
    public static String getTotalStorage() {
        String path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        // formatFileSize turns the byte count into a short readable string with units, and it
        // needs the stored context.
        return Formatter.formatFileSize(mContext, blockSize * totalBlocks);
    }

    // endregion
}
