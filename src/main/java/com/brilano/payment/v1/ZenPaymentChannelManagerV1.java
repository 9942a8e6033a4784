/*
 * Builds payment channels by reflection from configuration, passes Android activity lifecycle
 * events to each of them, and sends purchases to the one selected channel.
 * createChannelsFromConfig sets the activity that addChannelFromConfig and the error dialog in
 * purchase rely on, so it is meant to run first. Channels report back through the listener
 * methods, which post work to the GL thread with ZenSDK.AsyncRunOnGLThread and then call static
 * native methods. The shared instance lives in s_instance until onDestory clears it.
 */
package com.brilano.payment.v1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZenPaymentChannelManagerV1 implements ZenPaymentListenerV1
{
    private static String TAG = "zenpaymentchannelmanager";
    private List<ZenPaymentChannelV1> m_channels;
    private ZenPaymentChannelV1 m_selected_channel = null;
    /**
     * Gate checked by purchase; it starts false, so purchases report result 1 until
     * createChannelsFromConfig or setEnable turns it on.
     */
    private Boolean m_enable = false;

    /**
     * Created lazily by getInstance and set back to null by onDestory, so the next getInstance
     * builds a new manager with an empty channel list.
     */
    private static ZenPaymentChannelManagerV1 s_instance = null;

    /**
     * Set by createChannelsFromConfig and handed to each channel's init and to the error dialog;
     * it stays null until that call.
     */
    private Activity m_context;

    private ZenPaymentChannelManagerV1()
    {
        m_channels = new ArrayList<ZenPaymentChannelV1>();
        m_enable = false;
    }

    /**
     * should be called in UI thread for the thread safety of s_instance initializing
     */
    public static ZenPaymentChannelManagerV1 getInstance()
    {
        // The check and the assignment are not synchronized, which is why the method comment asks
        // for the UI thread.
        if (s_instance == null) {
            s_instance = new ZenPaymentChannelManagerV1();
        }
        return s_instance;
    }

    public void createChannelsFromConfig(ZenPaymentChannelManagerConfigV1 config)
    {
        ZenPaymentChannelV1 default_channel = null;

        m_context = config.context;

        for (ZenPaymentChannelConfigV1 channel_config : config.channel_configs) {
            try {
                // The class must have a public no-argument constructor and implement
                // ZenPaymentChannelV1; any exception here or in init is printed, that channel is
                // skipped and the loop goes on.
                ZenPaymentChannelV1 channel = (ZenPaymentChannelV1) Class.forName(channel_config.channel_class_name).newInstance();
                channel.init(channel_config, m_context, this);

                registerNewPaymentChannel(channel);

                // A channel marked both selected and default counts only as selected; when several
                // are marked, the last one in the list wins, and a selection left from an earlier
                // call stays unless this config selects another.
                if (channel_config.selected) {
                    m_selected_channel = channel;
                } else if (channel_config.is_default) {
                    default_channel = channel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The default is used only when nothing was selected; with neither flag set, the selection
        // stays null and purchase shows the no-channel dialog.
        if (m_selected_channel == null) {
            m_selected_channel = default_channel;
        }
        setEnable(config.enable);
    }

    public void addChannelFromConfig(ZenPaymentChannelConfigV1 config)
    {
        try {
            // Uses the activity stored by createChannelsFromConfig; a default channel here takes
            // over only when no channel is selected yet.
            ZenPaymentChannelV1 channel = (ZenPaymentChannelV1) Class.forName(config.channel_class_name).newInstance();
            channel.init(config, m_context, this);

            registerNewPaymentChannel(channel);

            if (config.selected) {
                m_selected_channel = channel;
            } else if (config.is_default && m_selected_channel == null) {
                m_selected_channel = channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerNewPaymentChannel(ZenPaymentChannelV1 channel)
    {
        m_channels.add(channel);
    }

    /**
     * Reflects only the enable flag, not whether a channel is selected.
     */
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

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (ZenPaymentChannelV1 channel : m_channels) {
            // Channels are asked in registration order; the first one that returns true takes the
            // result and later channels are not asked.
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

    public void onDestory()
    {
        for (ZenPaymentChannelV1 channel : m_channels) {
            // The singleton reference is dropped after the channels are told, so the next
            // getInstance starts from scratch.
            channel.onDestroy();
        }
        // SDK unInitialize
        s_instance = null;
    }

    // use the skus to receive the product informations from the paychannels
    public void requestProducts(final String[] skus)
    {
        // Every registered channel gets the skus, not just the selected one, and each answers
        // separately through onReceiveProducts.
        for (ZenPaymentChannelV1 channel : m_channels) {
            channel.requestProducts(skus);
        }
    }

    public void purchase(String product_id)
    {
        // Three outcomes: disabled reports failure, a selected channel handles the purchase, and
        // otherwise an error dialog is shown and cancellation reported.
        if (!CanPurchase()) {
            // 1: failed
            onPurchaseFinished(1, null, "payment is not enabled");
        } else if (m_selected_channel != null) {
            m_selected_channel.purchase(product_id);
            ZenLog.print(TAG, "Buy using " + m_selected_channel.getPaymentChannelName());
        } else {
            ZenLog.print(TAG, "Cannot find suitable payment channel");
            try {
                // If building or showing the dialog throws (for example with a null activity), the
                // message is logged and the finally block still reports the cancellation.
                AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
                builder.setMessage("zenpayment: no payment channel\n");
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

    public List getOwnedProducts()
    {
        // Callers must handle null when no channel is selected.
        if (m_selected_channel == null) {
            return null;
        } else {
            return m_selected_channel.getOwnedProducts();
        }
    }

    public void onInAppPurchaseSuccess(String productId, String orderId, String signedData)
    {
        // Forwarded only to the selected channel; with none, the call is dropped.
        if (m_selected_channel != null) {
            m_selected_channel.iapAdSuccess(productId, orderId, signedData);
        }
    }

    @Override
    public void onPurchaseFinished(final int result, final ZenPaymentPurchaseDataV1 purchase_data, String message)
    {
        // Native handlers run on the GL thread rather than the caller's; a result code other than
        // 0, 1 or 2 reaches no native method.
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run()
            {
                // 0: succeeded, 1: failed, 2: cancelled
                switch (result) {
                    case 0:
                        NativeDidCompleteTransactionLocally(purchase_data);
                        break;
                    case 1:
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
                // The result code and message are not passed on; sku_data is forwarded as
                // received, whatever the result.
                NativeOnReceivedProducts(sku_data);
            }
        });
    }

    protected static native void NativeDidCompleteTransactionLocally(ZenPaymentPurchaseDataV1 data);

    protected static native void NativeDidCompleteTransactionAndVerifySucceed(ZenPaymentPurchaseDataV1 data);

    protected static native void NativeDidFailedTransaction(ZenPaymentPurchaseDataV1 data, int iap_result);

    protected static native void NativeCancelledTransaction(ZenPaymentPurchaseDataV1 data);

    protected static native void NativeOnReceivedProducts(Map<String, ZenPaymentSkuDataV1> sku_data);
}
