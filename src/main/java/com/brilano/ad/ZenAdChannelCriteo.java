/*
 * Criteo channel: the constructor sets up the Criteo SDK once with the publisher id and every
 * non-empty unit id as an interstitial unit. Each inserted zone then gets its own
 * CriteoInterstitialViewController, added to the base class's interstitial view manager under its
 * priority.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.criteo.publisher.Criteo;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;
import com.torreno.ad.CriteoInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Criteo channel. The Criteo SDK is initialized with the publisher id and all interstitial ad
 * units of the channel; each unit then gets its own controller.
 */
public class ZenAdChannelCriteo extends ZenAdChannelBase
{
    public ZenAdChannelCriteo(Activity activity, final String publisherId, final String[] unitIds) {
        super("", ZenConstants.getAdChannelNameCriteo(), false);

        List<AdUnit> adUnits = new ArrayList<>();
        for (String unitId : unitIds) {
            // Empty ids are skipped, so a blank entry in the config registers no ad unit.
            if (unitId.length() != 0) {
                adUnits.add(new InterstitialAdUnit(unitId));
            }
        }
        // The SDK gets the application, not the activity, so it is not tied to this activity's
        // lifetime.
        new Criteo.Builder(activity.getApplication(), publisherId).adUnits(adUnits).init();
    }

    @Override
    public void insertInterstitialController(final Context context, final String zoneId, final int delayToNextCache, final int tryCacheTimes, final int priority)
    {
        ZenLog.print(getChannelName(), "Criteo ad unit [" + zoneId + "] (delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        // No duplicate check: every call adds one more controller, which also gets the base
        // class's load-once setting.
        super.insertInterstitialViewManager(new CriteoInterstitialViewController(context, zoneId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce), priority);
    }

    @Override
    public String getInvalidAdUnitId()
    {
        return ZenConstants.getInvalidAdUnitId();
    }

    @Override
    public String getChannelName()
    {
        return getChannelNameImpl(ZenConstants.getAdChannelNameCriteo());
    }
}
