/*
 * Checks, for each cache strategy of InterstitialViewManager, which units are tried and in what
 * order. A Unit either goes through the AdMob controller or fails on its own. units() builds a
 * fresh manager for each scenario. cache() starts loading. triesAfter() advances the main looper's
 * clock and collects the channel's OnTryLoadAd reports. The reports build up in tries until the
 * next units() call, so each assertion lists every try since the scenario began. Calls run in the
 * order units(), an optional setCacheConfigs(), cache(), then triesAfter().
 */
package com.brilano.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.brilano.types.AD_CACHE_STRATEGY;
import com.torreno.ad.AdmobInterstitialViewController;

import net.brilano.GameLauncher;
import net.brilano.SolitaireJS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The load order and retry limit of each cache strategy, read from the OnTryLoadAd reports of one
 * channel's units. A unit's retry waits its delay (1 s here).
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsStrategyTest {
    /**
     * Names every manager built here and is the prefix that triesAfter() uses to pick this
     * channel's reports out of the native calls.
     */
    private static final String CHANNEL = "channel_strategy";

    private SolitaireJS activity;
    private InterstitialViewManager manager;
    /**
     * Cleared only in units(), so a second triesAfter() in the same scenario returns the earlier
     * tries followed by the new ones.
     */
    private final List<String> tries = new ArrayList<String>();

    /** An AdMob unit whose network fills it, or has no ad for it (no fill). */
    private class Unit extends AdmobInterstitialViewController {
        private final boolean fills;

        /**
         * tries is handed to the parent controller as the unit's try count, and fills picks the
         * load path in cacheInterstitialImpl().
         */
        Unit(String id, int tries, boolean fills) {
            super(activity, id, 1, tries, manager, false, false);
            this.fills = fills;
        }

        @Override
        public void cacheInterstitialImpl() {
            if (fills) {
                super.cacheInterstitialImpl();
                return;
            }
            // The failure is posted to the main looper, not reported inline, so it reaches the
            // manager after cacheInterstitialImpl() returns, the way a network callback would; it
            // runs only when triesAfter() idles the looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onAdFailedToLoad(3);
                }
            });
        }
    }

    @Before
    public void setUp() {
        activity = GameLauncher.start(null);
    }

    @Test
    public void syncLoadsOneUnitAtATimeRoundTheUnitsUntilTheirTriesAreUsed() {
        units(AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_SYNC, "A-2-no", "B-1-no");
        manager.cache();
        // With no time passed only the top unit has been tried, which shows the sync strategy
        // starts one unit at a time.
        assertEquals(Arrays.asList("A"), triesAfter(0));
        // A has two tries and B one, so the three tries alternate A, B, A once the units' retries
        // have run.
        assertEquals(Arrays.asList("A", "B", "A"), triesAfter(60));

        // A fails and B fills, so loading stops at B and C is never tried.
        units(AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_SYNC, "A-1-no", "B-1-yes", "C-1-yes");
        manager.cache();
        assertEquals(Arrays.asList("A", "B"), triesAfter(60));
    }

    @Test
    public void asyncWithConfigLoadsAllAtOnceAndRetriesAFailedUnitWhileItHasTries() {
        units(AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG, "A-3-no", "B-1-yes");
        manager.cache();
        assertEquals(Arrays.asList("A", "B"), triesAfter(0));
        // A is retried until its three tries are used, while B, which filled on its first try,
        // appears once.
        assertEquals(Arrays.asList("A", "B", "A", "A"), triesAfter(60));
    }

    @Test
    public void asyncOnceAsWholeLoadsAllAtOnceAndRetriesOnlyWithTheNextRound() {
        units(AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE, "A-3-no", "B-3-yes");
        manager.cache();
        // One cache() gives each unit a single try even though each unit has three.
        assertEquals(Arrays.asList("A", "B"), triesAfter(60));
        manager.cache();
        // The second round tries only A again; B is already loaded.
        assertEquals(Arrays.asList("A", "B", "A"), triesAfter(60));
    }

    @Test
    public void syncOnceRoundTriesEachUnitOnceInOrderUntilOneIsReady() {
        units(AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_SYNC_ONCE_ROUND, "A-3-no", "B-3-no");
        manager.cache();
        // Each unit is tried once, although each has three tries.
        assertEquals(Arrays.asList("A", "B"), triesAfter(60));

        units(AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_SYNC_ONCE_ROUND, "A-3-no", "B-3-yes", "C-3-yes");
        manager.cache();
        // Once B is ready, the round stops before C.
        assertEquals(Arrays.asList("A", "B"), triesAfter(60));
    }

    @Test
    public void cacheWithConfigStepsThroughTheUnitsForItsRoundsUntilOneIsReady() {
        units(AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_CACHE_WITH_CONFIG, "A-1-no", "B-1-no");
        // With setCacheConfigs(2, 1), no unit is tried at once. After a minute each one-try unit
        // has been tried twice, giving A, B, A, B.
        manager.setCacheConfigs(2, 1);
        manager.cache();
        assertEquals(new ArrayList<String>(), triesAfter(0));
        assertEquals(Arrays.asList("A", "B", "A", "B"), triesAfter(60));

        units(AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_CACHE_WITH_CONFIG, "A-1-no", "B-1-yes", "C-1-yes");
        manager.setCacheConfigs(2, 1);
        manager.cache();
        assertEquals(Arrays.asList("A", "B"), triesAfter(60));
    }

    @Test
    public void anUnknownStrategyValueKeepsTheStrategyInUse() {
        units(AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_SYNC, "A-1-yes", "B-1-yes");
        // An unknown value passed to setStrategy() leaves sync in place, so only A, which fills,
        // is tried.
        manager.setStrategy(AD_CACHE_STRATEGY.valueOf(42));
        manager.cache();
        assertEquals(Arrays.asList("A"), triesAfter(60));
    }

    @Test
    public void theNextInitialUnitIsFoundRoundTheListAndNoneWhenAllAreBusy() {
        List<String> visited = new ArrayList<String>();
        units(AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_SYNC, "A-1-yes", "B-1-yes", "C-1-yes");
        manager.cache();
        // A is loading: from C the search wraps round past A to B
        manager.visitNextInitialDataItem("C", item -> visited.add(item.getController().getAdUnitId()));
        assertEquals(Arrays.asList("B"), visited);

        units(AD_CACHE_STRATEGY.AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG, "A-1-yes", "B-1-yes");
        manager.cache();
        // visited is not cleared, so the unchanged ["B"] on the next line shows this search found
        // nothing: under async with config both units are loading.
        manager.visitNextInitialDataItem("A", item -> visited.add(item.getController().getAdUnitId()));
        assertEquals(Arrays.asList("B"), visited);
    }

    /** A new channel with the strategy and units "ID-TRIES-FILLS" in priority order. */
    private void units(AD_CACHE_STRATEGY strategy, String... units) {
        manager = new InterstitialViewManager(CHANNEL);
        manager.setStrategy(strategy);
        for (int i = 0; i < units.length; i++) {
            // Ids must not contain "-". For example, "A-2-no" splits into id "A", 2 tries and no
            // fill.
            String[] unit = units[i].split("-");
            // The priority is units.length - i, so the first unit listed ranks highest: for A, B
            // and C it gives 3, 2 and 1.
            manager.insertItem(new Unit(unit[0], Integer.parseInt(unit[1]), unit[2].equals("yes")), units.length - i);
        }
        // The native-call mark is reset together with tries, so each scenario reads only its own
        // reports.
        GameLauncher.mark();
        tries.clear();
    }

    /** The units tried so far, in order, after the given seconds have passed. */
    private List<String> triesAfter(int seconds) {
        // Runs every task due within the given seconds on the paused main looper, including
        // retries delayed by the unit's delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        GameLauncher.idle();
        for (String call : GameLauncher.nativeCalls()) {
            if (call.startsWith("OnTryLoadAd(" + CHANNEL + ", ")) {
                // For example, "OnTryLoadAd(channel_strategy, A)" loses its prefix and the closing
                // parenthesis, leaving "A".
                tries.add(call.substring(("OnTryLoadAd(" + CHANNEL + ", ").length(), call.length() - 1));
            }
        }
        // Returns a copy, so later tries cannot change a list already handed to an assertion.
        return new ArrayList<String>(tries);
    }
}
