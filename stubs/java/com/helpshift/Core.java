/*
 * Stand-in for Helpshift's com.helpshift.Core (the support desk SDK is not served here): there is
 * no support backend to register with, so init and install change nothing; Support shows the FAQ
 * screen.
 */
package com.helpshift;

import android.app.Application;

import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Support;

public final class Core {
    private Core() {
    }

    public static void init(Support provider) {
    }

    public static void install(Application application, String apiKey, String domainName, String appId,
                               InstallConfig installConfig) throws InstallException {
    }
}
