package com.brilano.payment.v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * One payment channel, named by ZenPaymentChannelConfigV1.channel_class_name and built by
 * reflection, so an implementation needs a public no-arg constructor. Purchase, verify and product
 * results go back through the listener given to init.
 */
public interface ZenPaymentChannelV1
{
    void init(ZenPaymentChannelConfigV1 config, Activity context, ZenPaymentListenerV1 listener);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    /**
     * Returns true when this channel handled the result.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onDestroy();

    /**
     * Answers later through ZenPaymentListenerV1.onReceiveProducts.
     */
    void requestProducts(String[] skus);

    /**
     * Answers later through ZenPaymentListenerV1.onPurchaseFinished, then onVerifyFinished.
     */
    void purchase(String product_id);

    String getPaymentChannelName();

    List getOwnedProducts();

    void iapAdSuccess(String productId, String orderId, String signedData);
}
