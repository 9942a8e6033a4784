/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.model.ShareOpenGraphObject: the
 * properties (og:type, og:title, ...) of an Open Graph object.
 */
package com.facebook.share.model;

import java.util.Map;
import java.util.TreeMap;

public final class ShareOpenGraphObject {
    private final Map<String, String> properties;

    private ShareOpenGraphObject(Builder builder) {
        properties = new TreeMap<String, String>(builder.properties);
    }

    /**
     * Prints the properties sorted by key; the SDK's class keeps Object's toString.
     */
    @Override
    public String toString() {
        return properties.toString();
    }

    public static final class Builder {
        private final Map<String, String> properties = new TreeMap<String, String>();

        public Builder putString(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject(this);
        }
    }
}
