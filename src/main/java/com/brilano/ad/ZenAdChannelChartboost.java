/*
 * Connects the Chartboost SDK as an unprefixed, load-many channel. The constructor sets data-use
 * consent, starts the SDK and installs one ChartboostListener as its delegate. Each inserted
 * placement gets a controller that is registered both with that listener under its zone id and
 * with the base manager, so SDK callbacks and show requests reach the same object. A back press
 * goes to Chartboost first.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.torreno.ad.ChartboostInterstitialViewController;
import com.torreno.ad.ChartboostListener;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenAdChannelChartboost extends ZenAdChannelBase
{
    public ZenAdChannelChartboost(Activity activity, final String appId, final  String appSignature) {
        super("", ZenConstants.getAdChannelNameChartboost(), false);

        m_activity = activity;

        // Consent is set before startWithAppId is called below.
        Chartboost.setPIDataUseConsent(m_activity, Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);

        // Configure Chartboost SDK
        //Enter your app ID and app signature from your Chartboost account, below in the startWithAppId: method.
        Chartboost.startWithAppId(m_activity, appId,  appSignature);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        // The listener must exist before any insertInterstitialController call, which registers
        // controllers on it.
        m_chartboostListener = new ChartboostListener();

        Chartboost.setDelegate(m_chartboostListener);
    }

    @Override
    public void insertInterstitialController(final Context context, final String zoneId, final int delayToNextCache, final int tryCacheTimes, final int priority)
    {
        ZenLog.print(getChannelName(), "Chartboost placement [" + zoneId +"] (delayToNextCache [" + delayToNextCache +  "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        // Receives the base manager and m_loadOnce, which is false for this channel.
        ChartboostInterstitialViewController controller = new ChartboostInterstitialViewController(context, zoneId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce);
        // Keyed by zone id so the listener can route SDK callbacks to this controller.
        m_chartboostListener.putController(zoneId, controller);
        super.insertInterstitialViewManager(controller, priority);
    }

    @Override
    public String getInvalidAdUnitId()
    {
        return ZenConstants.getInvalidAdUnitId();
    }

    @Override
    public String getChannelName()
    {
        return getChannelNameImpl(ZenConstants.getAdChannelNameChartboost());
    }

    @Override
    public void loadAd() {
        ZenLog.print(getChannelName(), "start to loadAd in Chartboost Channel");
        super.loadAd();
    }

    @Override
    public void reloadAd() {
        ZenLog.print(getChannelName(), "start to reloadAd in Chartboost Channel");
        super.reloadAd();
    }

    /**
     * These lifecycle overrides only forward to the base class and add no Chartboost handling.
     */
    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }



    /**
     * If Chartboost consumes the back press, the base handler is skipped.
     */
    @Override
    public void onBackPressed()
    {
        if(Chartboost.onBackPressed())
            return;
        else
            super.onBackPressed();
    }

    //private members
    private Activity m_activity = null;
    private ChartboostListener m_chartboostListener;
}
