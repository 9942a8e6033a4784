/*
 * An Application subclass that starts app-wide services when the process launches. onCreate
 * installs Helpshift and starts Firebase analytics through ZenSDK. It then writes the launch time
 * in epoch milliseconds to a launchTime file in internal storage, builds the shared AppConfig and
 * initializes Mobile Ads. The static lock-screen, ad and termination hooks have empty bodies, and
 * isLockScreenConfigValid returns false. appConfig is static and set only in onCreate, so it is
 * null until then.
 */
package net.brilano;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.helpshift.Core;
import com.helpshift.InstallConfig;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Support;
import com.torreno.libzensdkjs.R;
import com.brilano.zensdk.ZenSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class GameApplication extends MultiDexApplication {

    public static AppConfig appConfig;
    private static GameApplication mApp;
    public static void setLockScreenEnabled(boolean enabled) {}
    public static boolean isLockScreenConfigValid() {
        return false;
    }

    public static void InitLockScreen(Activity activity) {}
    public static void beforeProcessTerminate(Activity activity) {}
    public static void initAdmob() {
    }
    public static void InitRewardedVideo(Activity activity) {}

    public static void showLockScreenSetting() {}

    /**
     * Fixes the platform to GOOGLE_PLAY; the app name comes from the library's generated R class,
     * while the Facebook id and notification icon come from the app's own R class.
     */
    public AppConfig createAppConfig() {
        System.out.println("run start time createAppConfig");

        AppConfig appConfig = new AppConfig(getApplicationContext(), AppConfig.Platform.GOOGLE_PLAY);
        // setup your application property here
        appConfig.appNameResId = R.string.app_name;
        appConfig.facebookAppIdResId = com.freegame.solitaire.basic2.R.string.facebook_app_id;
        appConfig.notificationIconId = com.freegame.solitaire.basic2.R.drawable.notify_icon;
        appConfig.supportPayment = false;
        // Register your application at http://flurry.com first
        appConfig.flurryId = "YOUR_FLURRY_ID";
        // The key can be found in Android Market > Services & APIs, or your
        // application's Market page > Edit Profile > Edit > Services & APIs
        appConfig.androidPublicKey = "YOUR_ANDROID_PUBLIC_KEY";
        // Register your application at http://www.talkingdata.com first
        appConfig.talkingDataId = "YOUR_TALKINGDATA_ID";
        appConfig.admobId = "YOUR_ADMOB_ID";
        appConfig.admobBannerId = "YOUR_ADMOB_BANNER_ID";

        appConfig.supersonicId = "YOUR_SUPERSONIC_ID";
        // An empty map means token lookups return null instead of failing on a null map.
        appConfig.adjustEventToken = new HashMap<String, String>();

        return appConfig;
    }

    /**
     * Initializes and installs Helpshift support; install errors are logged.
     */
    private static void initHelpShift(Application application) {
        InstallConfig installConfig = new InstallConfig.Builder()
                .build();

        // Helpshift's support module is registered with Core before install is called.
        Core.init(Support.getInstance());

        try {
            Core.install(application, "YOUR_HELPSHIFT_API_KEY",
                    "YOUR_HELPSHIFT_DOMAIN",
                    "YOUR_HELPSHIFT_APP_ID",
                    installConfig);
        } catch (InstallException e) {
            // A credential failure is only logged, and startup continues without Helpshift.
            Log.e("HelpShift", "invalid install credentials : ", e);
        }
    }

    @Override
    public void onCreate() {
        mApp = this;
        initHelpShift(this);

        ZenSDK.initFirebaseAnalytics(this);

        Date now = new Date();
        String launchTime = String.valueOf(now.getTime());
        String path = getApplicationContext().getFilesDir().getAbsolutePath();
        // createNewFile returns false if the file already exists, but the stream below truncates
        // it, so the file holds only the latest launch time.
        File newfile = new File(path, "launchTime");
        try {
            newfile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The string holds only digits, so the platform default charset writes one byte per digit.
        byte[] data = launchTime.getBytes(); //convert string to byte array
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(newfile);
            try {
                out.write(data, 0, data.length); //writing byte array to file
            } finally {
                // The inner finally closes the stream even when write fails, and the outer catch
                // handles both open and write errors.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("run start time GameApplication onCreate: " + path);

        // The framework's onCreate runs only after the Helpshift, analytics and file steps above.
        super.onCreate();
        // Other classes read GameApplication.appConfig statically, so they must run after this
        // assignment.
        appConfig = createAppConfig();
        Log.e("Solitaire World", "App onCreate");


        // The completion callback ignores the status, and the initAdmob call that follows has an
        // empty body.
        MobileAds.initialize(mApp, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        initAdmob();
    }



}
