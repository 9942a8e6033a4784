/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.model.ShareOpenGraphAction: an Open Graph
 * action type with its objects.
 */
package com.facebook.share.model;

import java.util.Map;
import java.util.TreeMap;

public final class ShareOpenGraphAction {
    private final String actionType;
    private final Map<String, ShareOpenGraphObject> objects;

    private ShareOpenGraphAction(Builder builder) {
        actionType = builder.actionType;
        objects = new TreeMap<String, ShareOpenGraphObject>(builder.objects);
    }

    /**
     * Gives the action type followed by its objects sorted by key; the SDK's class keeps Object's
     * toString.
     */
    @Override
    public String toString() {
        return actionType + objects;
    }

    public static final class Builder {
        private String actionType;
        private final Map<String, ShareOpenGraphObject> objects = new TreeMap<String, ShareOpenGraphObject>();

        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder putObject(String key, ShareOpenGraphObject object) {
            objects.put(key, object);
            return this;
        }

        public ShareOpenGraphAction build() {
            return new ShareOpenGraphAction(this);
        }
    }
}
