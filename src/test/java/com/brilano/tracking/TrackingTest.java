/*
 * Checks that tracking calls made by the game reach Adjust and Firebase, by comparing the exact
 * call strings those libraries recorded. Each test clears the tracking manager singleton, starts
 * the game, and notes how many Adjust calls exist, so a test's assertions see only the calls it
 * caused. Events are raised through ZenSDKJNIBridge, ZenSDK and the messaging service. Event
 * tokens are written into the app config map that the running app reads, and this must happen
 * before the event is raised.
 */
package com.brilano.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.brilano.zensdk.ZenSDK;
import com.brilano.zensdk.ZenSDKJNIBridge;
import com.google.firebase.analytics.FirebaseAnalytics;

import net.brilano.GameApplication;
import net.brilano.GameLauncher;
import net.brilano.SolitaireJS;
import net.brilano.ZNativeUtil;
import net.brilano.fcm.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tracking jobs as the game drives them, read back from what the Adjust and Firebase
 * stand-ins received; then the rules they rest on. The start's lifecycle is tested in StartTest,
 * the ad revenue (rewarded AdMob paid event to Firebase) in RewardedVideoTest.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * Start of the string recorded for Adjust's onCreate; the secret test appends the expected
     * secret text and a closing parenthesis to it.
     */
    private static final String ADJUST_CREATED = "onCreate(appToken=YOUR_ADJUST_APP_TOKEN, environment=sandbox, secret=";

    private SolitaireJS activity;
    /**
     * This is the live map from GameApplication.appConfig, not a copy, so a put here changes which
     * token the running app finds for an event name.
     */
    private Map<String, String> eventTokens;
    /**
     * Index into Adjust.getReceived() where this test's own calls begin; adjustSinceMark reads
     * from here.
     */
    private int mark;

    @Before
    public void setUp() throws Exception {
        // the manager is process-wide and every start registers an Adjust provider: start with none
        GameLauncher.setStatic(ZenTrackingManager.class, "s_instance", null);
        activity = GameLauncher.start(null);
        // the app's own config maps no event; an app's createAppConfig fills it like this
        eventTokens = GameApplication.appConfig.adjustEventToken;
        // Taken after the start, so the Adjust calls made while starting are excluded.
        mark = Adjust.getReceived().size();
    }

    private List<String> adjustSinceMark() {
        List<String> received = Adjust.getReceived();
        // subList is only a view of the recorded list, so it is copied before the list grows
        // again.
        return new ArrayList<String>(received.subList(mark, received.size()));
    }

    @Test
    public void theAdjustSecretIsSetOnlyFromFiveNumbers() {
        // Meta-data of the app's package info, changed in place; the test expects ZenSDK.onCreate
        // to read AdjustSecret from here on every call.
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // Each pair is the meta-data value and the secret expected in onCreate. Five
        // comma-separated numbers are passed through unchanged, while three numbers or a
        // non-number give "null".
        String[][] cases = {{"11,22,33,44,55", "11,22,33,44,55"}, {"11,22,33", "null"}, {"11,22,x,44,55", "null"}};
        for (String[] secretCase : cases) {
            metaData.putString("AdjustSecret", secretCase[0]);
            // The mark moves for each case, so each case expects exactly its own two calls.
            mark = Adjust.getReceived().size();
            ZenSDK.onCreate(null);
            assertEquals(Arrays.asList(ADJUST_CREATED + secretCase[1] + ")", "appWillOpenUrl(null)"), adjustSinceMark());
        }
    }

    @Test
    public void gameEventsReachAdjustWithTheirConfiguredTokens() {
        eventTokens.put("social_login", "tokLogin");
        eventTokens.put("Purchase", "tokBuy");
        eventTokens.put("level7_achieved", "tokLevel");
        eventTokens.put("tutorial_done", "tokTutorial");
        // The events send this value as udid.
        String androidId = ZenSDKJNIBridge.getAndroidId();
        HashMap<String, String> step = new HashMap<String, String>();
        step.put("step", "5");

        ZenSDKJNIBridge.TrackEventLogin("facebook");
        // forwarded position by position: the third argument is sent as the transaction id
        ZenSDKJNIBridge.TrackEventPurchase("google", "coins_100", "GPA.1", 1.99f, "USD");
        ZenSDKJNIBridge.TrackEventLevel("L", "7");
        ZenSDKJNIBridge.TrackEvent("tutorial_done", step);
        // No token is configured for this event, so five calls yield only the four expected
        // entries.
        ZenSDKJNIBridge.TrackEvent("no_token_event", step);

        // Login, purchase and level events send social_user_id and udid, and the level event's
        // first argument becomes social_user_id. The plain TrackEvent sends only its map. Revenue
        // is expected as 1.99f widened to double, which is not exactly 1.99, so the expected text
        // is computed the same way.
        assertEquals(Arrays.asList(
                "trackEvent(tokLogin, {social_user_id=facebook, udid=" + androidId + "})",
                "trackEvent(tokBuy, {social_user_id=google, udid=" + androidId + ", transaction_id=GPA.1, product_id=coins_100, "
                        + "currency_code=USD}, revenue=" + (double) 1.99f + " USD)",
                "trackEvent(tokLevel, {social_user_id=L, udid=" + androidId + ", level_id=7})",
                "trackEvent(tokTutorial, {step=5})"), adjustSinceMark());
    }

    @Test
    public void aPurchaseInALocalCurrencyIsRevenueInThatCurrency() {
        eventTokens.put("Purchase", "tokBuy");
        ZenSDKJNIBridge.TrackEventPurchase("google", "coins_100", "GPA.2", 0.99f, "EUR");
        List<String> sent = adjustSinceMark();
        assertEquals(1, sent.size());
        // Only the end of the string is checked, so the currency passes through whatever the other
        // parameters are.
        assertTrue(sent.get(0), sent.get(0).endsWith("revenue=" + (double) 0.99f + " EUR)"));
    }

    @Test
    public void firebaseEventsAreLoggedOnceInitialisedAndWithParameters() {
        int logged = FirebaseAnalytics.getLoggedEvents().size();
        Bundle params = new Bundle();
        params.putString("mode", "daily");
        // Saved and restored at the end, so clearing the field here does not affect later tests.
        FirebaseAnalytics initialised = ZenSDK.firebaseAnalytics;

        ZenSDK.logFirebaseEvent("daily_start", params);
        // Null parameters also log nothing: only daily_start is expected.
        ZenSDK.logFirebaseEvent("daily_no_params", null);
        ZenSDK.firebaseAnalytics = null;
        ZenSDK.logFirebaseEvent("daily_before_init", params);
        ZenSDK.firebaseAnalytics = initialised;

        List<String> events = FirebaseAnalytics.getLoggedEvents();
        // Counting from the size taken before the calls ignores events logged by earlier starts.
        assertEquals(Arrays.asList("daily_start {mode=daily}"), events.subList(logged, events.size()));
    }

    @Test
    public void aNewPushTokenGoesToAdjustAndTheAdjustIdComesBack() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        service.onNewToken("fcm-token-1");
        // A null token sends nothing to Adjust.
        service.onNewToken(null);

        assertEquals(Arrays.asList("setPushToken(fcm-token-1)"), adjustSinceMark());
        // The Adjust id is read back through ZNativeUtil and must not be empty.
        assertFalse(ZNativeUtil.getAdjustId().isEmpty());
    }
}
