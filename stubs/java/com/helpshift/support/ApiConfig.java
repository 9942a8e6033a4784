/*
 * Stand-in for Helpshift's com.helpshift.support.ApiConfig: the options of one support screen
 * (only the custom metadata is used by the app).
 */
package com.helpshift.support;

public class ApiConfig {
    private final Metadata mCustomMetadata;

    private ApiConfig(Metadata customMetadata) {
        mCustomMetadata = customMetadata;
    }

    public Metadata getCustomMetadata() {
        return mCustomMetadata;
    }

    public static class Builder {
        private Metadata mCustomMetadata;

        public Builder setCustomMetadata(Metadata metadata) {
            mCustomMetadata = metadata;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(mCustomMetadata);
        }
    }
}
