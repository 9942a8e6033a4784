/*
 * Schedules local notifications through WorkManager from a lazily created, process-wide instance.
 * scheduleNotification packs the title, text, id, target hour and minute, and the icon id stored
 * by init into input Data. It then enqueues LocalNotificationJobService as unique work named by
 * the notification id, so cancelAlarm can cancel it by that same string. init must run before
 * scheduling, or workers receive icon id 0.
 */
package net.brilano.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;

public class LocalNotificationHelper {

    /**
     * Created on the first getInstance call.
     */
    private static LocalNotificationHelper instance;
    private static final String TAG = "LocalNotification";

    /**
     * Copied into every scheduled worker's input; it stays 0 until init sets it.
     */
    private int notificationIconId = 0;

    private LocalNotificationHelper() {
    }

    public int getNotificationIconId() {
        return notificationIconId;
    }

    public static LocalNotificationHelper getInstance() {
        if (instance == null) {
            instance = new LocalNotificationHelper();
        }

        return instance;
    }

    public boolean init(Context ctx, int notificationIconId) {
        boolean isRet = false;
        try {
            this.notificationIconId = notificationIconId;

            isRet = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return isRet;
    }

    /**
     * Takes a String because unique work names are String.valueOf(notificationId), so passing "7"
     * cancels the work scheduled for id 7.
     */
    public boolean cancelAlarm(String notificationId) {
        Boolean isRet = false;

        try {
            WorkManager.getInstance().cancelUniqueWork(notificationId);
            isRet = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return isRet;
    }

    /**
     * Cancels all of the app's WorkManager work, not only notification work, and clears shown
     * notifications through the current Cocos2d-x activity. Returns false if either step throws.
     */
    public boolean cancelAll()
    {
        Boolean isRet = false;

        try {
            WorkManager.getInstance().cancelAllWork();

            final NotificationManager notificationManager = (NotificationManager) Cocos2dxHelper.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            isRet = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return isRet;
    }

    public void scheduleNotification(int notificationId, String title, String tickerText, int afterSecond, long runInterval) {
        try {
            // The target time is now plus afterSecond, and its hour and minute go to the worker
            // for its time check. For example, 14:50:30 plus 600 seconds gives hour 15, minute 0.
            Calendar notificationCal = Calendar.getInstance();
            notificationCal.add(Calendar.SECOND, afterSecond);
            int hourOfDay = notificationCal.get(Calendar.HOUR_OF_DAY);
            int minute = notificationCal.get(Calendar.MINUTE);

            Data.Builder builder = new Data.Builder()
                    .putString(LocalNotificationJobService.TITLE, title)
                    .putString(LocalNotificationJobService.TICKER_TEXT, tickerText)
                    .putString(LocalNotificationJobService.NOTIFICATION_ID, String.valueOf(notificationId))
                    .putInt(LocalNotificationJobService.HOUR_OF_DAY, hourOfDay)
                    .putInt(LocalNotificationJobService.MINUTE, minute)
                    .putInt(LocalNotificationJobService.NOTIFICATION_ICON_ID, notificationIconId);
            Data data = builder.build();
            // runInterval is only tested for being positive, which chooses periodic work over
            // one-shot work.
            Boolean isRepeat = runInterval > 0;

            if(isRepeat)
            {
                //repeat time less than 15 minutes is not very consistence
                Constraints constraints = new Constraints.Builder()
                        .setRequiresBatteryNotLow(true)
                        .build();
                // Both the repeat interval and the initial delay are afterSecond seconds, and
                // WorkManager raises any interval below 15 minutes to 15 minutes.
                PeriodicWorkRequest periodicWork = new PeriodicWorkRequest.Builder(LocalNotificationJobService.class, afterSecond, TimeUnit.SECONDS)
                        .setInputData(data)
                        .setInitialDelay(afterSecond, TimeUnit.SECONDS)
                        .setConstraints(constraints)
                        .build();
                // REPLACE cancels any work already enqueued under this id, so rescheduling an id
                // leaves one request.
                WorkManager.getInstance().enqueueUniquePeriodicWork(String.valueOf(notificationId), ExistingPeriodicWorkPolicy.REPLACE, periodicWork);
            }else {
                // Both kinds of work wait while the battery is low, so delivery can come later
                // than the requested delay.
                Constraints constraints = new Constraints.Builder()
                        .setRequiresBatteryNotLow(true)
                        .build();
                OneTimeWorkRequest oneTimeWork = new OneTimeWorkRequest.Builder(LocalNotificationJobService.class)
                        .setInputData(data)
                        .setInitialDelay(afterSecond, TimeUnit.SECONDS)
                        .setConstraints(constraints)
                        .build();
                WorkManager.getInstance().enqueueUniqueWork(String.valueOf(notificationId), ExistingWorkPolicy.REPLACE, oneTimeWork);
            }

            Log.i(TAG, "scheduleNotification end. " + afterSecond);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
