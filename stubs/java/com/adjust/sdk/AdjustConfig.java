/*
 * Stand-in for the Adjust SDK 4.x com.adjust.sdk.AdjustConfig: app token, environment and app
 * secret.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    private final String appToken;
    private final String environment;
    private String appSecret;

    /**
     * Ignores the context, which the real Adjust AdjustConfig keeps for the SDK.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
        appSecret = secretId + "," + info1 + "," + info2 + "," + info3 + "," + info4;
    }

    @Override
    public String toString() {
        return "appToken=" + appToken + ", environment=" + environment + ", secret=" + appSecret;
    }
}
