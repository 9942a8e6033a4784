package com.brilano.payment.v1;

/**
 * Names one channel class to build, and whether it is the selected or the default channel.
 */
public class ZenPaymentChannelConfigV1
{
    public String channel_class_name;
    public boolean selected = false;
    public boolean is_default = false;
}
