/*
 * Schedules and cancels local notifications through AlarmManager. Each alarm is a broadcast
 * PendingIntent to AlarmOldReceiver whose request code is the notification id plus 1000.
 * AlarmManager cannot list pending alarms, so scheduled ids are kept as a JSON array string in
 * default SharedPreferences under the package name followed by ":alarms". scheduleNotification
 * adds to that list, cancelAlarm removes one id, and unScheduleNotification walks the list to
 * cancel every recorded alarm and then empties it.
 */
package net.brilano.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class AlarmOldHelper {

    private static final String TAG = "LocalNotification";
    private static final String sTagAlarms = ":alarms";
    /**
     * Added to every notification id to form the request code, so id 7 maps to 1007. Scheduling
     * and cancelling must use the same offset, or the cancel targets a different PendingIntent.
     */
    private final int REQUEST_CODE_BASE = 1000;
    private Context ctx;

    public AlarmOldHelper(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * A PendingIntent matches on action, component and request code, not extras, so an intent
     * without extras finds the scheduled alarm. Returns false only when a step throws, and the id
     * is removed from the stored list even if nothing was pending for it.
     */
    public boolean cancelAlarm(int notificationId) {
        Intent intent = new Intent(this.ctx, AlarmOldReceiver.class);
        intent.setAction(AlarmOldReceiver.ALARM_ACTION);
        PendingIntent sender = PendingIntent.getBroadcast(this.ctx, notificationId + REQUEST_CODE_BASE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = getAlarmManager();

        try {
            if (sender != null) {
                am.cancel(sender);
                sender.cancel();
            }

            removeAlarmId(notificationId);
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager)this.ctx.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * triggerAt is wall-clock milliseconds for RTC_WAKEUP. A runInterval of 0 means a one-shot
     * alarm; any other value is the milliseconds between repeats.
     */
    public void scheduleNotification(int notificationId, String title, String tickerText, Calendar calendar, long runInterval) {
        if (this.ctx == null) {
            Log.i(TAG, "scheduleNotification end, context is null.");
            return;
        }

        long triggerAt = calendar.getTimeInMillis();

        Intent notificationIntent = new Intent(this.ctx, AlarmOldReceiver.class);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        notificationIntent.setAction(AlarmOldReceiver.ALARM_ACTION);
        notificationIntent.putExtra(AlarmOldReceiver.TITLE, title);
        notificationIntent.putExtra(AlarmOldReceiver.TICKER_TEXT, tickerText);
        // The id travels as a String, and AlarmOldReceiver parses it back, dropping the alarm when
        // parsing fails.
        notificationIntent.putExtra(AlarmOldReceiver.NOTIFICATION_ID, String.valueOf(notificationId));
        notificationIntent.putExtra(AlarmOldReceiver.HOUR_OF_DAY, hourOfDay);
        notificationIntent.putExtra(AlarmOldReceiver.MINUTE, minute);

        AlarmManager am = (AlarmManager)this.ctx.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT makes rescheduling the same id overwrite the extras of the existing
        // PendingIntent, so each id has one pending alarm.
        PendingIntent sender = PendingIntent.getBroadcast(this.ctx, notificationId + REQUEST_CODE_BASE, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (runInterval == 0) {
            // API 23+ uses setExactAndAllowWhileIdle so a one-shot can fire during Doze. API 19-22
            // use setExact because plain set may be batched there, and older releases fall back to
            // set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, sender);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, triggerAt, sender);
            }
            else {
                am.set(AlarmManager.RTC_WAKEUP, triggerAt, sender);
            }
        }
        else {
            // Repeating alarms are inexact, so the system may shift each delivery.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAt, runInterval, sender);
        }

        saveAlarmId(notificationId);

        Log.i(TAG, "scheduleNotification end. " + triggerAt);
    }

    /**
     * Also clears every notification the app is currently showing, not only ones posted from
     * alarms.
     */
    public void unScheduleNotification() {
        Log.i(TAG, "unScheduleNotification start");

        NotificationManager notificationManager = (NotificationManager)this.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        AlarmManager am;
        am = (AlarmManager) this.ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this.ctx, AlarmOldReceiver.class);
        intent.setAction(AlarmOldReceiver.ALARM_ACTION);

        List<Integer> alarmIds = getAlarmIds();

        // Exceptions are swallowed per id so one failed cancel does not stop the rest, and the
        // stored list is cleared afterwards in every case.
        for (int notificationId : alarmIds) {
            PendingIntent sender = PendingIntent.getBroadcast(this.ctx, notificationId + REQUEST_CODE_BASE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                if (sender != null) {
                    am.cancel(sender);
                    sender.cancel();
                }
            } catch (Throwable th) {

            }
        }

        clearIdsInPreferences();

        Log.i(TAG, "unScheduleNotification end.");
    }

    private void removeAlarmId(int notificationId) {
        List<Integer> alarmIds = getAlarmIds();

        for (int i = 0; i < alarmIds.size(); i++) {
            int val = alarmIds.get(i);
            if (val == notificationId) {
                alarmIds.remove(i);
            }
        }

        saveIdsInPreferences(alarmIds);
    }

    /**
     * Returns an empty list, never null, when nothing is stored (the default is "[]") or when the
     * stored string fails to parse.
     */
    private List<Integer> getAlarmIds() {
        List<Integer> alarmIds = new ArrayList<>();

        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            JSONArray alarmIdsJsonArray = new JSONArray(prefs.getString(ctx.getPackageName() + sTagAlarms, "[]"));

            for (int i = 0; i < alarmIdsJsonArray.length(); i++) {
                alarmIds.add(alarmIdsJsonArray.getInt(i));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return alarmIds;
    }

    /**
     * An id already in the list is not added again, so rescheduling an id keeps a single entry.
     */
    private void saveAlarmId(int notificationId) {
        List<Integer> alarmIds = getAlarmIds();

        if (alarmIds.contains(notificationId)) {
            return;
        }

        alarmIds.add(notificationId);

        saveIdsInPreferences(alarmIds);
    }

    private void saveIdsInPreferences(List<Integer> alarmIds) {
        JSONArray ids = new JSONArray();

        for (int id : alarmIds) {
            ids.put(id);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ctx.getPackageName() + sTagAlarms, ids.toString());
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // the next getAlarmIds sees the new list.
        editor.apply();
    }

    private void clearIdsInPreferences() {
        List<Integer> alarmIds = new ArrayList<>();
        saveIdsInPreferences(alarmIds);
    }
}
