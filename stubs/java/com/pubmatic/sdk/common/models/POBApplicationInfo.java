/*
 * Stand-in for PubMatic OpenWrap's POBApplicationInfo: the app's store URL, which nothing reads.
 */
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    public void setStoreURL(URL storeURL) {
    }
}
