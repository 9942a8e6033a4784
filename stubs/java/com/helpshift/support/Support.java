/*
 * Stand-in for Helpshift's com.helpshift.support.Support. showFAQs opens the FAQ screen: here an
 * activity intent of the app's package with action SHOW_FAQS, carrying the custom metadata as
 * string extras (the SDK's own screen is not available).
 */
package com.helpshift.support;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public class Support {
    private static final Support sInstance = new Support();

    private Support() {
    }

    public static Support getInstance() {
        return sInstance;
    }

    public static void showFAQs(Activity activity, ApiConfig config) {
        Intent intent = new Intent("com.helpshift.support.SHOW_FAQS");
        intent.setPackage(activity.getPackageName());
        for (Map.Entry<String, Object> entry : config.getCustomMetadata().getData().entrySet()) {
            intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
        }
        activity.startActivity(intent);
    }
}
