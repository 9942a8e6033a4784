/*
 * Stand-in for the Parse Android SDK's ParseInstallation: this device's installation record. It
 * is saved (so it has an object id) the first time it is asked for.
 */
package com.parse;

@ParseClassName("_Installation")
public class ParseInstallation extends ParseObject {
    private static ParseInstallation sCurrent;

    public static synchronized ParseInstallation getCurrentInstallation() {
        if (sCurrent == null) {
            sCurrent = new ParseInstallation();
            sCurrent.saveEventually();
        }
        return sCurrent;
    }
}
