/*
 * Stand-in for Helpshift's com.helpshift.support.Metadata: custom metadata attached to a support
 * session.
 */
package com.helpshift.support;

import java.util.HashMap;
import java.util.Map;

public class Metadata {
    private final Map<String, Object> mData;

    public Metadata(Map<String, Object> data) {
        mData = new HashMap<String, Object>(data);
    }

    public Map<String, Object> getData() {
        return mData;
    }
}
