/*
 * Stand-in for the Facebook SDK 4.x entry class com.facebook.FacebookSdk: keeps the application
 * context that the other stand-ins read.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context sApplicationContext;

    public static synchronized void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
