package com.brilano.payment.v1;

/**
 * A purchase as a channel reports it; handed to native code as it is.
 */
public class ZenPaymentPurchaseDataV1
{
}
