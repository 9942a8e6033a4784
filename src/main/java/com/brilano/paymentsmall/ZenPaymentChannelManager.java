/*
 * Calls must come in order: getInstance creates the singleton, then createChannelsFromConfig fills
 * the channel list, picks the channel and sets the enable flag. Before that, payment is disabled,
 * so purchase reports a failure. Channels answer through the three ZenPaymentListenerV1 methods,
 * which map the result code to one of the native methods. onDestory runs each channel's onDestroy
 * and drops the singleton, so the next getInstance starts empty.
 */
package com.brilano.paymentsmall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.brilano.payment.v1.ZenPaymentChannelConfigV1;
import com.brilano.payment.v1.ZenPaymentChannelV1;
import com.brilano.payment.v1.ZenPaymentListenerV1;
import com.brilano.payment.v1.ZenPaymentPurchaseDataV1;
import com.brilano.payment.v1.ZenPaymentSkuDataV1;
import com.brilano.paymentsmall.utils.ReceiptRecords;
import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that owns the payment channels of the small payment API, forwards Activity lifecycle
 * events to all of them, and sends purchase, product, consume and receipt results to native code
 * on the GL thread. Built like ZenPaymentChannelManagerV1, with the same channel type.
 */
public class ZenPaymentChannelManager implements ZenPaymentListenerV1
{
    private static String TAG = "zenpaymentchannelmanager";
    // The SharedPreferences file (kept through ReceiptRecords) of the receipts waiting for
    // verification.
    public static final String RECEIPT_RECORDS_TAG = "com.brilano.paymentsmall.ReceiptRecords";

    /**
     * Holds each channel that was built and initialised without throwing, in config order;
     * lifecycle events and activity results reach the channels in this order.
     */
    private List<ZenPaymentChannelV1> m_channels;
    /**
     * Used by purchase and getRecentHistoryReceiptList. It is null when no config was marked
     * selected or default, or when those channels failed to build.
     */
    private ZenPaymentChannelV1 m_selected_channel = null;
    /**
     * Gates purchase, the history list and isPurchaseServiceValid; it stays false until
     * createChannelsFromConfig copies config.enable.
     */
    private Boolean m_enable = false;

    private static ZenPaymentChannelManager s_instance = null;

    /**
     * The Activity from the config; the error dialog in purchase is built on it. It is null before
     * createChannelsFromConfig runs.
     */
    private Activity m_context;

    private ZenPaymentChannelManager()
    {
        m_channels = new ArrayList<ZenPaymentChannelV1>();
        m_enable = false;
    }

    /**
     * should be called in UI thread for the thread safety of s_instance initializing
     */
    public static ZenPaymentChannelManager getInstance()
    {
        if (s_instance == null) {
            s_instance = new ZenPaymentChannelManager();
        }
        return s_instance;
    }

