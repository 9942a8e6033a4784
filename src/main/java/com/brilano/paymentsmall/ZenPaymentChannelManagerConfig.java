package com.brilano.paymentsmall;

import android.app.Activity;

import com.brilano.payment.v1.ZenPaymentChannelConfigV1;

import java.util.ArrayList;
import java.util.List;

/**
 * What the SDK's caller hands to ZenSDK.AddPaymentChannelsFromConfig for the small manager: the
 * activity the channels work in, the channels to build, and whether payment is enabled.
 */
public class ZenPaymentChannelManagerConfig
{
    public Activity context;
    public List<ZenPaymentChannelConfigV1> channel_configs = new ArrayList<ZenPaymentChannelConfigV1>();
    public boolean enable = false;
}
