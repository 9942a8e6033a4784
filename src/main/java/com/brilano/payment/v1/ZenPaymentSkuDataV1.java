package com.brilano.payment.v1;

/**
 * One product's information as a channel reports it; handed to native code as it is.
 */
public class ZenPaymentSkuDataV1
{
}
