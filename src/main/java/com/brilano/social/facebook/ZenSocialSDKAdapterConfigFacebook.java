package com.brilano.social.facebook;

import com.brilano.social.ZenSocialSDKAdapterConfig;

/**
 * Config of the Facebook adapter. It carries no values: ZenSocialSDKFacebook.init reads the
 * Facebook settings from the SDK itself.
 */
public class ZenSocialSDKAdapterConfigFacebook extends ZenSocialSDKAdapterConfig {
}
