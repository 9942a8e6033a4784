/*
 * Schedules and cancels local notifications through WorkManager, with one lazily created shared
 * instance. init stores an icon resource id, which scheduleNotification packs into the worker
 * input data along with the title, the message, the id, and the hour and minute of the first
 * firing. Each request is enqueued as unique work named by the decimal id, so cancelAlarm with
 * that same string cancels it, and scheduling the same id again replaces it. cancelAll drops all
 * work and clears the notifications already on screen. Failures are printed, and the cancel
 * methods return false instead of throwing.
 */
package net.brilano;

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

public class AlarmHelper {
    private static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    private static final String ALARM_TITLE = "ALARM_TITLE";
    private static final String ALARM_TICKER = "ALARM_TICKER";

    private static final String HOUR_OF_DAY = "HOUR_OF_DAY";
    private static final String MINUTES = "MINUTES";

    private static final String NOTIFICATION_ICON_ID = "NOTIFICATION_ICON_ID";


    private static final String TAG = "LocalNotification";

    private final int REQUEST_CODE_BASE = 1000;
    private final int NOTIFICATION_ID_BEGIN = 1;
    private final int NOTIFICATION_ID_END = 16;
    private static AlarmHelper instance;
    private Context ctx;
    private int notificationIconId = 0;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AlarmHelper getInstance(){
        if (instance==null)
        {
            instance = new AlarmHelper();
        }
        return instance;
    }

    /**
     * The stored icon id is copied into every later scheduled request, so call this before
     * scheduleNotification or the data carries icon id 0.
     */
    public  boolean init(Context context, int iconId){
        try
        {
            notificationIconId = iconId;
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }


    /**
     * The tag must be the decimal id that was passed to scheduleNotification, because that string
     * names the unique work.
     */
    public boolean cancelAlarm(String tag){
        try
        {
            WorkManager.getInstance().cancelUniqueWork(tag);
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public boolean cancelAll(){
        try
        {
            WorkManager.getInstance().cancelAllWork();
            // clear the notifications already shown
            NotificationManager notificationManager = (NotificationManager) Cocos2dxHelper.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public void scheduleNotification(int id, String title, String message, int dueSeconds, long repeatIntervalMillis) {
        try {
            // Records the clock time of the first firing, e.g. at 22:50 with dueSeconds 900 the
            // data carries hour 23 and minute 5.
            Calendar from = Calendar.getInstance();
            from.add(Calendar.SECOND, dueSeconds);
            int hour = from.get(Calendar.HOUR_OF_DAY);
            int minute = from.get(Calendar.MINUTE);
            Data data = new Data.Builder().putString(ALARM_TITLE, title).putString(ALARM_TICKER, message).putString(NOTIFICATION_ID, String.valueOf(id)).putInt(HOUR_OF_DAY, hour).putInt(MINUTES, minute).putInt(NOTIFICATION_ICON_ID, notificationIconId).build();

            Boolean isRepeat = false;
            // Any positive interval makes the request periodic, and zero or a negative value gives
            // a one-time request.
            if (repeatIntervalMillis > 0) {
                isRepeat = true;
            }
            // Requests wait while the battery is low, so a notification can fire later than
            // dueSeconds.
            Constraints constraints = new Constraints.Builder().setRequiresBatteryNotLow(true).build();
            if (isRepeat) {
                PeriodicWorkRequest work = new PeriodicWorkRequest.Builder(net.brilano.notification.LocalNotificationJobService.class, repeatIntervalMillis, TimeUnit.MILLISECONDS).setInputData(data).setInitialDelay(dueSeconds, TimeUnit.SECONDS)
                        .setConstraints(constraints).build();
                // REPLACE cancels any pending work under the same id before this request is
                // enqueued.
                WorkManager.getInstance().enqueueUniquePeriodicWork(String.valueOf(id), ExistingPeriodicWorkPolicy.REPLACE, work);
            } else {
                OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(net.brilano.notification.LocalNotificationJobService.class).setInputData(data).setInitialDelay(dueSeconds, TimeUnit.SECONDS)
                        .setConstraints(constraints).build();
                WorkManager.getInstance().enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.REPLACE, work);
            }

            Log.i(TAG, "scheduleNotification end. " + dueSeconds) ;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
