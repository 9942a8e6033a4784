/*
 * Stand-in for Unity Ads' MetaData: values set for the SDK (e.g. privacy consent) take effect on
 * commit, and the stand-in keeps the committed ones for the process.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> sCommitted = new HashMap<String, Object>();

    private final Map<String, Object> mValues = new HashMap<String, Object>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        mValues.put(key, value);
        return true;
    }

    public void commit() {
        synchronized (sCommitted) {
            sCommitted.putAll(mValues);
        }
    }
}
