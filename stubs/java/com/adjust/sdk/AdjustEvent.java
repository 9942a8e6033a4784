/*
 * Stand-in for the Adjust SDK 4.x com.adjust.sdk.AdjustEvent: an event token with its callback
 * parameters and revenue.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String eventToken;
    private final Map<String, String> callbackParameters = new LinkedHashMap<String, String>();
    private Double revenue;
    private String currency;

    /**
     * Keeps any token, null or empty too; the real AdjustEvent validates it first.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return eventToken + ", " + callbackParameters + (revenue != null ? ", revenue=" + revenue + " " + currency : "");
    }
}
