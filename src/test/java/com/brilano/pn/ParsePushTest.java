/*
 * Robolectric tests for push settings sent through ZenSDKJNIBridge and for the Parse push-open
 * receiver. Values and user records are read back with ParseQuery, and each test keys its data
 * with a fresh random UUID. The installation tests check that a value is saved only when it
 * changed and a save was asked for. The user-record tests cover creating and updating a record,
 * the link between record and installation in both directions, the guest id used for an empty user
 * id, and duplicate records blocking writes. The receiver tests send the open broadcast and check
 * either the registered listener or the stored preferences and launcher start.
 */
package com.brilano.pn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brilano.zensdk.ZenSDKJNIBridge;
import com.parse.ParseCloud;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;

import net.brilano.GameLauncher;
import net.brilano.SolitaireJS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Parse push through ZenSDKJNIBridge and the push receiver, read back from the stand-in's store. */
@RunWith(RobolectricTestRunner.class)
public class ParsePushTest {

    private SolitaireJS activity;
    private ParseInstallation installation;
    private String id;

    @Before
    public void setUp() {
        activity = GameLauncher.start(null);
        installation = ParseInstallation.getCurrentInstallation();
        id = UUID.randomUUID().toString(); // the store lives as long as the process
    }

    private static List<ZenPnUser> records(String userId) throws Exception {
        // Finds the ZenPnUser records whose user id field equals userId; the tests expect at most
        // one unless they saved duplicates themselves.
        return ParseQuery.getQuery(ZenPnUser.class).whereEqualTo(ZenPnUser.getUserIdFieldName(), userId).find();
    }

    private static int savedInstallations(String key, Object value) throws Exception {
        // Counts saved installations whose key equals value, so it tells whether a save happened,
        // unlike the in-memory installation.
        return ParseQuery.getQuery(ParseInstallation.class).whereEqualTo(key, value).count();
    }

    @Test
    public void installationValuesAreWrittenOnlyWhenChanged() throws Exception {
        // The random id is the key, so the one saved installation found must come from this call;
        // asking to save leaves the installation clean.
        ZenSDKJNIBridge.SetPnValue(id, "en", true);
        assertEquals(1, savedInstallations(id, "en"));
        assertFalse(installation.isDirty());

        // The same value without a save leaves nothing dirty, because nothing changed.
        ZenSDKJNIBridge.SetPnValue(id, "en", false);
        assertFalse("unchanged value, nothing to save", installation.isDirty());

        // A changed value without a save updates the installation in memory only, and the saved
        // copy still holds "en".
        ZenSDKJNIBridge.SetPnValue(id, "fr", false);
        assertEquals("fr", installation.get(id));
        assertEquals("not saved unless asked", 1, savedInstallations(id, "en"));
        // Because "fr" already equals the value in memory, this save request writes nothing, so no
        // saved installation has "fr"; only a change combined with a save request writes.
        ZenSDKJNIBridge.SetPnValue(id, "fr", true);
        assertEquals("unchanged again, so still not saved", 0, savedInstallations(id, "fr"));
    }

    @Test
    public void pushToAFriendCallsTheCloudFunctionAndLogsTheResult() {
        // Arguments are friend id, push type, data and alert; the last recorded cloud call names
        // sendPushToUser with those four values under alert, friendId, pnData and pnType.
        ZenSDKJNIBridge.SendPnToUser(id, "gift", "{\"coins\":5}", "You got a gift");
        GameLauncher.idle();

        List<String> calls = ParseCloud.getCalls();
        assertEquals("sendPushToUser{alert=You got a gift, friendId=" + id + ", pnData={\"coins\":5}, pnType=gift}",
                calls.get(calls.size() - 1));
        // The success line in the ZenSDK log tag names the friend id and ends with "successfully".
        assertTrue(ShadowLog.getLogsForTag("ZenSDK").stream().anyMatch(
                log -> log.msg.contains(id) && log.msg.endsWith("successfully")));
    }

    @Test
    public void pushUserRecordIsCreatedThenUpdatedAndLinkedBothWays() throws Exception {
        // Two setters on the same id leave one record holding both fields; its installs list holds
        // this installation's object id, and the installation's saved users list holds the
        // record's object id.
        ZenSDKJNIBridge.SetPnUserValueIsPaid(id, true, true);
        ZenSDKJNIBridge.SetPnUserValueCurrentLevel(id, 12, true);

        List<ZenPnUser> found = records(id);
        assertEquals(1, found.size());
        ZenPnUser user = found.get(0);
        assertEquals(true, user.get("isPaid"));
        assertEquals(12, user.get("currentLevel"));
        assertEquals(Arrays.asList(installation.getObjectId()), user.get("installs"));
        assertTrue(((List<?>) installation.get("users")).contains(user.getObjectId()));
        assertEquals("the installation's link is saved", 1, savedInstallations("users", installation.get("users")));
    }

    @Test
    public void emptyUserIdBecomesTheInstallationsGuestId() throws Exception {
        // Deriving the level from the random id makes it differ between runs; for example a hash
        // code of -12345 gives -345 and then 345, always within 0 to 999.
        int level = Math.abs(id.hashCode() % 1000);
        ZenSDKJNIBridge.SetPnUserValueCurrentLevel("", level, true);
        List<ZenPnUser> found = records(ZenPnUser.getUserIdOfGuest() + installation.getObjectId());
        assertEquals(1, found.size());
        assertEquals(level, found.get(0).get("currentLevel"));
    }

    @Test
    public void twoRecordsWithTheSameUserIdWriteNothing() throws Exception {
        // Two records are saved directly with the same user id; afterwards the setter writes
        // isPaid to neither, so an ambiguous user id blocks the write.
        for (int i = 0; i < 2; i++) {
            ZenPnUser user = new ZenPnUser();
            user.setUserId(id);
            user.save();
        }
        ZenSDKJNIBridge.SetPnUserValueIsPaid(id, true, true);
        for (ZenPnUser user : records(id)) {
            assertNull(user.get("isPaid"));
        }
    }

    /** Parse's broadcast when the user opens a push, reaching the manifest's receiver. */
    private void sendOpenedPush() {
        // Setting the package keeps the broadcast inside this app so the manifest's receiver gets
        // it; the data carries pnType gift and pnData "5".
        Intent intent = new Intent("com.parse.push.intent.OPEN").setPackage(activity.getPackageName());
        intent.putExtra("com.parse.Data", "{\"pnType\":\"gift\",\"pnData\":\"5\"}");
        activity.sendBroadcast(intent);
        GameLauncher.idle();
    }

    @Test
    public void openedPushGoesToTheListener() {
        List<String> opened = new ArrayList<String>();
        // The listener is static, so the finally block removes it even when the broadcast throws
        // and no later test sees it; when a listener is registered no activity is started.
        ZenParsePushBroadcastReceiver.registerListener((type, data) -> opened.add(type + " " + data));
        try {
            sendOpenedPush();
        } finally {
            ZenParsePushBroadcastReceiver.unregisterListener();
        }
        assertEquals(Arrays.asList("gift 5"), opened);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void openedPushWithoutListenerIsStoredAndStartsTheLauncher() {
        sendOpenedPush();

        // Without a listener, the type and data are kept in preferences and the launcher activity
        // is started with FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from a context that is not an activity.
        SharedPreferences prefs = activity.getSharedPreferences(ZenParsePushBroadcastReceiver.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        assertEquals("gift", prefs.getString("pnType", null));
        assertEquals("5", prefs.getString("pnData", null));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(SolitaireJS.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
