/*
 * Stand-in for the Facebook SDK 4.x com.facebook.appevents.AppEventsLogger. It records every app
 * activation, deactivation, event and purchase it receives, one line each, so runs and tests can
 * read what reached Facebook's app events.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.TreeMap;

public class AppEventsLogger {
    private static final List<String> sReceived = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The context is ignored here, unlike the SDK, whose logger reads the application id from it.
     */
    private AppEventsLogger(Context context) {
    }

    /** What the app events stand-in has received so far, oldest first. */
    public static List<String> getReceived() {
        synchronized (sReceived) {
            return new ArrayList<String>(sReceived);
        }
    }

    public static void activateApp(Context context) {
        record("activateApp()");
    }

    public static void deactivateApp(Context context) {
        record("deactivateApp()");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    /**
     * Any event name is recorded as given. The SDK checks event names for length and allowed
     * characters and drops events whose names it rejects.
     */
    public void logEvent(String eventName) {
        record("logEvent(" + eventName + ")");
    }

    public void logEvent(String eventName, double valueToSum) {
        record("logEvent(" + eventName + ", " + valueToSum + ")");
    }

    public void logEvent(String eventName, Bundle parameters) {
        record("logEvent(" + eventName + ", " + format(parameters) + ")");
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record("logEvent(" + eventName + ", " + valueToSum + ", " + format(parameters) + ")");
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        record("logPurchase(" + purchaseAmount.doubleValue() + ", " + currency.getCurrencyCode() + ")");
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        record("logPurchase(" + purchaseAmount.doubleValue() + ", " + currency.getCurrencyCode() + ", " + format(parameters) + ")");
    }

    private static void record(String line) {
        sReceived.add(line);
        System.out.println("facebook app events: " + line);
    }

    private static String format(Bundle bundle) {
        TreeMap<String, Object> sorted = new TreeMap<String, Object>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                sorted.put(key, bundle.get(key));
            }
        }
        return sorted.toString();
    }
}
