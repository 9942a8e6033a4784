/*
 * Static helpers that report device and app facts, open email, store and help screens, and
 * schedule local notifications, reaching the running activity through SolitaireJS.app.
 * Notifications are built in batches. beginScheduleNotification empties a shared static list, and
 * addNotification or addRepeatNotification append records to it. endScheduleNotification or
 * endScheduleNotificationNew then cancel everything already scheduled, register the batch and
 * empty the list again. The launch-notification and deep-link strings are plain static values that
 * start out empty, are set by one caller and are read by another.
 */
package net.brilano;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.helpshift.support.ApiConfig;
import com.helpshift.support.Metadata;
import com.helpshift.support.Support;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.brilano.notification.AlarmOldHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZNativeUtil {

    static final String TAG = "ZNativeUtil";
    /**
     * Shared across helpShift calls; each successful parse replaces its whole contents.
     */
    private static HashMap<String, Object> mMetaData = new HashMap<>();

    /**
     * Null until SolitaireJS.onCreate has run, so every helper that uses it needs the activity to
     * exist.
     */
    private static SolitaireJS getGameActivity() {
        return SolitaireJS.app;
    }

    /**
     * Reads the system ANDROID_ID setting through the context returned by SolitaireJS.getContext.
     */
    public static final String getUUID() {
        return Settings.Secure.getString(SolitaireJS.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static final boolean isInterfaceLandscape() {
        return SolitaireJS.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static final void sendEmail(String to, String subject, String body) {
        try {
            // The version code is appended to the subject just below, so a subject "Help" with
            // version code 42 becomes "Help(Android 42)".
            boolean available = true;

            // append version code
            subject += "(Android " + getGameActivity().getPackageManager().getPackageInfo(getGameActivity().getPackageName(), 0).versionCode + ")";


            // ACTION_SENDTO with a bare mailto URI matches only apps that handle mailto; the
            // recipient, subject and body are passed as extras.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO)
                    .setData(new Uri.Builder().scheme("mailto").build())
                    // to
                    .putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { to })
                    .putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
                    .putExtra(android.content.Intent.EXTRA_TEXT, body);

            ComponentName emailApp = emailIntent.resolveActivity(getGameActivity().getPackageManager());
            // A resolution to this fallback component is treated the same as no resolution at all,
            // so the chooser is not opened for it.
            ComponentName unsupportedAction = ComponentName.unflattenFromString("com.android.fallback/.Fallback");
            if (null != emailApp && !emailApp.equals(unsupportedAction)) {
                available = true;
            } else {
                available = false;
            }

            // Only launch the chooser when a real email app resolves the intent
            if (available) {
                try {
                    Intent chooser = Intent.createChooser(emailIntent, "Send email with");
                    getGameActivity().startActivity(chooser);
                    return;
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached whenever the chooser was not started: no email app, a failing startActivity, or
        // any exception above, including a failed package info lookup.
        Toast.makeText(getGameActivity(), "Couldn't find an email app and account", Toast.LENGTH_LONG).show();
    }

    public static final void rateApp() {
        getGameActivity().rateApp();
    }

    // Schedule Local Notification
    static class NotifyRec {
        public int id;
        /**
         * Delay in seconds from the moment the batch is ended. intervalSeconds is the repeat
         * period, and 0 marks a one-shot notification.
         */
        public int seconds;
        public String title;
        public String text;
        public int intervalSeconds;
    }
    static List<NotifyRec> notifyList = new ArrayList<>();

    public static final void beginScheduleNotification() {
        notifyList.clear();
    }

    public static final void addNotification(int id, int seconds, String title, String text) {
        Log.e(TAG, "addNotification");
        addRepeatNotification(id, seconds, title, text, 0);
    }

    public static final void addRepeatNotification(int id, int seconds, String title, String text, int intervalSeconds) {
        Log.e(TAG, "addRepeatNotification");
        NotifyRec rec = new NotifyRec();
        rec.id = id;
        rec.seconds = seconds;
        rec.title = title;
        rec.text = text;
        rec.intervalSeconds = intervalSeconds;
        notifyList.add(rec);
    }

    /**
     * Uses AlarmOldHelper and unschedules every existing notification first, so each batch
     * replaces the previous set instead of adding to it.
     */
    public static final void endScheduleNotification() {
        try {
            AlarmOldHelper alarm = new AlarmOldHelper(getGameActivity());
            alarm.unScheduleNotification();
            for (NotifyRec rec : notifyList) {
                // A fresh Calendar per record turns the relative delay into an absolute time: 3600
                // seconds scheduled at 10:00 fires at 11:00. The 1000L below keeps the
                // multiplication in long arithmetic, so 3,000,000 seconds gives 3,000,000,000 ms
                // without int overflow.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.SECOND, rec.seconds);
                Log.e(TAG, "alarm.scheduleNotification" + rec.id + "," + rec.title + "," + rec.intervalSeconds);
                // The interval is converted to milliseconds, and an interval of 0 comes from
                // addNotification.
                alarm.scheduleNotification(rec.id, rec.title, rec.text, cal, rec.intervalSeconds * 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared outside the try, so the batch is discarded even when scheduling failed partway.
        notifyList.clear();
    }

    public static final void cancelAllLocalNotifications() {
        try {
            AlarmOldHelper alarm = new AlarmOldHelper(getGameActivity());
            alarm.unScheduleNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 28 (P) onward, the AlarmHelper singleton is used and receives the delay in seconds
     * directly. Older versions fall back to endScheduleNotification, which also empties the list.
     */
    public static final void endScheduleNotificationNew() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            endScheduleNotification();
            return;
        }

        try {
            AlarmHelper alarm = AlarmHelper.getInstance();
            alarm.cancelAll();
            for (NotifyRec rec : notifyList) {
                Log.e(TAG, "alarm.scheduleNotification" + rec.id + "," + rec.title + "," + rec.intervalSeconds);
                alarm.scheduleNotification(rec.id, rec.title, rec.text, rec.seconds, rec.intervalSeconds * 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyList.clear();
    }


    /**
     * Below API 28, the old helper is cleared and then, because there is no return, AlarmHelper is
     * cleared as well. From API 28 onward, only AlarmHelper is cleared.
     */
    public static final void cancelAllLocalNotificationsNew() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            cancelAllLocalNotifications();
        }
        try {
            AlarmHelper alarm = AlarmHelper.getInstance();
            alarm.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void goUpdate(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getGameActivity().startActivity(intent);
    }

    /**
     * Starts empty and is touched only by setDeepLinkUrl and getDeepLinkUrl.
     */
    private static String deepLinkUrl = "";
    public static final void setDeepLinkUrl(String url) {
        deepLinkUrl = url;
    }

    public static final String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    /**
     * Milliseconds since boot, including deep sleep, as a decimal string; for example, 90061000
     * means just over a day.
     */
    public static final String getSystemUpTime() {
        return Long.toString(SystemClock.elapsedRealtime());
    }

    /**
     * Region of the default locale, which is empty when that locale has no country set.
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static final String getDeployPlatform() {
        return "googleplay";
    }

    /**
     * Holds the JSON built in SolitaireJS.onCreate for a launch from a notification, or an empty
     * string otherwise.
     */
    private static String launchNotification = "";

    public static final void setLaunchNotification(String json) {
        launchNotification = json;
    }

    public static String getLaunchNotification() {
        return launchNotification;
    }
	
    public static String getAppPackageName() {
        return ZenSDK.getAppPackageName();
    }

    public static String getIP() {

        return ZenSDK.getIp();
    }

    public static String GetDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Returns the same Build.MODEL value as GetDeviceModel.
     */
    public static String getDeviceCode(){
        return android.os.Build.MODEL;
    }

    public static String GetOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String GetLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String GetExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String GetAndroidId() {
        return ZenSDK.getAndroidId();
    }

    public static String getGaid() {
        return ZenSDK.getGaid();
    }

    public static String getTotalMemory() {
        return ZenSDK.getTotalMemory();
    }
    public static String getTotalStorage() {
        return ZenSDK.getTotalStorage();
    }

    public static String getAdjustId() {
        return ZenSDK.getAdjustId();
    }
    /**
     * Expects a JSON object with string fields userId, gameVersion, native, device, platform and
     * date; userId is stored under the key userID. The map is cleared only after all six reads
     * succeed, so input that fails to parse leaves the previous metadata in place for the FAQ
     * screen below.
     */
    public static void helpShift(String jsObj) {
        try {
            JSONObject json_play_data = new JSONObject(jsObj);
            String userId = json_play_data.getString("userId");
            String gameVersion = json_play_data.getString("gameVersion");
            String nativeStr = json_play_data.getString("native");
            String device = json_play_data.getString("device");
            String platform = json_play_data.getString("platform");
            String date = json_play_data.getString("date");
            mMetaData.clear();
            mMetaData.put("userID", userId);
            mMetaData.put("gameVersion", gameVersion);
            mMetaData.put("native", nativeStr);
            mMetaData.put("device", device);
            mMetaData.put("platform", platform);
            mMetaData.put("date",date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiConfig apiConfig = new ApiConfig.Builder()
                .setCustomMetadata(new Metadata(mMetaData))
                .build();
        // Opens the FAQ screen on the activity returned by ZenSDK, not on SolitaireJS.app.
        Support.showFAQs(ZenSDK.getActivity(), apiConfig);
    }

    public static void initAD(){

    }

    public static void initBannerAdFloor(){

    }

    public static void addAdFloor(String key, int value){

    }

    public static void addBannerAdFloor( String key, int value){

    }

    public static void initBanner(String className){

    }

    public static boolean isLockScreenConfigValid(){return false;}
    public static void showLockScreenSetting(){}
    public static void setLockScreenEnabled(boolean enabled){}
}
