package com.torreno.adNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilano.zensdk.ZenSDKJNIBridge;
import com.google.firebase.analytics.FirebaseAnalytics;

import net.brilano.GameLauncher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rewarded-video jobs as the game drives them through ZenSDKJNIBridge (set up, ready, show,
 * ad revenue), read back from the native calls; then the rules the manager rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @Before
    public void setUp() throws Exception {
        // the manager is a process-wide singleton: each test starts with none
        GameLauncher.setStatic(AdNewManager.class, "s_instance", null);
        GameLauncher.start(null);
    }

    // ---- jobs ----

    @Test
    public void readyOnceAnyUnitHasLoaded() throws Exception {
        assertFalse(ZenSDKJNIBridge.isRewardVideoReady());
        ZenSDKJNIBridge.initNewRvAdManager(configs(unit("Facebook", "", 2), unit("Admob", "rdA", 1)));
        shadowOf(Looper.getMainLooper()).runOneTask();
        // the units are built and loading
        assertFalse(ZenSDKJNIBridge.isRewardVideoReady());
        GameLauncher.idle();
        assertTrue(ZenSDKJNIBridge.isRewardVideoReady());
    }

    @Test
    public void showPlaysTheReadyUnitOfHighestPriorityRewardsAndLoadsAgain() throws Exception {
        // listed out of order; the top priority unit (empty id) never loads
        ZenSDKJNIBridge.initNewRvAdManager(configs(unit("Admob", "shA", 1), unit("Facebook", "shF", 2),
                unit("Admob", "", 9)));
        GameLauncher.idle();
        calls();

        ZenSDKJNIBridge.showRewardVideo();
        GameLauncher.idle();
        assertEquals(Arrays.asList("OnRvAdOpened(Facebook, shF)", "OnRvAdRewarded(Facebook, shF, , 0)",
                "OnRvAdClosed(Facebook, shF)"), calls());
        // the closed Facebook unit loads again after 3 s; meanwhile AdMob is the one ready
        ZenSDKJNIBridge.showRewardVideo();
        GameLauncher.idle();
        assertEquals(Arrays.asList("OnRvAdShow(Admob, shA, ms)", "OnRvAdRewarded(Admob, shA, Reward, 1)",
                "OnRvAdClosed(Admob, shA)", "OnRvAdLoaded(Admob, shA, ms)"), calls());
        idleFor(3_000); // (the empty unit's ready checks retried it meanwhile)
        assertTrue(calls().contains("OnRvAdLoaded(Facebook, shF, ms)"));
    }

    @Test
    public void admobRevenueGoesThroughTrackingToFirebase() throws Exception {
        ZenSDKJNIBridge.initNewRvAdManager(configs(unit("Admob", "revA", 1)));
        GameLauncher.idle();
        int logged = FirebaseAnalytics.getLoggedEvents().size();
        ZenSDKJNIBridge.showRewardVideo();
        GameLauncher.idle();
        List<String> events = FirebaseAnalytics.getLoggedEvents();
        assertEquals(logged + 1, events.size());
        assertTrue(events.get(logged), events.get(logged).matches(
                "paid_ad_impression \\{adNetwork=com.google.ads.mediation.admob.AdMobAdapter, currency=USD, precisionType=0, value=0.0}"));
    }

    // ---- rules ----

    @Test
    public void badConfigsBuildNothingSoShowReportsNotReady() throws Exception {
        ZenSDKJNIBridge.initNewRvAdManager("{not json");
        JSONObject noUnitId = unit("Admob", "x", 1);
        noUnitId.remove("unitId");
        // an unknown partner, a unit without its id, and a partner with no unit type here
        ZenSDKJNIBridge.initNewRvAdManager(configs(unit("Nobody", "bcN", 1), noUnitId, unit("Vungle", "bcV", 1)));
        GameLauncher.idle();
        assertFalse(ZenSDKJNIBridge.isRewardVideoReady());
        ZenSDKJNIBridge.showRewardVideo();
        GameLauncher.idle();
        assertEquals(Arrays.asList("OnRvAdNotReady()"), calls());
    }

    @Test
    public void unitThatFailsIsRetriedAfterItsDelayUpToItsTryCount() throws Exception {
        // an empty unit id is refused by the network; delay 5 s, 3 tries
        JSONObject failing = unit("Admob", "", 1);
        failing.put("delayToNextCache", 5).put("tryCacheTimes", 3);
        ZenSDKJNIBridge.initNewRvAdManager(configs(failing));
        GameLauncher.idle();
        assertEquals(1, calls().size());
        idleFor(4_900);
        assertEquals(0, calls().size());
        idleFor(100);
        assertEquals(1, calls().size());
        idleFor(5_000);
        assertEquals(Arrays.asList("OnRvAdLoadFailed(Admob, )"), calls());
        idleFor(20_000);
        assertEquals(0, calls().size());
    }

    // ---- helpers ----

    private static JSONObject unit(String partner, String unitId, int priority) throws Exception {
        return new JSONObject().put("partner", partner).put("unitId", unitId).put("delayToNextCache", 30)
                .put("tryCacheTimes", 1).put("priority", priority);
    }

    private static String configs(JSONObject... units) {
        return new JSONArray(Arrays.asList(units)).toString();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The native calls since the last look; times in ms (load, wait) read as "ms". */
    private List<String> calls() {
        List<String> calls = new ArrayList<String>();
        for (String call : GameLauncher.nativeCalls()) {
            calls.add(call.replaceAll("^(OnRvAd(Loaded|Show)\\(.*), \\d+\\)$", "$1, ms)"));
        }
        return calls;
    }
}
