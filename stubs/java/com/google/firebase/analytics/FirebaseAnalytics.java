/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). It records
 * every event it is given, one line each, so runs and tests can read what reached Firebase.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private static final List<String> sLogged = Collections.synchronizedList(new ArrayList<String>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /** The events logged so far, oldest first, as "name {key=value, ...}". */
    public static List<String> getLoggedEvents() {
        synchronized (sLogged) {
            return new ArrayList<String>(sLogged);
        }
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> sorted = new TreeMap<String, Object>();
        for (String key : params.keySet()) {
            sorted.put(key, params.get(key));
        }
        String line = name + " " + sorted;
        sLogged.add(line);
        System.out.println("firebase analytics: " + line);
    }
}
