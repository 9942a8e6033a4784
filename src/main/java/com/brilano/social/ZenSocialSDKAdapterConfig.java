package com.brilano.social;

/**
 * Base type of the configs handed to {@link ZenSocialSDKAdapter#init}; each social SDK has its
 * own subclass.
 */
public class ZenSocialSDKAdapterConfig {
}
