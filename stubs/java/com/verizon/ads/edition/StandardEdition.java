/*
 * Stand-in for Verizon Ads (VAS) StandardEdition: initialization succeeds for any non-empty site
 * id.
 */
package com.verizon.ads.edition;

import android.app.Application;

public class StandardEdition {
    public static boolean initialize(Application application, String siteId) {
        return siteId != null && !siteId.isEmpty();
    }
}
