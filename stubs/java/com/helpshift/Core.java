/*
 * Stand-in for Helpshift's com.helpshift.Core (the support desk SDK is not served here): it keeps
 * the support provider and checks the install credentials that the app hands in.
 */
package com.helpshift;

import android.app.Application;

import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Support;

public final class Core {
    private static Support sProvider;

    private Core() {
    }

    public static void init(Support provider) {
        sProvider = provider;
    }

    /** Refuses empty credentials and an install before init, as the SDK does. */
    public static void install(Application application, String apiKey, String domainName, String appId,
                               InstallConfig installConfig) throws InstallException {
        if (sProvider == null) {
            throw new InstallException("Core.init must be called before Core.install");
        }
        if (application == null || isEmpty(apiKey) || isEmpty(domainName) || isEmpty(appId)) {
            throw new InstallException("Helpshift install needs an application, api key, domain and app id");
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
