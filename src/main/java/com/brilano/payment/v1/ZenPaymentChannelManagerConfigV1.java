package com.brilano.payment.v1;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the SDK's caller hands to ZenSDK.AddPaymentChannelsFromConfig: the activity the channels
 * work in, the channels to build, and whether payment is enabled.
 */
public class ZenPaymentChannelManagerConfigV1
{
    public Activity context;
    public List<ZenPaymentChannelConfigV1> channel_configs = new ArrayList<ZenPaymentChannelConfigV1>();
    public boolean enable = false;
}
