/*
 * Robolectric tests of start-up through GameLauncher.start: application and activity setup, the
 * launchTime file, ZenSDK's activity, and lifecycle calls forwarded to the Adjust and Facebook
 * recorders, then a notification launch whose extras are incomplete. The recorders hold calls in
 * static lists shared across tests, so checks look at the newest calls or at a slice taken from a
 * count read before the start.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.brilano.zensdk.ZenSDK;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Newest recorded call; throws on an empty list.
     */
    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    /** The host's lifecycle reaches the managers that SolitaireJS joins (tracking: Adjust, social: Facebook). */
    @Test
    public void startRunsApplicationAndActivitySetupAndForwardsLifecycle() throws Exception {
        // Earlier tests leave calls in the static record, so the count taken before starting
        // bounds this launch's slice.
        int adjustSeen = Adjust.getReceived().size();
        SolitaireJS activity = GameLauncher.start(null);

        assertNotNull(GameApplication.appConfig);
        File launchTime = new File(RuntimeEnvironment.getApplication().getFilesDir(), "launchTime");
        // The file holds the launch time as decimal text, which must parse to a positive number.
        assertTrue(Long.parseLong(new String(Files.readAllBytes(launchTime.toPath()))) > 0);

        assertSame(activity, ZenSDK.getActivity());
        List<String> started = Adjust.getReceived().subList(adjustSeen, Adjust.getReceived().size());
        // The first call from this start must be onCreate, with the config's text.
        assertTrue(started.toString(), started.get(0).startsWith("onCreate(appToken=YOUR_ADJUST_APP_TOKEN, environment=sandbox"));
        assertEquals("onResume()", last(started));
        assertEquals("activateApp()", last(AppEventsLogger.getReceived()));

        // Pausing forwards to Adjust.onPause and Facebook's deactivateApp.
        activity.onPause();
        assertEquals("onPause()", last(Adjust.getReceived()));
        assertEquals("deactivateApp()", last(AppEventsLogger.getReceived()));
    }

    @Test
    public void launchFromNotificationNeedsAllItsExtras() {
        // Only the tid is given; without the other three extras the launch info stays empty.
        Intent partial = new Intent(RuntimeEnvironment.getApplication(), SolitaireJS.class);
        partial.putExtra("extra_tid", "7");
        GameLauncher.start(partial);
        assertEquals("", ZNativeUtil.getLaunchNotification());
    }
}
