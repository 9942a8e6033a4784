/*
 * Stand-in for Unity Ads' MetaData: values set for the SDK (e.g. privacy consent), which the
 * stand-in network, collecting nothing, has no use for.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
    }

    public void commit() {
    }
}
