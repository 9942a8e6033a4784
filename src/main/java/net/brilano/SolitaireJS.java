/*
 * Runs the game's Cocos2d-x activity and connects ZenSDK to it. onCreate stores any
 * launch-notification extras in ZNativeUtil. Once per process, it then sets up ZenSDK with
 * tracking and social providers, rewarded video, local notifications and the JS system service.
 * After that, each lifecycle callback is passed on to ZenSDK, mostly inside try/catch, so a
 * failing SDK call is logged instead of crashing the activity. The static app field and the static
 * handler let ZNativeUtil reach this instance and post work to it.
 */
package net.brilano;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.prirovik.libzensdkjs.JSZenSystemService;
import com.brilano.ad.ZenAdManager;
import com.brilano.newBannerAd.NewBannerAdManager;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.social.facebook.ZenSocialSDKAdapterConfigFacebook;
import com.brilano.social.facebook.ZenSocialSDKFacebook;
import com.brilano.tracking.AdjustTrackingProvider;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.zensdk.ZenGameListener;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class SolitaireJS extends Cocos2dxActivity implements ZenGameListener {
    /**
     * Set in onCreate and read by ZNativeUtil and rateApp. It is null until the first onCreate
     * runs, and after that it points at the most recently created instance.
     */
    public static SolitaireJS app;
    private static final String TAG = "Solitaire JS";
    /**
     * Static, so it outlives activity re-creation in the same process and keeps the SDK setup in
     * onCreate from running twice. It stays false if that setup throws, so the next onCreate tries
     * again.
     */
    private static boolean isInitialized = false;
    /**
     * Starts at 0, which matches neither the portrait nor the landscape constant. The first
     * configuration change that carries a defined orientation therefore always notifies the ad
     * managers.
     */
    private int mLastOrientation = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Configuration changes also fire for other reasons, such as locale or screen size.
        // Comparing with the last seen orientation means the ad managers hear only about real
        // rotations, such as portrait to landscape, and not about portrait followed by portrait
        // again.
        if (mLastOrientation != newConfig.orientation) {
            mLastOrientation = newConfig.orientation;
            ZenAdManager.getInstance().onOrientationChanged();
            NewBannerAdManager.onOrientationChanged();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        app = this;

        // 获取系统推送信息 ------------------------------开始---------------------------------
        Intent intent = getIntent();
        if (null != intent) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                String tid = extras.getString("extra_tid");
                String notificationTime = extras.getString("extra_notificationTime");
                String launchTime = extras.getString("extra_launchTime");
                String isLaunchFromNotification = extras.getString("extra_isLaunchFromThis");

                // All four extras must be present; if any one is missing, the stored launch info
                // is reset to an empty string. For tid 7, times 100 and 200 and flag true, the
                // string is
                // {"tid":"7","notificationTime":"100","launchTime":"200","isLaunchFromThis":"true"}.
                // If the intent has no extras, the value stored earlier is left unchanged.
                if (null != tid && null != notificationTime && null != launchTime && null != isLaunchFromNotification) {
                    String info = "";
                    info += "{\"tid\":\"" + tid + "\",";
                    info += "\"notificationTime\":\"" + notificationTime + "\",";
                    info += "\"launchTime\":\"" + launchTime + "\",";
                    info += "\"isLaunchFromThis\":\"" + isLaunchFromNotification + "\"}";

                    ZNativeUtil.setLaunchNotification(info);
                } else {
                    ZNativeUtil.setLaunchNotification("");
                }
            } else {
                Log.e(TAG, "extras is null");
            }
        } else {
            Log.e(TAG, "intent is null");
        }
        // 获取系统推送信息 ------------------------------结束---------------------------------


        Log.d(TAG, "savedInstanceState == null: " + (savedInstanceState == null) + ", isInitialized:" + isInitialized);
        // A fresh launch with no saved state always runs the setup. A re-creation with saved state
        // runs it only if no earlier onCreate in this process completed it.
        if (savedInstanceState == null || !isInitialized) {
            try {
                ZenSDK.Initialize(this, this, this);
                ZenSDK.setFileProviderAuthority(getPackageName());


                ZenSDK.AddTrackingProviders(CreateTrackingProviders());
                ZenSDK.AddSocialManagers(CreateSocialAdapter());

                GameApplication.InitRewardedVideo(this);

                ZenSDK.onCreate(savedInstanceState);
                initNotification();


                JSZenSystemService.init(this);
                // Reached only when every call above succeeded; an exception skips it and is only
                // printed.
                isInitialized = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        ZNativeUtil.getTotalMemory();
    }


    /**
     * Catches Throwable rather than Exception, so even an Error raised by AlarmHelper or its init
     * is logged by message and does not stop onCreate.
     */
    protected void initNotification() {
        try {
            AlarmHelper helper = AlarmHelper.getInstance();
            helper.init(this, GameApplication.appConfig.notificationIconId);
        } catch (Throwable ex) {
            if (null != ex.getMessage()) {
                Log.e(TAG, ex.getMessage());
            }

        }
    }

    /**
     * Returns null when the package lookup fails, when the manifest has no meta-data bundle (the
     * NullPointerException path) or when the key is absent.
     */
    private String getManifestMetaDataString(String keyName) {
        String value = null;
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            value = bundle.getString(keyName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return value;
    }

    /**
     * Two conditions gate the provider: a non-empty AdjustAppToken meta-data entry and a non-null
     * adjustEventToken in appConfig. Only the event token is passed to the constructor, and any
     * failure returns null.
     */
    private ITrackingProvider TryCreateAdjustTrackingProvider() {
        try {
            String adjustAppToken = getManifestMetaDataString("AdjustAppToken");
            if (adjustAppToken != null && adjustAppToken.length() != 0) {
                if(GameApplication.appConfig.adjustEventToken != null){
                    return new AdjustTrackingProvider(this, GameApplication.appConfig.adjustEventToken);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always returns a list, empty when no tracking provider could be built, so
     * ZenSDK.AddTrackingProviders gets a list in either case.
     */
    private List<ITrackingProvider> CreateTrackingProviders(){
        List<ITrackingProvider> providers = new ArrayList<ITrackingProvider>();
        ITrackingProvider provider = TryCreateAdjustTrackingProvider();

        if (provider != null) {
            providers.add(provider);
        }

        return providers;
    }

    /**
     * Returns a one-element list holding a ZenSocialSDKFacebook adapter that has already been
     * given its config and this activity through init.
     */
    private List<ZenSocialSDKAdapter> CreateSocialAdapter(){
        List<ZenSocialSDKAdapter> adapters = new ArrayList<ZenSocialSDKAdapter>();

        ZenSocialSDKAdapter fbAdapter = new ZenSocialSDKFacebook();
        fbAdapter.init(new ZenSocialSDKAdapterConfigFacebook(), this);
        adapters.add(fbAdapter);

        return adapters;
    }
    /**
     * Created when the class is first loaded and bound to that thread's Looper. Both
     * runOnJavaThread and rateApp post through it.
     */
    static Handler mHandler = new Handler();

    @Override
    public void runOnJavaThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 with a 16-bit depth buffer and an 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onStart() {
        Log.v(TAG, "activity on start");
        super.onStart();
        try {
            ZenSDK.onStart();
        } catch (Exception ex) {
            if (null != ex.getMessage()) {
                Log.e(TAG, ex.getMessage());
            }
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "activity on stop");
        try {
            ZenSDK.onStop();
        } catch (Exception ex) {
            if (null != ex.getMessage()) {
                Log.e(TAG, ex.getMessage());
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the activity comes to the foreground, any local notification still scheduled
        // is cancelled before ZenSDK resumes.
        ZNativeUtil.cancelAllLocalNotificationsNew();

        try {
            Log.e(TAG, "Begin ZenSDK.onResume()");
            ZenSDK.onResume();
            Log.e(TAG, "End ZenSDK.onResume()");
        } catch (Exception ex) {
            if (null != ex.getMessage()) {
                Log.e(TAG, ex.getMessage());
            }

        }



    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            ZenSDK.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        ZenSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeProcessTerminate() {
        GameApplication.beforeProcessTerminate(this);
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "activity on destroy");
        try {
            super.onDestroy();
            ZenSDK.onDestory();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs after ZenSDK has been told about the destroy, and also when super.onDestroy or
        // ZenSDK.onDestory threw, so the whole process ends along with this activity.
        Cocos2dxHelper.terminateProcess();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            Log.e(TAG, "onNewIntent");
            super.onNewIntent(intent);
            // Replacing the stored intent makes later getIntent calls return this one. The
            // launch-notification parsing in onCreate does not run again here.
            setIntent(intent);
            ZenSDK.onNewIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back-button handling depends entirely on ZenSDK;
        // the activity does not finish by itself.
        ZenSDK.onBackPressed();
    }


    public void rateApp() {
        // Posted to the static handler, so callers on any thread can use it; the lookup and
        // startActivity then run on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameApplication.appConfig.getMarketUrl()));

                    // Checking for a matching activity first avoids the ActivityNotFoundException
                    // that startActivity throws when no app handles the market URL.
                    if (getPackageManager().resolveActivity(intent, 0) == null) {
                        Log.e(TAG, "Current device does not exist google play store");
                    } else {
                        app.startActivity(intent);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
            }
        });

    }
}
