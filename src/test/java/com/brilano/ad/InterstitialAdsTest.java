/*
 * Drives the interstitial jobs by their ZenSDKJNIBridge method names through
 * GameLauncher.bridge(). It checks the native report strings recorded since the last mark(), or
 * since start when there is no mark. Init calls register channels, LoadAD starts their loads, and
 * the show and reload calls report each step they take. The ZenAdManager singleton is reset before
 * each test, so channels never carry over between tests. Two helpers make lists comparable:
 * loadedUnits() sorts the loaded unit ids, and timesHidden() masks measured times.
 */
package com.brilano.ad;

import static net.brilano.GameLauncher.bridge;
import static net.brilano.GameLauncher.mark;
import static net.brilano.GameLauncher.nativeCalls;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.brilano.zensdk.ZenSDKJNIBridge;
import com.google.android.gms.ads.InterstitialAd;
import com.verizon.ads.ErrorInfo;

import net.brilano.GameApplication;
import net.brilano.GameLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The interstitial jobs as the game drives them through ZenSDKJNIBridge, read back from the native
 * calls they record; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    /**
     * An empty array for init arguments that take a list of units or strings.
     */
    private static final String[] NONE = new String[0];

    @Before
    public void setUp() throws Exception {
        // the ad manager is a process-wide singleton: each test starts with no channel
        GameLauncher.setStatic(ZenAdManager.class, "mInstance", null);
        GameLauncher.start(null);
    }

    @Test
    public void eachNetworkSetUpRegistersItsChannelWithOneControllerPerUnit() throws Exception {
        // The blank middle id is not among the loaded units checked below.
        bridge("initAdmob", new String[] {"a1", "", "a2"}, 4, "[]", "", "", NONE, "", "{}");
        bridge("initAdmobNoFloor", "nf", 3);
        bridge("initFacebookAd", "fb", 4);
        bridge("initAolAd", "site", "aol", 5);
        bridge("initAolWithFloors", "site", new String[] {"aolf"}, 4, "[]", "", "", "{}", 6);
        bridge("initAppLovinAdWithFloors", new String[] {"max"}, 4, "[]", "", "", NONE, "", "{}", 7);
        bridge("initFyberAdWithFloors", "app", new String[] {"fy"}, 4, "[]", "", "", NONE, "", "{}", 8);
        bridge("initUnityAd", "game", new String[] {"u1", "u2"}, 4, "[]", "", "", "{}", 9);
        bridge("initChartboostAd", "app", "sig", new String[] {"cb"}, 4, "[]", "", "", "{}", 10);
        bridge("initCriteoAd", "pub", new String[] {"cr"}, 4, "[]", "", "", "{}", 11);
        bridge("initPangolinAd", "app", new String[] {"pg"}, 4, "[]", "", "", "{}", 12);

        // The AdMob channel registers with 100 whatever it is passed. Each other init registers
        // with the last number it was passed, for example initFacebookAd("fb", 4) with 4.
        assertEquals(Arrays.asList(
                "OnRegisterAdChannel(channel_admob, 100, false, false)",
                "OnRegisterAdChannel(channel_admob_no_floor, 3, false, false)",
                "OnRegisterAdChannel(channel_facebook, 4, false, false)",
                "OnRegisterAdChannel(channel_aol, 5, false, false)",
                "OnRegisterAdChannel(channel_aol_with_floors, 6, false, false)",
                "OnRegisterAdChannel(channel_maxReborn, 7, false, false)",
                "OnRegisterAdChannel(channel_fyber, 8, false, false)",
                "OnRegisterAdChannel(channel_unity, 9, false, false)",
                "OnRegisterAdChannel(channel_chartboost, 10, false, false)",
                "OnRegisterAdChannel(channel_criteo, 11, false, false)",
                "OnRegisterAdChannel(channel_pangolin, 12, false, false)"), nativeCalls());

        bridge("LoadAD");
        // Sorted, so the list is alphabetical rather than in load order: thirteen unit ids across
        // eleven channels.
        assertEquals(Arrays.asList("a1", "a2", "aol", "aolf", "cb", "cr", "fb", "fy", "max", "nf", "pg", "u1", "u2"),
                loadedUnits());
    }

    @Test
    public void aSlotBuildsItsMemberChannelsInPriorityOrderAndItsFacebookMemberLoads() throws Exception {
        // The slot JSON names three member networks. Only facebook gets a priority, 200.
        bridge("initAdChannelSlot", "slot_channel_1", "{\"priority\":{\"facebook\":200},"
                + "\"admob\":{\"android\":{\"placementIds\":[\"s-ad\"]},\"androidParams\":[]},"
                + "\"facebook\":{\"android\":[\"s-fb\"],\"androidParams\":[{\"interval\":1,\"count\":2}]},"
                + "\"aol_with_floors\":{\"android\":{\"siteId\":\"x\",\"s-aol\":1},\"androidParams\":[]}}");
        // Only the slot itself registers; its members report nothing here.
        assertEquals(Arrays.asList("OnRegisterAdChannel(slot_channel_1, 0, false, true)"), nativeCalls());

        bridge("LoadAD");
        assertEquals(Arrays.asList("s-ad", "s-aol", "s-fb"), loadedUnits());

        mark();
        bridge("ShowAdByChannel", "slot_channel_1", 3);
        // The show is reported by the facebook member, named from the slot name followed by the
        // member's channel name, and carries the request's 3 and its unit s-fb.
        assertTrue(nativeCalls().contains("OnShowAdSucceeded(slot_channel_1_channel_facebook, 3, s-fb, [0])"));
    }

    @Test
    public void aSlotWithoutANetworkKeepsTheOthersAndOneWithNoneAnswersNotReady() throws Exception {
        bridge("initAdChannelSlot", "slot_channel_1", "{\"admob\":{\"android\":{\"placementIds\":[\"s-ad\"]},\"androidParams\":[]}}");
        // An empty JSON gives a slot with no members.
        bridge("initAdChannelSlot", "slot_channel_2", "{}");
        bridge("LoadAD");
        assertEquals(true, bridge("isAdChannelReady", "slot_channel_1"));
        mark();
        bridge("ShowAdWhenReady", "slot_channel_2", 5);
        // A slot with no members answers at once with OnAdFinished and 2, the same answer a
        // channel gives when nothing is loaded.
        assertEquals(Arrays.asList("OnAdFinished(slot_channel_2, 5, 2)"), nativeCalls());
    }

    @Test
    public void outOfDateAdsOfALoadOnceSlotStayReady() throws Exception {
        bridge("initAdChannelSlot", "slot_once", "{\"loadOnce\":true,"
                + "\"admob\":{\"android\":{\"placementIds\":[\"o-ad\"]},\"androidParams\":[]},"
                + "\"facebook\":{\"android\":[\"o-fb\"],\"androidParams\":[]},"
                + "\"aol_with_floors\":{\"android\":{\"siteId\":\"x\",\"o-aol\":1},\"androidParams\":[]}}");
        bridge("LoadAD");
        // Waits long enough for the loaded ads to count as out of date under a 0 limit.
        GameLauncher.sleep(1100);
        bridge("reloadAllOutOfDateAds", 0);
        // For a loadOnce slot, the reload with limit 0 leaves the slot ready.
        assertEquals(true, bridge("isAdChannelReady", "slot_once"));
    }

    @Test
    public void loadAdCachesEveryChannelAndOutOfDateAdsAreLoadedAgain() throws Exception {
        bridge("initAdmob", new String[] {"a", "b"}, 4, "[]", "", "", NONE, "", "{}");
        mark();
        bridge("LoadAD");
        assertEquals(Arrays.asList("OnTryLoadAd(channel_admob, a)", "OnTryLoadAd(channel_admob, b)",
                "OnLoadAdSucceeded(channel_admob, a, *)", "OnLoadAdSucceeded(channel_admob, b, *)"), timesHidden(nativeCalls()));

        GameLauncher.sleep(1100);
        mark();
        // A bit over a second after loading, the 3600 limit is not reached, so nothing reloads.
        bridge("reloadAllOutOfDateAds", 3600);
        assertEquals(new ArrayList<String>(), nativeCalls());
        // With 0 both units count as out of date and load again, with the same reports as the
        // first load.
        bridge("reloadAllOutOfDateAds", 0);
        assertEquals(Arrays.asList("OnTryLoadAd(channel_admob, a)", "OnTryLoadAd(channel_admob, b)",
                "OnLoadAdSucceeded(channel_admob, a, *)", "OnLoadAdSucceeded(channel_admob, b, *)"), timesHidden(nativeCalls()));
    }

    @Test
    public void readinessFollowsLoadsAndTheIgnoreList() throws Exception {
        bridge("initAdmob", new String[] {"a"}, 4, "[]", "", "", NONE, "", "{}");
        bridge("initFacebookAd", "fb", 4);
        // No channel is ready before LoadAD.
        assertEquals(false, bridge("isAdChannelReady", "channel_admob"));

        bridge("LoadAD");
        // Ignores channel_admob for the "pause" timeline only; the plain readiness check on the
        // next line does not use the ignore list.
        bridge("configIgnoreAds", "[{\"channel\":\"channel_admob\",\"timeline\":[\"pause\"]}]");
        assertEquals(true, bridge("isAdChannelReady", "channel_admob"));
        assertEquals(false, bridge("isAdChannelReady", "channel_nope"));
        assertEquals(false, bridge("isAdChannelReadyExcep", "channel_admob", "pause"));
        // Another timeline, or another channel on "pause", stays ready.
        assertEquals(true, bridge("isAdChannelReadyExcep", "channel_admob", "win"));
        assertEquals(true, bridge("isAdChannelReadyExcep", "channel_facebook", "pause"));
        assertEquals(Arrays.asList("a", "fb"), loadedUnits());
    }

    @Test
    public void showByChannelShowsTheFirstReadyUnitAndReportsEachStep() throws Exception {
        // Gives the "after_show_ad" event a token, so the show can be matched in Adjust's received
        // events below.
        GameApplication.appConfig.adjustEventToken.put("after_show_ad", "tok-show");
        bridge("initAdmob", new String[] {"a", "b"}, 4, "[]", "", "", NONE, "", "{}");
        bridge("LoadAD");

        mark();
        // Makes the next shown ad get clicked, which adds the OnClickAd report.
        InterstitialAd.clickNextShow();
        bridge("ShowAdByChannel", "channel_admob", 7);
        List<String> calls = timesHidden(nativeCalls());
        // "a" is shown because it is the first ready unit. The shown unit starts loading again
        // before the show is answered with OnAdFinished and 0, and its reload succeeds after the
        // close.
        assertEquals(Arrays.asList("OnAdShow(channel_admob, a, *)", "OnAdShowSucceed(channel_admob, a)",
                "OnClickAd(channel_admob, a, *)", "OnTryLoadAd(channel_admob, a)",
                "OnShowAdSucceeded(channel_admob, 7, a, [0, 1])", "OnAdFinished(channel_admob, 7, 0)",
                "OnAdClosed(channel_admob, a, *)", "OnLoadAdSucceeded(channel_admob, a, *)"), calls);
        boolean tracked = false;
        for (String event : Adjust.getReceived()) {
            // The tracked event must carry both the channel and the placement that was shown.
            tracked |= event.startsWith("trackEvent(tok-show") && event.contains("channel_name=channel_admob")
                    && event.contains("placement_id=a");
        }
        assertTrue(tracked);

        mark();
        bridge("ShowAdByChannel", "channel_nope", 8);
        // An unknown channel produces no report at all.
        assertEquals(new ArrayList<String>(), nativeCalls());
    }

    @Test
    public void showWhenReadyReportsNotReadyAndShowsOnceLoaded() throws Exception {
        bridge("initAdmob", new String[] {"w"}, 4, "[]", "", "", NONE, "", "{}");
        mark();
        bridge("ShowAdWhenReady", "channel_admob", 9);
        List<String> raw = nativeCalls();
        List<String> calls = timesHidden(raw);
        // "w" is not loaded yet, so the request is first answered with 2. The show still happens
        // later, once "w" has loaded.
        assertEquals("OnAdFinished(channel_admob, 9, 2)", calls.get(0));
        assertTrue(calls.contains("CanShowAdImmediately()"));
        assertTrue(calls.indexOf("OnShowAdSucceeded(channel_admob, 9, w, [0])") > calls.indexOf("CanShowAdImmediately()"));
        assertTrue(calls.contains("OnAdFinished(channel_admob, 9, 0)"));
        // the close is timed from this show
        for (String call : raw) {
            if (call.startsWith("OnAdClosed(channel_admob, w, ")) {
                // Takes the last number of the close report. For example,
                // "OnAdClosed(channel_admob, w, 812)" gives 812, which must fall in 0 up to 10000.
                long shown = Long.parseLong(call.replaceAll(".*, (-?\\d+)\\)$", "$1"));
                assertTrue(call, shown >= 0 && shown < 10_000);
            }
        }
        assertTrue(calls.toString(), calls.contains("OnAdClosed(channel_admob, w, *)"));
    }

    @Test
    public void aolShowsAreReportedAndAFailedShowAnswersItsRequest() throws Exception {
        bridge("initAolWithFloors", "site", new String[] {"aolf"}, 4, "[]", "", "", "{}", 6);
        bridge("initAolAd", "site", "aol", 5);
        bridge("LoadAD");
        mark();
        bridge("ShowAdByChannel", "channel_aol_with_floors", 3);
        // The floor channel reports a show of its own unit "aolf".
        assertTrue(nativeCalls().contains("OnAdShowSucceed(channel_aol_with_floors, aolf)"));

        // the network fails to show the ad that the non-floor channel was asked to show
        ZenAdChannelAol aol = (ZenAdChannelAol) ZenAdManager.getInstance().getAdChannel("channel_aol");
        aol.showAd(4);
        // The error comes in while channel_aol's show for request 4 is pending.
        aol.onError((com.verizon.ads.interstitialplacement.InterstitialAd) null, new ErrorInfo("InterstitialAd", "failed", -1));
        // Runs the queued work so the reports from the error are recorded.
        GameLauncher.idle();
        List<String> calls = nativeCalls();
        // A failed show answers its request with OnAdFinished and 1, followed by OnShowAdFailed.
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("OnAdFinished(channel_aol, 4, 1)", "OnShowAdFailed(channel_aol, 4)")));
    }

    @Test
    public void theRandomFallbackShowsThePickedPlacement() throws Exception {
        bridge("initUnityAd", "game", new String[] {"u1", "u2"}, 4, "[]", "", "", "{}", 9);
        bridge("LoadAD");
        // no given unit is loaded, so a loaded placement is picked at random; the one shown loads again
        List<String> calls = new ArrayList<String>();
        // The pick is random, so the loop keeps showing until u2 comes up. The 30-round cap bounds
        // the loop, and calls keeps only the last round's reports.
        for (int i = 0; i < 30 && !"u2".equals(bridge("getUnitIdOfAdShown")); i++) {
            mark();
            bridge("showAdByEcpms", new String[] {"none"}, i, "");
            calls = timesHidden(nativeCalls());
        }
        assertEquals("u2", bridge("getUnitIdOfAdShown"));
        assertTrue(calls.toString(), calls.contains("OnLoadAdSucceeded(channel_unity, u2, *)"));
    }

    @Test
    public void rtbEcpmEntriesAreKeptInDescendingOrder() {
        ZenAdManager manager = ZenAdManager.getInstance();
        manager.insertRTBEcpmData(new EcpmDataAdpter("channel_admob", "a", 2.0));
        manager.insertRTBEcpmData(new EcpmDataAdpter("channel_admob", "b", 1.0));
        manager.insertRTBEcpmData(new EcpmDataAdpter("channel_facebook", "c", 3.0));
        manager.insertRTBEcpmData(new EcpmDataAdpter("channel_facebook", "d", 2.0));
        // Entries are ordered by eCPM across channels: c 3.0, a 2.0, d 2.0, b 1.0. The tie between
        // a and d keeps a, which was inserted first, ahead.
        assertArrayEquals(new String[] {"c", "a", "d", "b"}, manager.getOriginEcpmUnitId());
    }

    @Test
    public void showByEcpmsShowsTheFirstLoadedUnitOfAChannelNotIgnoredForTheTag() throws Exception {
        bridge("initFacebookAd", "fb", 4);
        mark();
        bridge("showAdByEcpms", new String[] {"fb"}, 4, "");
        // Before LoadAD no unit is loaded, so the request is answered under channel_invalid with 2
        // and then a failed show.
        assertEquals(Arrays.asList("OnAdFinished(channel_invalid, 4, 2)", "OnShowAdFailed(channel_invalid, 4)"),
                nativeCalls().subList(0, 2));

        // no eCPM data: the RTB show picks among the loaded units, here the only one
        bridge("LoadAD");
        mark();
        bridge("showAdByEcpmsWithRTB", 6);
        assertEquals("fb", bridge("getUnitIdOfAdShown"));
        assertTrue(nativeCalls().contains("OnAdFinished(channel_facebook, 6, 0)"));

        bridge("initAdmob", new String[] {"a"}, 4, "[]", "", "", NONE, "", "{}");
        bridge("LoadAD");
        bridge("configIgnoreAds", "[{\"channel\":\"channel_facebook\",\"timeline\":[\"t\"]}]");
        mark();
        // "x" matches no loaded unit, and "fb" belongs to facebook, which is ignored for tag "t",
        // so the show falls through to "a".
        bridge("showAdByEcpms", new String[] {"x", "fb", "a"}, 5, "t");
        assertEquals("a", bridge("getUnitIdOfAdShown"));
        assertTrue(nativeCalls().contains("OnShowAdSucceeded(channel_admob, 5, a, [0])"));
    }

    @Test
    public void failedShowReportsMakeTheChannelsCacheAgain() throws Exception {
        // An empty unit id makes the load request fail with ERROR_CODE_INVALID_REQUEST.
        bridge("initAdmobNoFloor", "", 3);
        bridge("LoadAD");
        assertEquals(Arrays.asList("OnRegisterAdChannel(channel_admob_no_floor, 3, false, false)",
                "OnTryLoadAd(channel_admob_no_floor, )",
                "OnLoadAdFailed(channel_admob_no_floor, , ERROR_CODE_INVALID_REQUEST)"), nativeCalls());

        List<String> retry = Arrays.asList("OnTryLoadAd(channel_admob_no_floor, )",
                "OnLoadAdFailed(channel_admob_no_floor, , ERROR_CODE_INVALID_REQUEST)");
        mark();
        // Each of the three ways of reporting a failed show, by request only, by channel or by an
        // unknown unit, makes this channel try its unit once more.
        bridge("informChannelIfShowAdFailed", 5);
        assertEquals(retry, nativeCalls());
        mark();
        bridge("informChannelIfShowAdFailed", "channel_admob_no_floor", 6);
        assertEquals(retry, nativeCalls());
        mark();
        bridge("informChannelIfShowAdFailed", "some_unit", 7);
        assertEquals(retry, nativeCalls());
    }

    @Test
    public void theDefaultUnitServesAnEmptyListAndNoUsableUnitRegistersNothing() throws Exception {
        // Facebook has no ids, so its default unit "fb-def" is used. AOL's list holds only blank
        // ids, so its default is not used, and neither AOL nor Criteo registers.
        bridge("initFacebookAd", NONE, 4, "[]", "fb-def", "{\"delayToNextCache\":1,\"tryCacheTimes\":2}", "{}", 4);
        bridge("initAolWithFloors", "site", new String[] {"", ""}, 4, "[]", "aol-def", "{}", "{}", 6);
        bridge("initCriteoAd", "pub", NONE, 4, "[]", "", "{}", "{}", 11);
        assertEquals(Arrays.asList("OnRegisterAdChannel(channel_facebook, 4, false, false)"), nativeCalls());

        bridge("LoadAD");
        assertEquals(Arrays.asList("fb-def"), loadedUnits());
    }

    @Test
    public void aSecondChannelOfTheSameNameIsDropped() throws Exception {
        bridge("initAdmob", new String[] {"first"}, 4, "[]", "", "", NONE, "", "{}");
        bridge("initAdmob", new String[] {"second"}, 4, "[]", "", "", NONE, "", "{}");
        bridge("LoadAD");
        // The second init of channel_admob is dropped: there is one registration, and only "first"
        // is tried.
        assertEquals(Arrays.asList("OnRegisterAdChannel(channel_admob, 100, false, false)", "OnTryLoadAd(channel_admob, first)"),
                nativeCalls().subList(0, 2));
        assertEquals(Arrays.asList("first"), loadedUnits());
    }

    /**
     * Sorted copy of the loaded ids, so the comparison does not depend on load order.
     */
    private static List<String> loadedUnits() throws Exception {
        List<String> units = new ArrayList<String>(Arrays.asList((String[]) bridge("getLoadedAdUnitIds")));
        java.util.Collections.sort(units);
        return units;
    }

    /** The calls with their measured times (the last number) replaced by "*". */
    static List<String> timesHidden(List<String> calls) {
        List<String> result = new ArrayList<String>();
        for (String call : calls) {
            // Only these four reports end with a measured time; every other call is kept as it is.
            boolean timed = call.startsWith("OnLoadAdSucceeded(") || call.startsWith("OnAdShow(")
                    || call.startsWith("OnAdClosed(") || call.startsWith("OnClickAd(");
            // For example, "OnAdClosed(channel_admob, a, 1234)" becomes "OnAdClosed(channel_admob,
            // a, *)". The number must be the last field before the closing parenthesis.
            result.add(timed ? call.replaceAll(", -?\\d+\\)$", ", *)") : call);
        }
        return result;
    }
}
