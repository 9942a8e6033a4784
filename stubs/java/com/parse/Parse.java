/*
 * Stand-in for the Parse Android SDK's Parse class (the push backend can't be had). There is no
 * server: objects are kept in memory for the process (see ParseObject). Requests to the server
 * fail with a ParseException while the device has no active network, as the real client's do.
 */
package com.parse;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Parse {
    private static Context sContext;

    /** Objects already stay in this process's memory, so there is nothing more to enable. */
    public static void enableLocalDatastore(Context context) {
    }

    /** There is no server to reach with the keys; only the context is kept. */
    public static void initialize(Context context, String applicationId, String clientKey) {
        sContext = context.getApplicationContext();
    }

    /**
     * The app's context: the one given to initialize, else the running application's, since
     * the stand-in also answers when initialize never ran.
     */
    static Context getApplicationContext() {
        return sContext != null ? sContext : ActivityThread.currentApplication();
    }

    /** Throws as a server request does when the device is offline. */
    static void checkConnection() throws ParseException {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new ParseException("i/o failure: no network connection");
        }
    }
}
