package com.brilano.payment.v1;

import java.util.Map;

/**
 * Receives a channel's results. Result codes: 0 succeeded, 1 failed, 2 cancelled.
 */
public interface ZenPaymentListenerV1
{
    void onPurchaseFinished(int result, ZenPaymentPurchaseDataV1 purchase_data, String message);

    void onVerifyFinished(int result, ZenPaymentPurchaseDataV1 purchase_data, String message);

    void onReceiveProducts(int result, Map<String, ZenPaymentSkuDataV1> sku_data, String message);
}