    public void createChannelsFromConfig(ZenPaymentChannelManagerConfig config)
    {
        // Kept apart so that a selected channel wins over a default one, whatever their order in
        // the list.
        ZenPaymentChannelV1 default_channel = null;

        m_context = config.context;

        for (ZenPaymentChannelConfigV1 channel_config : config.channel_configs) {
            try {
                // The named class must be on the classpath, have a public no-arg constructor and
                // implement ZenPaymentChannelV1. A missing class, a failing constructor, a
                // ClassCastException or an exception from init is caught below, and that channel
                // is never added.
                ZenPaymentChannelV1 channel = (ZenPaymentChannelV1) Class.forName(channel_config.channel_class_name).newInstance();
                channel.init(channel_config, m_context, this);

                m_channels.add(channel);

                // Among several selected configs the last one built wins, and the same holds for
                // defaults. A config marked both selected and default counts only as selected.
                if (channel_config.selected) {
                    m_selected_channel = channel;
                } else if (channel_config.is_default) {
                    default_channel = channel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example: A (default) and B (selected) pick B; A (default) alone picks A; with neither
        // flag the result is null, and purchase then shows the error dialog.
        if (m_selected_channel == null) {
            m_selected_channel = default_channel;
        }
        // Runs even when every channel failed to build, so payment can be enabled with no channel
        // to buy through.
        setEnable(config.enable);
    }

    public boolean CanPurchase()
    {
        return m_enable;
    }

    public void setEnable(Boolean enable)
    {
        m_enable = enable;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        for (ZenPaymentChannelV1 channel : m_channels) {
            channel.onCreate(savedInstanceState);
        }
    }

    public void onStart()
    {
        for (ZenPaymentChannelV1 channel : m_channels) {
            channel.onStart();
        }
    }

    public void onStop()
    {
        for (ZenPaymentChannelV1 channel : m_channels) {
            channel.onStop();
        }
    }

    public void onPause()
    {
        for (ZenPaymentChannelV1 channel : m_channels) {
            channel.onPause();
        }
    }

    public void onResume()
    {
        for (ZenPaymentChannelV1 channel : m_channels) {
            channel.onResume();
        }
    }

    /**
     * Stops at the first channel that claims the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Channels are asked in list order; a later channel never sees a result that an earlier
        // one returned true for.
        for (ZenPaymentChannelV1 channel : m_channels) {
            if (channel.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    public void onNewIntent(Intent intent)
    {
        for (ZenPaymentChannelV1 channel : m_channels) {
            channel.onNewIntent(intent);
        }
    }

    /**
     * Clearing s_instance makes the next getInstance build a fresh manager with no channels and
     * payment disabled.
     */
    public void onDestory()
    {
        for (ZenPaymentChannelV1 channel : m_channels) {
            channel.onDestroy();
        }
        // SDK unInitialize
        s_instance = null;
    }

    /**
     * Asks the channels named pay_gw for the products; with no such channel nothing is asked and
     * native code gets no answer.
     */
    public void requestProducts(final String[] skus, String pay_gw)
    {
        for (ZenPaymentChannelV1 channel : m_channels) {
            // This ignores the enable flag and the selected channel. Every channel with this name
            // is asked, so duplicate names would each answer through onReceiveProducts.
            if (channel.getPaymentChannelName().equals(pay_gw)) {
                channel.requestProducts(skus);
            }
        }
    }

    public void purchase(String product_id)
    {
        // The enable check comes first, so a disabled manager reports failure even when a channel
        // is selected.
        if (!CanPurchase()) {
            // 1: failed
            onPurchaseFinished(1, null, "payment is not enabled");
        } else if (m_selected_channel != null) {
            m_selected_channel.purchase(product_id);
            ZenLog.print(TAG, "Buy using " + m_selected_channel.getPaymentChannelName());
        } else {
            ZenLog.print(TAG, "Cannot find suitable payment channel");
            // An exception while building or showing the dialog is only logged. The finally block
            // still reports the cancel, so native code hears back whether the dialog appeared or
            // not.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
                builder.setMessage(m_context.getString(R.string.error_iap));
                builder.setTitle(m_context.getString(R.string.error_title));
                builder.setPositiveButton(m_context.getString(R.string.error_button), null);
                builder.setCancelable(true);
                builder.create().show();
            } catch (Exception e) {
                ZenLog.print(TAG, e.getMessage());
            } finally {
                // 2: cancelled
                onPurchaseFinished(2, null, "no payment channel");
            }
        }
    }

    /**
     * The channels have no consume operation, so a consume always reports a failure to native
     * code.
     */
    public void consume(final String product_id)
    {
        ZenLog.print(TAG, "Cannot consume " + product_id + ": no payment channel consumes");
        // Posted like every other native call here, so native code receives the failure later on
        // the GL thread, not from inside consume.
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                NativeDidFailedConsume(product_id);
            }
        });
    }

    /**
     * Sends the stored receipts that still wait for verification, request id to receipt.
     */
    public void getUnverifiedReceiptList()
    {
        // Uses the activity from ZenSDK, not m_context. The map is filled on this thread before it
        // is handed to the GL thread; with nothing stored, an empty map is sent.
        ReceiptRecords records = new ReceiptRecords(ZenSDK.getActivity(), RECEIPT_RECORDS_TAG);
        final Map<String, String> receipts = new HashMap<String, String>();
        for (String request_id : records.getAllRequestIds()) {
            receipts.put(request_id, records.getReceipt(request_id));
        }
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                NativeOnReceivedUnverifiedReceiptList(receipts);
            }
        });
    }

    /**
     * Sends the products owned through the chosen channel; the list is empty when payment is off
     * or no channel is chosen.
     */
    public void getRecentHistoryReceiptList()
    {
        // A raw List, because the element type is whatever the channel's getOwnedProducts returns.
        final List receipts = new ArrayList();
        if (CanPurchase() && m_selected_channel != null) {
            receipts.addAll(m_selected_channel.getOwnedProducts());
        }
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                NativeOnReceivedRecentHistoryReceiptList(receipts);
            }
        });
    }

    /**
     * The channels offer no subscriptions.
     */
    public boolean isSubscriptionsSupported()
    {
        return false;
    }

    public boolean isPurchaseServiceValid()
    {
        // Same two conditions as the history list: payment enabled and a channel chosen.
        return CanPurchase() && m_selected_channel != null;
    }

    /**
     * The channels keep no service connection of their own here, so there is nothing to restart.
     */
    public void reconnectService()
    {
        ZenLog.print(TAG, "reconnectService: no purchase service to reconnect");
    }

    @Override
    public void onPurchaseFinished(final int result, final ZenPaymentPurchaseDataV1 purchase_data, String message)
    {
        // The message is not passed on; native code gets only the purchase data and, for failures,
        // the result code.
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                // 0: succeeded, 1: failed, 2: cancelled
                switch (result) {
                    // Result codes other than 0, 1 and 2 match no case, so native code gets no
                    // callback for them.
                    case 0:
                        NativeDidCompleteTransactionLocally(purchase_data);
                        break;
                    case 1:
                        // result is always 1 in this case, so the failure code that native code
                        // receives is 1.
                        NativeDidFailedTransaction(purchase_data, result);
                        break;
                    case 2:
                        NativeCancelledTransaction(purchase_data);
                        break;
                }
            }
        });
    }

    @Override
    public void onVerifyFinished(final int result, final ZenPaymentPurchaseDataV1 purchase_data, String message)
    {
        // Only a successful verification reaches native code; a failed or cancelled one produces
        // no native callback at all.
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                // 0: succeeded
                if (result == 0) {
                    NativeDidCompleteTransactionAndVerifySucceed(purchase_data);
                }
            }
        });
    }

    @Override
    public void onReceiveProducts(final int result, final Map<String, ZenPaymentSkuDataV1> sku_data, String message)
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                // result and message are dropped, so native code cannot tell a failed request from
                // a successful one except by the map it is given.
                NativeOnReceivedProducts(sku_data);
            }
        });
    }

    /**
     * These are bound through JNI to the game's native library; each one is called only from a
     * Runnable posted to the GL thread.
     */
    private static native void NativeDidCompleteTransactionLocally(ZenPaymentPurchaseDataV1 data);

    private static native void NativeDidCompleteTransactionAndVerifySucceed(ZenPaymentPurchaseDataV1 data);

    private static native void NativeDidFailedTransaction(ZenPaymentPurchaseDataV1 data, int iap_result);

    private static native void NativeCancelledTransaction(ZenPaymentPurchaseDataV1 data);

    private static native void NativeOnReceivedProducts(Map<String, ZenPaymentSkuDataV1> sku_data);

    private static native void NativeDidFailedConsume(String product_id);

    private static native void NativeOnReceivedUnverifiedReceiptList(Map<String, String> receipts);

    private static native void NativeOnReceivedRecentHistoryReceiptList(List receipts);
}
