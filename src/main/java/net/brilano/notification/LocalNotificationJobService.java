/*
 * Runs as WorkManager work enqueued by LocalNotificationHelper and posts one local notification
 * from its input Data. It parses the id and applies the same hour and minute check as
 * AlarmOldReceiver. It then builds an intent that opens SolitaireJS with tracking extras, makes
 * sure the notification channel exists, and posts the notification under the parsed id. doWork
 * reports success whatever happens inside, so WorkManager does not retry a failed run.
 */
package net.brilano.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.brilano.SolitaireJS;

public class LocalNotificationJobService extends Worker {

    /**
     * Keys match those written by LocalNotificationHelper and use the same string values as
     * AlarmOldReceiver's extras.
     */
    public static final String TITLE = "ALARM_TITLE";
    public static final String TICKER_TEXT = "ALARM_TICKER";
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String HOUR_OF_DAY = "HOUR_OF_DAY";
    public static final String MINUTE = "MINUTES";
    public static final String NOTIFICATION_ICON_ID = "NOTIFICATION_ICON_ID";

    private static final String TAG = "JobService";

    /**
     * Checked at the start of each run; while true, the worker posts nothing.
     */
    private static boolean initClassFailed = false;

    public LocalNotificationJobService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            popLocalNotification();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Success is returned even after an exception, so periodic work keeps its schedule and
        // one-shot work is marked finished.
        return Result.success();
    }

    private void popLocalNotification() {

        if (LocalNotificationJobService.initClassFailed)
            return;

        Context context = getApplicationContext();

        Data extras = getInputData();
        Object notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = extras.getString(TITLE);
        String notifyText = extras.getString(TICKER_TEXT);

        String strNotificationId = extras.getString(NOTIFICATION_ID);
        int notificationId;

        try {
            // A missing id reaches here as null, and Integer.valueOf(null) throws
            // NumberFormatException, so the run ends without a notification.
            notificationId = Integer.valueOf(strNotificationId);
        } catch (NumberFormatException ex) {
            Log.d(TAG, "the notification id (\"" + ((strNotificationId == null) ? "null" : strNotificationId) + "\") is in wrong format.");
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // Absent keys read as 0 because of the explicit defaults.
        int hourOfDay = extras.getInt(HOUR_OF_DAY, 0);
        int minute = extras.getInt(MINUTE, 0);
        int iconId = extras.getInt(NOTIFICATION_ICON_ID, 0);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        // Skipped only when both hour and minute differ. For a 15:00 target, a run at 15:20 or
        // 16:00 is shown, while 16:20 is skipped.
        if ( (currentHour != hourOfDay) && (currentMinute != minute) ) {
            Log.d(TAG, "ignoring alarm since it is due");
            return;
        }

        // The launch activity is referenced directly rather than resolved through the package manager.
        Intent appIntent = new Intent(context, SolitaireJS.class);
        appIntent.setAction(Intent.ACTION_MAIN);
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        String tid = strNotificationId != null ? strNotificationId : "";
        // Formatted in the device's default time zone. The same string fills both time extras.
        String launchTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        launchTime = launchTime != null ? launchTime : "";

        appIntent.putExtra("extra_tid", tid);
        appIntent.putExtra("extra_notificationTime", launchTime);
        appIntent.putExtra("extra_launchTime", launchTime);
        appIntent.putExtra("extra_isLaunchFromThis", "true");

        NotificationManager notificationManager = (NotificationManager)notificationService;
        // Same channel id as AlarmOldReceiver, so notifications from both paths share one channel.
        String channelId = context.getPackageName() + ".localNotification";

        //New API channel from android 8.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Hourly Bonus Notifications", importance);
            notificationChannel.setDescription("Notify players to receive hourly bonus!");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The request code is the notification id, so FLAG_CANCEL_CURRENT replaces only the
        // content intent of an earlier notification under the same id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, appIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(iconId)
                .setTicker(notifyText)
                .setContentIntent(contentIntent)
                .setContentTitle(title)
                .setContentText(notifyText)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true);

        // An earlier notification still shown under the same id is replaced, and setAutoCancel
        // dismisses it once tapped.
        notificationManager.notify(notificationId, builder.build());

    }

    /**
     * No cleanup is done here, and doWork does not check isStopped, so a run already in progress
     * continues to its end.
     */
    @Override
    public void onStopped() {
    }
}
