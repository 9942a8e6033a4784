/*
 * Stand-in for the Adjust SDK 4.x com.adjust.sdk.Adjust. It records every call it receives, one
 * line each, so runs and tests can read what reached Adjust. onCreate starts the SDK, which then
 * has a device id (adid); before that getAdid answers null.
 */
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Adjust {
    private static final List<String> sReceived = Collections.synchronizedList(new ArrayList<String>());
    private static String sAdid;

    /** What Adjust has received so far, oldest first. */
    public static List<String> getReceived() {
        synchronized (sReceived) {
            return new ArrayList<String>(sReceived);
        }
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        record("onCreate(" + adjustConfig + ")");
        if (sAdid == null) {
            sAdid = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static void appWillOpenUrl(Uri url) {
        record("appWillOpenUrl(" + url + ")");
    }

    public static void onPause() {
        record("onPause()");
    }

    public static void onResume() {
        record("onResume()");
    }

    public static void trackEvent(AdjustEvent event) {
        record("trackEvent(" + event + ")");
    }

    public static void setPushToken(String token, Context context) {
        record("setPushToken(" + token + ")");
    }

    public static String getAdid() {
        return sAdid;
    }

    private static void record(String line) {
        sReceived.add(line);
        System.out.println("adjust: " + line);
    }
}
