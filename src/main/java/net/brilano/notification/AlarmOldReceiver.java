/*
 * Handles the broadcast fired by AlarmOldHelper's alarms and turns it into a status-bar
 * notification. It reads the title, text, id, hour and minute from the intent extras, and drops
 * the alarm when the id does not parse or the time check fails. It then finds the package's
 * launcher activity through the package manager and posts a notification whose tap opens that
 * activity with tracking extras. Every exception is caught and printed, so a broken alarm does not
 * escape onReceive.
 */
package net.brilano.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.brilano.GameApplication;

public class AlarmOldReceiver extends BroadcastReceiver {

    /**
     * Action and extra keys shared with AlarmOldHelper. Both sides must use these exact strings
     * for the intents to match and the data to round-trip.
     */
    public static final String ALARM_ACTION = "AlarmAction";
    public static final String TITLE = "ALARM_TITLE";
    public static final String TICKER_TEXT = "ALARM_TICKER";
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String HOUR_OF_DAY = "HOUR_OF_DAY";
    public static final String MINUTE = "MINUTES";

    private final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "AlarmReceiver invoked!");

        try {
            Bundle extras = intent.getExtras();
            Object notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE);

            // An intent without extras carries nothing to show, so it is ignored.
            if (extras == null)
                return;

            String title = extras.getString(TITLE);
            String notifyText = extras.getString(TICKER_TEXT);

            String strNotificationId = extras.getString(NOTIFICATION_ID);
            int notificationId;

            try {
                // Integer.valueOf(null) also throws NumberFormatException, so a missing id also
                // ends the method here.
                notificationId = Integer.valueOf(strNotificationId);
            }
            catch (NumberFormatException ex) {
                Log.d(TAG, "the notification id (\"" + ((strNotificationId == null) ? "null" : strNotificationId) + "\") is in wrong format.");
                return;
            }

            Calendar calendar = Calendar.getInstance();
            // getInt returns 0 when the extra is absent.
            int hourOfDay = extras.getInt(HOUR_OF_DAY);
            int minute = extras.getInt(MINUTE);
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);

            // The alarm is skipped only when both hour and minute differ from the scheduled
            // values. For a 09:30 schedule, a run at 09:45 is shown (hour matches), 10:30 is shown
            // (minute matches), and 10:45 is skipped.
            if ( (currentHour != hourOfDay) && (currentMinute != minute) ) {
                Log.d(TAG, "ignoring alarm since it is due");
                return;
            }

            PackageManager pm = context.getPackageManager();
            // The launcher intent is used only to get the main activity's class name, which is
            // then loaded with Class.forName.
            Intent mainIntent = pm.getLaunchIntentForPackage(context.getPackageName());
            ComponentName cn = mainIntent.getComponent();
            String mainActivityClsName = cn.getClassName();

            if (mainActivityClsName == null) {
                Log.e(TAG, "main activity class name is null.");
                return;
            }

            Class<?> mainActivityCls = null;
            try {
                mainActivityCls = Class.forName(mainActivityClsName);
            }
            catch (Exception e) {
                Log.e(TAG, "can not find the main activity class.");
            }

            if (mainActivityCls == null) {
                Log.e(TAG, "main activity class is null.");
                return;
            }

            Intent appIntent = new Intent(context, mainActivityCls);
            appIntent.setAction(Intent.ACTION_MAIN);
            appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // CLEAR_TOP with SINGLE_TOP delivers the intent to a running instance of the activity
            // instead of stacking a new copy.
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            String tid = strNotificationId != null ? strNotificationId : "";
            // Formatted in the device's default time zone. The same string fills both the
            // notification-time and launch-time extras.
            String launchTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            launchTime = launchTime != null ? launchTime : "";

            appIntent.putExtra("extra_tid", tid);
            appIntent.putExtra("extra_notificationTime", launchTime);
            appIntent.putExtra("extra_launchTime", launchTime);
            appIntent.putExtra("extra_isLaunchFromThis", "true");

            NotificationManager notificationManager = (NotificationManager)notificationService;
            String channelId = context.getPackageName() + ".localNotification";

            int iconId = GameApplication.appConfig.notificationIconId;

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

            // Posting under the notification id replaces any notification still shown with that
            // id, and setAutoCancel removes it once tapped.
            notificationManager.notify(notificationId, builder.build());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
