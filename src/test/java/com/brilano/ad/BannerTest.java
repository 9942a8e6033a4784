/*
 * Robolectric tests that drive banners through ZenSDKJNIBridge and GameLauncher.bridge. They check
 * the results in two ways: the visible banner views directly inside the activity's content view,
 * and the native callback strings read through nativeCalls(). setUp resets the statics of
 * ZenAdManager and NewBannerAdManager by reflection and cancels the ZenSDK timer before starting a
 * fresh activity, because that state outlives a single test in the same process. Tests that depend
 * on timing let posted tasks and the rotation timer run through GameLauncher.idle,
 * GameLauncher.sleep or the await helper before they assert.
 */
package com.brilano.ad;

import static net.brilano.GameLauncher.mark;
import static net.brilano.GameLauncher.nativeCalls;
import static net.brilano.GameLauncher.setStatic;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brilano.newBannerAd.NewBannerAdBase;
import com.brilano.newBannerAd.NewBannerAdManager;
import com.brilano.zensdk.ZenSDK;
import com.brilano.zensdk.ZenSDKJNIBridge;
import com.chartboost.sdk.ChartboostBanner;
import com.google.android.gms.ads.AdView;

import net.brilano.GameLauncher;
import net.brilano.SolitaireJS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The banner jobs as the game drives them through ZenSDKJNIBridge (channel banners and new
 * banners), read back from the views in the activity's content and the native calls;
 * then the rules the new banner rotation rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * Shared empty string array for bridge arguments that these tests leave empty.
     */
    private static final String[] NONE = new String[0];

    /**
     * Replaced in every setUp, so no test sees a view left over from another test.
     */
    private SolitaireJS activity;

    @Before
    public void setUp() throws Exception {
        // process-wide state starts as in a fresh process: no ad channel, no new banner
        setStatic(ZenAdManager.class, "mInstance", null);
        // Cancelled before the maps are cleared, so a tick left over from an earlier test cannot
        // run against half-reset state.
        ZenSDK.cancelTimerTask();
        // These four statics are a mix of maps and collections; the instanceof check picks the
        // right clear() so each is emptied in place.
        for (String name : new String[] {"bannersMap", "mOrderedUnitIds", "mBannerShowTime", "mBannerRealShowTime"}) {
            Object value = getStatic(NewBannerAdManager.class, name);
            if (value instanceof Map) ((Map<?, ?>) value).clear(); else ((Collection<?>) value).clear();
        }
        setStatic(NewBannerAdManager.class, "mBannerIsShownUnitId", null);
        setStatic(NewBannerAdManager.class, "mGlobalBannerDisplayState", false);
        setStatic(NewBannerAdManager.class, "mShouldDisplayTimestamp", 0L);
        setStatic(NewBannerAdManager.class, "mShouldDiplayTime", 0L);
        activity = GameLauncher.start(null);
    }

    @After
    public void tearDown() {
        // Stops the rotation timer so it cannot fire into the next test's fresh state.
        ZenSDK.cancelTimerTask();
    }

    // ---- jobs ----

    @Test
    public void fyberBannersAreSetUpShownAndHiddenByChannel() throws Exception {
        fyberBanners("fyA", "fyB");
        // The two load successes arrive in the reverse order of the ids, and the assertion pins
        // that order; only the register and load calls made since setUp are expected.
        assertEquals(Arrays.asList("OnRegisterAdChannel(channel_fyber, 5, false, false)",
                "OnBannerLoadSucceeded(channel_fyber, fyB)", "OnBannerLoadSucceeded(channel_fyber, fyA)"), nativeCalls());
        assertTrue(ZenSDKJNIBridge.IsBannerAdReadyByChannel("channel_fyber"));
        assertArrayEquals(new int[] {1, 1}, ZenSDKJNIBridge.queryBannerAdStateByChannel("channel_fyber"));
        // An unknown channel yields an empty state array and not-ready instead of throwing.
        assertArrayEquals(new int[0], ZenSDKJNIBridge.queryBannerAdStateByChannel("channel_none"));
        assertFalse(ZenSDKJNIBridge.IsBannerAdReadyByChannel("channel_none"));

        ZenSDKJNIBridge.ShowBannerAdByChannel("channel_fyber", true, true);
        GameLauncher.idle();
        // the first id has the higher priority; its ad is rendered into a layout at the bottom
        View banner = shownBanner(LinearLayoutWithAd.class);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(Arrays.asList("OnBannerShow(channel_fyber, fyA)", "OnBannerShowSucceeded(channel_fyber, fyA)"), nativeCalls());

        ((ViewGroup) banner).getChildAt(0).performClick();
        GameLauncher.idle();
        assertEquals(Arrays.asList("OnBannerClick(channel_fyber, fyA)", "OnBannerClosed(channel_fyber, fyA)"), nativeCalls());

        ZenSDKJNIBridge.HideBannerAdByChannel("channel_fyber");
        GameLauncher.idle();
        // A hide detaches the layout from its parent rather than only making it invisible.
        assertNull(banner.getParent());
        assertEquals(Arrays.asList("OnBannerHide(channel_fyber, fyA)"), nativeCalls());
    }

    @Test
    public void channelBannerFollowsAllowedOrientationsAcrossRotation() throws Exception {
        fyberBanners("fyP");
        // asked for in landscape, where it is not allowed: it comes, with its ad, in portrait
        rotate("+land");
        ZenSDKJNIBridge.ShowBannerAdByChannel("channel_fyber", false, true);
        GameLauncher.idle();
        // In the disallowed orientation nothing visible is attached yet; the show waits for an
        // allowed orientation.
        assertTrue(banners(LinearLayoutWithAd.class).isEmpty());
        rotate("+port");
        View banner = shownBanner(LinearLayoutWithAd.class);

        rotate("+land");
        // Rotating away detaches the banner, and rotating back reattaches the very same view
        // object, visible.
        assertNull(banner.getParent());
        rotate("+port");
        assertSame(content(), banner.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void animationIntervalAndPositionTakeEffect() throws Exception {
        fyberBanners("fyAnim");
        // The clock is read before the show, so the 120 s check measures from set-up and not from
        // the first frame.
        long setUp = SystemClock.uptimeMillis();
        ZenSDKJNIBridge.ShowBannerAdByChannel("channel_fyber", true, true);
        ZenSDKJNIBridge.SetBannerAnimationInterval("channel_fyber", 3);
        ZenSDKJNIBridge.SetBannerPositionByChannel("channel_fyber", 1);
        GameLauncher.idle();
        View banner = shownBanner(LinearLayoutWithAd.class);

        // the first bounce comes 120 s after set-up, the next ones at the interval set
        long first = nextBounce(banner);
        // The 20 ms tolerance absorbs the time taken by tasks that run during the looper steps.
        assertEquals(120_000, first - setUp, 20);
        assertEquals(3_000, nextBounce(banner) - first, 20);
        // Fyber keeps the position but stays at the bottom, attached once
        assertEquals(1, count(content(), banner));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void positionMovesOnlyAnAttachedChannelBanner() throws Exception {
        // Registers the AdMob channel; the banner unit is then added directly through
        // insertBannerController.
        GameLauncher.bridge("initAdmob", new String[] {"a"}, 4, "[]", "", "", NONE, "", "{}");
        ((ZenAdChannelAdMob) ZenAdManager.getInstance().getAdChannel("channel_admob")).insertBannerController(activity, "adm", 0);
        GameLauncher.idle();
        ZenSDKJNIBridge.SetBannerPositionByChannel("channel_admob", 1);
        GameLauncher.idle();
        // A position set before any show attaches nothing.
        assertTrue(banners(AdView.class).isEmpty());

        ZenSDKJNIBridge.ShowBannerAdByChannel("channel_admob", true, true);
        GameLauncher.idle();
        // Position 1 gives Gravity.TOP and position 0 gives BOTTOM|CENTER_HORIZONTAL, so the
        // position moves the attached banner itself.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) shownBanner(AdView.class).getLayoutParams()).gravity);
        ZenSDKJNIBridge.SetBannerPositionByChannel("channel_admob", 0);
        GameLauncher.idle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) shownBanner(AdView.class).getLayoutParams()).gravity);
    }

    @Test
    public void newBannersShowInOrderRotateOnTheTimerAndHide() throws Exception {
        ZenSDKJNIBridge.setBannerControlSwitch(false, 5);
        ZenSDKJNIBridge.initNewBannerAd(new String[] {"nAdm"}, "admob", new int[] {1});
        ZenSDKJNIBridge.initNewBannerAd(new String[] {"nFb"}, "facebook", new int[] {1});
        ZenSDKJNIBridge.initNewBannerAd(new String[] {"nApl"}, "applovin", new int[] {1});
        ZenSDKJNIBridge.initNewBannerAd(new String[] {"nFy"}, "fyber", new int[] {1});
        ZenSDKJNIBridge.initNewBannerAd(new String[] {"nCb"}, "chartboost", new int[] {1});
        // The order puts the Chartboost unit first even though it was initialised last, so the
        // order and not the init sequence decides what shows first.
        ZenSDKJNIBridge.setBannerOrders(new String[] {"nCb", "nAdm", "nFb", "nApl", "nFy"});
        GameLauncher.idle();
        List<String> loaded = nativeCalls();
        // contains() is used because each channel reports its load independently, so their
        // relative order is not fixed.
        for (String unit : new String[] {"admob, nAdm", "facebook, nFb", "applovin, nApl", "fyber, nFy", "chartboost, nCb"}) {
            assertTrue(loaded.contains("OnBannerLoadSucceeded(channel_" + unit + ")"));
        }
        assertTrue(ZenSDKJNIBridge.isNewBannerReady());

        ZenSDKJNIBridge.showNewBanner();
        GameLauncher.idle();
        View chartboost = shownBanner(ChartboostBanner.class);
        assertEquals(Arrays.asList("OnBannerShowSucceeded(channel_chartboost, nCb)"), nativeCalls());
        assertTrue(ZenSDK.hasTimer());

        // the timer ticks every 5 s: past its 1 s refresh time the banner gives way to the next
        await(() -> chartboost.getParent() == null);
        View admob = shownBanner(AdView.class);
        // One rotation step: hide the current unit, ask it to load again, show the next unit in
        // order, then the reload of the hidden unit completes.
        assertEquals(Arrays.asList("OnBannerHide(channel_chartboost, nCb)", "OnBannerLoad(channel_chartboost, nCb)",
                "OnBannerShowSucceeded(channel_admob, nAdm)", "OnBannerLoadSucceeded(channel_chartboost, nCb)"), nativeCalls());

        ZenSDKJNIBridge.hideNewBanner();
        GameLauncher.idle();
        assertNull(admob.getParent());
        List<String> hidden = nativeCalls();
        // the round's time to display and time really shown: both the ~5 s of the round
        String[] times = hidden.get(0).replaceAll("OnBannerTime\\((\\d+), (\\d+)\\)", "$1 $2").split(" ");
        assertTrue(hidden.get(0), Integer.parseInt(times[1]) >= 5000 && Integer.parseInt(times[0]) - Integer.parseInt(times[1]) < 500);
        assertEquals("OnBannerHide(channel_admob, nAdm)", hidden.get(1));
        assertFalse(ZenSDK.hasTimer());
    }

    @Test
    public void newBannersFollowPauseResumeAndRotation() throws Exception {
        // A 60 s refresh time keeps the unit on screen for the whole test, so no rotation
        // interferes.
        ZenSDKJNIBridge.initNewBannerAd(new String[] {"rCb"}, "chartboost", new int[] {60});
        ZenSDKJNIBridge.setBannerOrders(new String[] {"rCb"});
        ZenSDKJNIBridge.showNewBanner();
        GameLauncher.idle();
        View banner = shownBanner(ChartboostBanner.class);

        rotate("+land");
        assertSame(content(), banner.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Pausing stops the timer and resuming starts it again, with the banner still shown.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        assertFalse(ZenSDK.hasTimer());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertTrue(ZenSDK.hasTimer());
    }

    @Test
    public void newFyberBannerKeepsItsAdAcrossRotation() throws Exception {
        ZenSDKJNIBridge.initNewBannerAd(new String[] {"rFy"}, "fyber", new int[] {60});
        ZenSDKJNIBridge.setBannerOrders(new String[] {"rFy"});
        GameLauncher.idle();
        ZenSDKJNIBridge.showNewBanner();
        GameLauncher.idle();
        View banner = shownBanner(LinearLayoutWithAd.class);
        rotate("+land");
        // assertSame shows the Fyber banner is reattached after rotation, not rebuilt with a new
        // ad.
        assertSame(banner, shownBanner(LinearLayoutWithAd.class));
    }

    @Test
    public void shownTimesCountEachSpanOnce() throws Exception {
        ZenSDKJNIBridge.initNewBannerAd(new String[] {"tA"}, "admob", new int[] {60});
        ZenSDKJNIBridge.setBannerOrders(new String[] {"tA"});
        GameLauncher.idle();
        ZenSDKJNIBridge.showNewBanner();
        GameLauncher.sleep(1000);
        // paused, then hidden before the resume: the real shown time is the second before the pause
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        GameLauncher.sleep(1000);
        mark();
        ZenSDKJNIBridge.hideNewBanner();
        GameLauncher.idle();
        List<String> hidden = nativeCalls();
        // For example "OnBannerTime(2010, 1004)" reduces to 1004; the range 1000 to 1500 excludes
        // the second spent paused before the hide.
        int real = Integer.parseInt(hidden.get(0).replaceAll("OnBannerTime\\(\\d+, (\\d+)\\)", "$1"));
        assertTrue(hidden.get(0), real >= 1000 && real < 1500);
        assertEquals("OnBannerHide(channel_admob, tA)", hidden.get(1));

        // hidden once more with no show in between: no report, no time added
        Long shown = NewBannerAdManager.getBannerShownTime("tA");
        ((Map<String, NewBannerAdBase>) getStatic(NewBannerAdManager.class, "bannersMap")).get("tA").hideBanner();
        GameLauncher.idle();
        assertEquals(new ArrayList<String>(), nativeCalls());
        assertEquals(shown, (Long) NewBannerAdManager.getBannerShownTime("tA"));
    }

    // ---- rules of the new banner rotation ----

    @Test
    public void rotationGoesBackToTheFirstLoadedUnitInOrder() throws Exception {
        ZenSDKJNIBridge.initNewBannerAd(new String[] {"oA", "oB", "oC"}, "admob", new int[] {1, 1, 1});
        ZenSDKJNIBridge.setBannerOrders(new String[] {"oA", "oB", "oC"});
        ZenSDKJNIBridge.showNewBanner();
        List<String> seen = new ArrayList<String>();
        // Calls are collected into seen across polls, since the test reads each batch only once.
        await(() -> {
            seen.addAll(nativeCalls());
            return seen.contains("OnBannerHide(channel_admob, oB)");
        });
        // oA's turn went to oB; when oB's is over, oA has loaded again and comes before oC
        int from = seen.indexOf("OnBannerHide(channel_admob, oA)");
        // Seven calls are compared, starting at oA's first hide; Math.min keeps subList in range
        // so a short log fails the assertion instead of throwing.
        assertEquals(Arrays.asList("OnBannerHide(channel_admob, oA)", "OnBannerLoad(channel_admob, oA)",
                "OnBannerShowSucceeded(channel_admob, oB)", "OnBannerLoadSucceeded(channel_admob, oA)",
                "OnBannerHide(channel_admob, oB)", "OnBannerLoad(channel_admob, oB)",
                "OnBannerShowSucceeded(channel_admob, oA)"), seen.subList(from, Math.min(from + 7, seen.size())));
    }

    @Test
    public void unitThatFailedIsSkippedAndAskedToLoadAgain() throws Exception {
        ZenSDKJNIBridge.initNewBannerAd(new String[] {"", "fOk"}, "admob", new int[] {30, 30});
        ZenSDKJNIBridge.setBannerOrders(new String[] {"", "fOk"});
        GameLauncher.idle();
        mark();
        ZenSDKJNIBridge.showNewBanner();
        GameLauncher.idle();
        // Per the test's name, the first unit in the order is the one that failed: the show asks
        // it to load again and moves on to fOk in the same pass.
        assertEquals(Arrays.asList("OnBannerLoad(channel_admob, )", "OnBannerShowSucceeded(channel_admob, fOk)"), nativeCalls());
    }

    @Test
    public void unitsMissingFromTheOrderAreNeverShown() throws Exception {
        ZenSDKJNIBridge.initNewBannerAd(new String[] {"mOut", ""}, "admob", new int[] {30, 30});
        ZenSDKJNIBridge.setBannerOrders(new String[] {""});
        GameLauncher.idle();
        // mOut loaded but is missing from the order, so it does not count toward readiness.
        assertFalse(ZenSDKJNIBridge.isNewBannerReady());
        mark();
        ZenSDKJNIBridge.showNewBanner();
        GameLauncher.sleep(500); // the show and the timer's first tick
        assertFalse(nativeCalls().toString().contains("mOut"));
        assertTrue(banners(AdView.class).isEmpty());
    }

    @Test
    public void hideStopsTheTimerAlsoWhenNoBannerShowsYet() throws Exception {
        ZenSDKJNIBridge.initNewBannerAd(new String[] {"hA"}, "admob", new int[] {1});
        ZenSDKJNIBridge.setBannerOrders(new String[] {"hA"});
        // the show runs before hA has loaded: the timer is started to wait for it
        ZenSDKJNIBridge.showNewBanner();
        // The hide comes before idle lets the show or any load complete, which exercises hiding
        // while only the waiting timer exists.
        ZenSDKJNIBridge.hideNewBanner();
        GameLauncher.idle();
        assertFalse(ZenSDK.hasTimer());
        assertTrue(banners(AdView.class).isEmpty());
    }

    // ---- helpers ----

    /** Marker: a Fyber banner layout holding its rendered ad. */
    private static final class LinearLayoutWithAd {
    }

    private void fyberBanners(String... ids) throws Exception {
        // The ids become the units of channel_fyber; the other arguments are passed through
        // unchanged.
        GameLauncher.bridge("initFyberAdWithFloors", "fyberApp", NONE, 4, "[]", "", "", ids, "", "{}", 5);
    }

    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** The visible banners of a type directly in the content (a Fyber layout counts when it holds an ad). */
    private List<View> banners(Class<?> type) {
        List<View> found = new ArrayList<View>();
        for (int i = 0; i < content().getChildCount(); i++) {
            View child = content().getChildAt(i);
            // A Fyber banner is detected as a LinearLayout that already has a child, so an empty
            // placeholder layout does not count.
            boolean fyber = type == LinearLayoutWithAd.class && child instanceof android.widget.LinearLayout
                    && ((ViewGroup) child).getChildCount() > 0;
            // Invisible children are skipped, so a hidden but still attached banner is not
            // reported as shown.
            if ((fyber || type.isInstance(child)) && child.getVisibility() == View.VISIBLE) {
                found.add(child);
            }
        }
        return found;
    }

    private View shownBanner(Class<?> type) {
        List<View> found = banners(type);
        // Exactly one match is required, so a banner attached twice, or two banners at once, fails
        // here.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Lets time pass (the 5 s timer ticks included) until done, giving up after 30 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The 30 s limit is wall-clock time; the final assertTrue turns a timeout into a test
        // failure.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            GameLauncher.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static int count(ViewGroup parent, View view) {
        int n = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == view) n++;
        }
        return n;
    }

    private void rotate(String qualifier) {
        // Changing the qualifiers only changes the resources, so the activity is told about the
        // new configuration by calling onConfigurationChanged directly, and idle then runs what
        // that call posts.
        RuntimeEnvironment.setQualifiers(qualifier);
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        GameLauncher.idle();
    }

    /** Runs the main looper task by task through the view's next bounce; the clock when it began. */
    private static long nextBounce(View view) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The first loop steps the main looper until alpha drops below 1, which is when the bounce
        // starts; the clock is read there, and the second loop runs until alpha is back at 1. The
        // 100_000 cap ends a loop whose bounce never comes.
        for (int i = 0; i < 100_000 && view.getAlpha() == 1f; i++) looper.runOneTask();
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < 100_000 && view.getAlpha() < 1f; i++) looper.runOneTask();
        return start;
    }

    private static Object getStatic(Class<?> cls, String name) throws Exception {
        // getDeclaredField with setAccessible reaches private statics, and get(null) reads a
        // static field without an instance.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
