/*
 * Robolectric tests of the script's local-notification calls on ZNativeUtil, from scheduling
 * through to the launch a tapped notification causes. A schedule is a begin call, then add calls,
 * then an end call. The "New" end enqueues unique WorkManager work named by the notification id,
 * and the plain end sets AlarmManager alarms whose ids are kept in default shared preferences.
 * Helpers read the unique work and its stored WorkSpec, run the worker at once with chosen input,
 * and check the launch extras on a notification's tap intent. Each test starts the game afresh,
 * and tap intents are passed back into GameLauncher.start to read the launch info.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import net.brilano.notification.AlarmOldReceiver;
import net.brilano.notification.LocalNotificationHelper;
import net.brilano.notification.LocalNotificationJobService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.FutureTask;

/** Local notifications scheduled by the script, shown, cancelled, and the launch from one. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Channel id that a worker-posted notification must carry.
     */
    private static final String CHANNEL = "com.freegame.solitaire.basic2.localNotification";
    /**
     * Started game from setUp, used as the Context for system services, WorkManagerImpl and
     * preferences.
     */
    private SolitaireJS activity;

    @Before
    public void setUp() {
        // A null intent is a plain launch, not one from a notification.
        activity = GameLauncher.start(null);
    }

    /**
     * The unique work name is the notification id as text, such as "41"; get() blocks until
     * WorkManager answers, and the tests read entry 0.
     */
    private static List<WorkInfo> work(String name) throws Exception {
        return WorkManager.getInstance().getWorkInfosForUniqueWork(name).get();
    }

    /** What the scheduler stored for this work (Room is read off the main thread). */
    private WorkSpec spec(WorkInfo info) throws Exception {
        // The DAO query is keyed by the work's UUID string; get() below blocks the test thread
        // until the other thread finishes and rethrows any failure it met.
        FutureTask<WorkSpec> read = new FutureTask<WorkSpec>(() -> WorkManagerImpl.getInstance(activity)
                .getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString()));
        new Thread(read).start();
        return read.get();
    }

    /**
     * The shadow exposes posted notifications by id, as a count and as a list.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Runs the worker at once (no delay, no constraint) with this input, as WorkManager would when due. */
    private static void runWorker(Data input) throws Exception {
        // A fresh request carries only the input, so the scheduled delay and battery constraint do
        // not hold it back.
        OneTimeWorkRequest now = new OneTimeWorkRequest.Builder(LocalNotificationJobService.class).setInputData(input).build();
        WorkManager.getInstance().enqueue(now);
        // Idles at most 100 times, so a worker that never finishes fails the assert below instead
        // of hanging the test.
        for (int i = 0; i < 100 && !WorkManager.getInstance().getWorkInfoById(now.getId()).get().getState().isFinished(); i++) {
            GameLauncher.idle();
        }
        // SUCCEEDED is required even when the worker posts nothing, as in
        // workerPostsNothingAtAnotherTime.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance().getWorkInfoById(now.getId()).get().getState());
    }

    /**
     * Uses the same keys that scheduling stores (checked in
     * scheduleEnqueuesUniqueDelayedWorkPerId); hour and minute are what the worker compares with
     * the current time.
     */
    private static Data input(String id, int hour, int minute) {
        return new Data.Builder().putString("ALARM_TITLE", "Bonus").putString("ALARM_TICKER", "Come back")
                .putString("NOTIFICATION_ID", id).putInt("HOUR_OF_DAY", hour).putInt("MINUTES", minute)
                .putInt("NOTIFICATION_ICON_ID", GameApplication.appConfig.notificationIconId).build();
    }

    /**
     * Both time extras vary between runs, so they are only required to be present.
     */
    private static void assertLaunchExtras(Intent intent, String tid) {
        assertEquals(SolitaireJS.class.getName(), intent.getComponent().getClassName());
        assertEquals(tid, intent.getStringExtra("extra_tid"));
        assertNotNull(intent.getStringExtra("extra_notificationTime"));
        assertNotNull(intent.getStringExtra("extra_launchTime"));
        assertEquals("true", intent.getStringExtra("extra_isLaunchFromThis"));
    }

    @Test
    public void scheduleEnqueuesUniqueDelayedWorkPerId() throws Exception {
        ZNativeUtil.beginScheduleNotification();
        ZNativeUtil.addNotification(41, 3600, "Old", "old text");
        // The same id again replaces the record above, so only "Bonus" reaches the stored input.
        ZNativeUtil.addNotification(41, 3600, "Bonus", "Come back");
        // The repeat interval is in seconds: 86400 becomes an intervalDuration of 86,400,000 ms.
        ZNativeUtil.addRepeatNotification(42, 7200, "Daily", "Play", 86400);
        ZNativeUtil.endScheduleNotificationNew();

        List<WorkInfo> infos = work("41");
        assertEquals(1, infos.size()); // the same id scheduled twice keeps one
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        WorkSpec spec = spec(infos.get(0));
        assertEquals(LocalNotificationJobService.class.getName(), spec.workerClassName);
        // Delay seconds times 1000: 3600 gives 3,600,000 ms.
        assertEquals(3600 * 1000L, spec.initialDelay);
        assertTrue(spec.constraints.requiresBatteryNotLow());
        // The stored hour is that of now plus the delay: at 23:40 the due hour is 0.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.SECOND, 3600);
        assertEquals("Bonus", spec.input.getString("ALARM_TITLE"));
        assertEquals("Come back", spec.input.getString("ALARM_TICKER"));
        assertEquals("41", spec.input.getString("NOTIFICATION_ID"));
        assertEquals(due.get(Calendar.HOUR_OF_DAY), spec.input.getInt("HOUR_OF_DAY", -1));
        assertEquals(GameApplication.appConfig.notificationIconId, spec.input.getInt("NOTIFICATION_ICON_ID", -1));
        assertEquals(7200 * 1000L, spec(work("42").get(0)).initialDelay);
        assertEquals(86400 * 1000L, spec(work("42").get(0)).intervalDuration);
        // The helper schedules without the begin/end bracket, with the same
        // seconds-to-milliseconds delay.
        LocalNotificationHelper.getInstance().scheduleNotification(47, "Daily", "Play", 7200, 1);
        assertEquals(7200 * 1000L, spec(work("47").get(0)).initialDelay);

        // end* cleared the record list: a second end schedules nothing and cancels what was pending
        ZNativeUtil.endScheduleNotificationNew();
        assertEquals(WorkInfo.State.CANCELLED, work("41").get(0).getState());
        assertEquals(WorkInfo.State.CANCELLED, work("42").get(0).getState());
    }

    @Test
    public void anOlderNotificationStillOpensTheGameAfterANewerOne() throws Exception {
        ZNativeUtil.beginScheduleNotification();
        // Delay 0 on the alarm path; sending each alarm's PendingIntent below has its receiver
        // post 54 and 55.
        ZNativeUtil.addNotification(54, 0, "Bonus", "Come back");
        ZNativeUtil.addNotification(55, 0, "Daily", "Play");
        ZNativeUtil.endScheduleNotification();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarm.operation.send();
        }
        GameLauncher.idle();
        Calendar now = Calendar.getInstance();
        // Input at the current hour and minute, so each worker posts: 48 and 49 make four shown in
        // all.
        runWorker(input("48", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        runWorker(input("49", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        assertEquals(4, notifications().size());
        // A later notification must leave every earlier tap PendingIntent uncancelled, or tapping
        // an older one would open nothing.
        for (Notification shown : notifications().getAllNotifications()) {
            assertFalse(shadowOf(shown.contentIntent).isCanceled());
        }
    }

    @Test
    public void workerPostsNotificationWhoseTapLaunchesTheGameWithItsInfo() throws Exception {
        ZNativeUtil.beginScheduleNotification();
        ZNativeUtil.addNotification(43, 0, "Bonus", "Come back");
        ZNativeUtil.endScheduleNotificationNew();
        // The stored input is exactly what WorkManager would hand the worker when due.
        runWorker(spec(work("43").get(0)).input);

        Notification shown = notifications().getNotification(43);
        assertNotNull(shown);
        assertEquals(CHANNEL, shown.getChannelId());
        assertEquals("Bonus", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertLaunchExtras(tap, "43");

        // getLaunchNotification gives the four extras as JSON, in the order tid, notificationTime,
        // launchTime, isLaunchFromThis.
        GameLauncher.start(tap); // the player taps it
        String info = ZNativeUtil.getLaunchNotification();
        assertTrue(info, info.matches("\\{\"tid\":\"43\",\"notificationTime\":\"[^\"]+\",\"launchTime\":\"[^\"]+\",\"isLaunchFromThis\":\"true\"}"));
    }

    @Test
    public void workerPostsNothingAtAnotherTime() throws Exception {
        Calendar now = Calendar.getInstance();
        // Two hours ahead, modulo 24, never equals the current hour: at 23:45 the input is 1:15,
        // so the worker posts nothing.
        runWorker(input("44", (now.get(Calendar.HOUR_OF_DAY) + 2) % 24, (now.get(Calendar.MINUTE) + 30) % 60));
        assertEquals(0, notifications().size());
    }

    @Test
    public void cancelDropsPendingWorkAndShownNotifications() throws Exception {
        ZNativeUtil.beginScheduleNotification();
        ZNativeUtil.addNotification(45, 0, "Bonus", "Come back");
        // Id 46 stays pending for 600 s, while 45 is run now so that one notification is shown.
        ZNativeUtil.addNotification(46, 600, "Later", "Soon");
        ZNativeUtil.endScheduleNotificationNew();
        runWorker(spec(work("45").get(0)).input);
        assertEquals(1, notifications().size());

        ZNativeUtil.cancelAllLocalNotificationsNew();
        // Idling lets the cancellation reach both the pending work and the shown notification.
        GameLauncher.idle();
        assertEquals(WorkInfo.State.CANCELLED, work("46").get(0).getState());
        assertEquals(0, notifications().size());
    }

    @Test
    public void oldPathSetsAlarmsThatPostAndCancelsThem() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ZNativeUtil.beginScheduleNotification();
        ZNativeUtil.addNotification(51, 0, "Bonus", "Come back");
        // A 60 s interval becomes a 60,000 ms repeating alarm.
        ZNativeUtil.addRepeatNotification(52, 3600, "Daily", "Play", 60);
        ZNativeUtil.endScheduleNotification();

        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(2, set.size());
        // addNotification is addRepeatNotification with interval 0: an exact one-shot alarm
        ShadowAlarmManager.ScheduledAlarm once = set.get(0).getIntervalMs() == 0 ? set.get(0) : set.get(1);
        ShadowAlarmManager.ScheduledAlarm repeat = once == set.get(0) ? set.get(1) : set.get(0);
        assertTrue(once.isAllowWhileIdle());
        assertEquals(60000L, repeat.getIntervalMs());
        // Scheduled ids are kept as a JSON array under this preference key, in the order they were
        // added.
        assertEquals("[51,52]", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("com.freegame.solitaire.basic2:alarms", ""));
        Intent fired = shadowOf(once.operation).getSavedIntent();
        assertEquals(AlarmOldReceiver.class.getName(), fired.getComponent().getClassName());

        once.operation.send(); // the alarm fires
        // Idling lets the receiver post the notification.
        GameLauncher.idle();
        Notification shown = notifications().getNotification(51);
        assertEquals("Bonus", shown.extras.getString(Notification.EXTRA_TITLE));
        assertLaunchExtras(shadowOf(shown.contentIntent).getSavedIntent(), "51");

        ZNativeUtil.endScheduleNotification(); // the list was cleared: this only unschedules
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Unscheduling also removes the shown notification and leaves an empty stored id list.
        assertEquals(0, notifications().size());
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("com.freegame.solitaire.basic2:alarms", ""));

        ZNativeUtil.beginScheduleNotification();
        ZNativeUtil.addNotification(53, 60, "Bonus", "Come back");
        ZNativeUtil.endScheduleNotification();
        // The old cancel-all removes the pending alarm for 53.
        ZNativeUtil.cancelAllLocalNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
