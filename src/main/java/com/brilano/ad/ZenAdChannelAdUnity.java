package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.torreno.ad.UnityInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * Unity Ads channel. One UnityInterstitialViewController serves every placement of the channel
 * (Unity loads its placements by itself once initialized), so only the first insert creates it.
 */
public class ZenAdChannelAdUnity extends ZenAdChannelBase
{
    private String[] m_unitIds;
    private String m_gameId;
    private boolean m_controllerInserted = false;

    public ZenAdChannelAdUnity(Activity activity, String[] unitIds, String gameId) {
        super("", ZenConstants.getAdChannelNameUnity(), false);
        m_unitIds = unitIds;
        m_gameId = gameId;
    }

    @Override
    public void insertInterstitialController(final Context context, final String zoneId, final int delayToNextCache, final int tryCacheTimes, final int priority)
    {
        if (m_controllerInserted) {
            return;
        }
        ZenLog.print(getChannelName(), "Unity placement [" + zoneId + "] (delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        // The controller initializes Unity Ads with every placement of the channel.
        UnityInterstitialViewController controller = new UnityInterstitialViewController(context, zoneId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), false, m_loadOnce, m_unitIds, m_gameId);
        super.insertInterstitialViewManager(controller, priority);
        m_controllerInserted = true;
    }

    @Override
    public String getInvalidAdUnitId()
    {
        return ZenConstants.getInvalidAdUnitId();
    }

    @Override
    public String getChannelName()
    {
        return getChannelNameImpl(ZenConstants.getAdChannelNameUnity());
    }
}
