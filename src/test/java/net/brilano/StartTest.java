package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.brilano.zensdk.ZenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startRunsApplicationAndActivitySetupAndForwardsLifecycle() throws Exception {
        SolitaireJS activity = GameLauncher.start(null);

        assertNotNull(GameApplication.appConfig);
        File launchTime = new File(RuntimeEnvironment.getApplication().getFilesDir(), "launchTime");
        assertTrue(Long.parseLong(new String(Files.readAllBytes(launchTime.toPath()))) > 0);

        assertSame(activity, ZenSDK.getActivity());
        List<String> received = Adjust.getReceived();
        assertEquals("onResume()", received.get(received.size() - 1));

        activity.onPause();
        received = Adjust.getReceived();
        assertEquals("onPause()", received.get(received.size() - 1));
    }

    @Test
    public void launchFromNotificationGivesItsExtrasAsJson() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolitaireJS.class);
        intent.putExtra("extra_tid", "7");
        intent.putExtra("extra_notificationTime", "100");
        intent.putExtra("extra_launchTime", "200");
        intent.putExtra("extra_isLaunchFromThis", "1");
        GameLauncher.start(intent);
        assertEquals("{\"tid\":\"7\",\"notificationTime\":\"100\",\"launchTime\":\"200\",\"isLaunchFromThis\":\"1\"}",
                ZNativeUtil.getLaunchNotification());

        Intent partial = new Intent(RuntimeEnvironment.getApplication(), SolitaireJS.class);
        partial.putExtra("extra_tid", "7");
        GameLauncher.start(partial);
        assertEquals("", ZNativeUtil.getLaunchNotification());
    }
}
