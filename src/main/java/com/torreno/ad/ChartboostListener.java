/*
 * Routes Chartboost interstitial callbacks, which carry only a location string, to the
 * ChartboostInterstitialViewController registered for that location through putController. Each
 * callback looks the controller up and forwards to the matching base-class event; a location with
 * no registered controller is logged and its event dropped.
 */
package com.torreno.ad;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;

/**
 * The Chartboost delegate of the Chartboost channel: it hands the interstitial events of each
 * location to the controller registered for it.
 */
public class ChartboostListener extends ChartboostDelegate {
    private static final String TAG = "ChartboostListener";

    /**
     * One controller per location, since the callbacks carry no other key to tell controllers
     * apart.
     */
    private HashMap<String, ChartboostInterstitialViewController> m_controllers = new HashMap<>();

    /**
     * A second registration for the same location replaces the first, so later events go only to
     * the newer controller.
     */
    public void putController(String location, ChartboostInterstitialViewController controller) {
        m_controllers.put(location, controller);
    }

    /**
     * Returns null for an unknown location after logging it; every caller checks for null before
     * forwarding.
     */
    private ChartboostInterstitialViewController getController(String location) {
        ChartboostInterstitialViewController controller = m_controllers.get(location);
        if (controller == null) {
            ZenLog.print(TAG, "no controller for the location " + location);
        }
        return controller;
    }

    @Override
    public void didCacheInterstitial(String location) {
        ChartboostInterstitialViewController controller = getController(location);
        if (controller != null) {
            controller.interstitialDidLoad();
        }
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        ChartboostInterstitialViewController controller = getController(location);
        if (controller != null) {
            controller.interstitialFailedToLoad(String.valueOf(error));
        }
    }

    @Override
    public void didDisplayInterstitial(String location) {
        ChartboostInterstitialViewController controller = getController(location);
        if (controller != null) {
            controller.interstitialShowSucceed();
        }
    }

    /**
     * Dismiss and close are forwarded as two separate events, each from its own Chartboost
     * callback.
     */
    @Override
    public void didDismissInterstitial(String location) {
        ChartboostInterstitialViewController controller = getController(location);
        if (controller != null) {
            controller.interstitialDidDismiss();
        }
    }

    @Override
    public void didCloseInterstitial(String location) {
        ChartboostInterstitialViewController controller = getController(location);
        if (controller != null) {
            controller.interstitialClosed();
        }
    }

    @Override
    public void didClickInterstitial(String location) {
        ChartboostInterstitialViewController controller = getController(location);
        if (controller != null) {
            controller.interstitialDidClick();
        }
    }
}
