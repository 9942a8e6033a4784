/*
 * Robolectric tests that call the payment entry points of ZenSDKJNIBridge and check the native
 * callbacks they produce, the error dialog, the receipt stores and whether a purchase reaches a
 * channel. Each test starts the game activity through GameLauncher and clears the recording
 * channel's purchase list. Teardown destroys both the V1 manager and the small manager, so a
 * channel one test configures is gone before the next test. configureBothManagers enables both
 * managers against the activity, with or without one RecordingChannel each. nativeCalls lets
 * queued work finish and then keeps only the payment callbacks.
 */
package com.brilano.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.brilano.payment.v1.ZenPaymentChannelConfigV1;
import com.brilano.payment.v1.ZenPaymentChannelManagerConfigV1;
import com.brilano.payment.v1.ZenPaymentChannelManagerV1;
import com.brilano.payment.v1.ZenPaymentChannelV1;
import com.brilano.payment.v1.ZenPaymentListenerV1;
import com.brilano.payment.v1.ZenPaymentSkuDataV1;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.paymentsmall.utils.ReceiptRecords;
import com.brilano.zensdk.ZenSDK;
import com.brilano.zensdk.ZenSDKJNIBridge;

import net.brilano.GameLauncher;
import net.brilano.SolitaireJS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Both payment managers as this app configures them (payment off, no channel). */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** A channel as an SDK caller would name in its config; it records the purchases that reach it. */
    public static class RecordingChannel implements ZenPaymentChannelV1 {
        /**
         * Static so a test can read it without a handle on any channel instance the managers
         * create from channel_class_name; setUp clears it because static state survives from one
         * test to the next.
         */
        static final List<String> purchases = new ArrayList<String>();
        /**
         * Set only in init, so requestProducts can answer only after the manager has initialised
         * this channel.
         */
        private ZenPaymentListenerV1 listener;

        public void init(ZenPaymentChannelConfigV1 c, Activity a, ZenPaymentListenerV1 l) { listener = l; }
        public void onCreate(Bundle b) { }
        public void onStart() { }
        public void onStop() { }
        public void onPause() { }
        public void onResume() { }
        public boolean onActivityResult(int req, int res, Intent d) { return false; }
        public void onNewIntent(Intent i) { }
        public void onDestroy() { }
        public void purchase(String id) { purchases.add(id); }
        public String getPaymentChannelName() { return "recording"; }
        public List getOwnedProducts() { return new ArrayList(); }
        public void iapAdSuccess(String p, String o, String s) { }

        /**
         * Answers at once with code 0, an empty message and every requested SKU mapped to null;
         * for example ["coins_100"] becomes {coins_100=null}, the map the tests expect in
         * NativeOnReceivedProducts, and duplicate SKUs collapse into one key.
         */
        public void requestProducts(String[] skus) {
            Map<String, ZenPaymentSkuDataV1> found = new HashMap<String, ZenPaymentSkuDataV1>();
            for (String sku : skus) {
                found.put(sku, null);
            }
            listener.onReceiveProducts(0, found, "");
        }
    }

    private SolitaireJS activity;

    @Before
    public void setUp() {
        activity = GameLauncher.start(null);
        RecordingChannel.purchases.clear();
    }

    @After
    public void tearDown() {
        // Drops any channel a test configured, as the activity's destroy does.
        ZenPaymentChannelManagerV1.getInstance().onDestory();
        ZenPaymentChannelManager.getInstance().onDestory();
    }

    /** The payment natives recorded since the last look. */
    private static List<String> nativeCalls() {
        // Idles before reading so that callbacks queued by the calls under test are already
        // recorded.
        GameLauncher.idle();
        List<String> calls = new ArrayList<String>();
        for (String call : GameLauncher.nativeCalls()) {
            // Keeps names starting with NativeDid, NativeCancelled or NativeOnReceived, such as
            // NativeDidFailedTransaction(null, 1), and drops every other recorded native call.
            if (call.matches("Native(Did|Cancelled|OnReceived).*")) {
                calls.add(call);
            }
        }
        return calls;
    }

    private static ZenPaymentChannelConfigV1 recordingChannel() {
        ZenPaymentChannelConfigV1 channel = new ZenPaymentChannelConfigV1();
        // The manager is given the class by name, with selected set to true.
        channel.channel_class_name = RecordingChannel.class.getName();
        channel.selected = true;
        return channel;
    }

    /**
     * Both managers get the same context and enable flag; with withChannel false they are enabled
     * but hold no channel, which is the state the cancelled-purchase test needs.
     */
    private void configureBothManagers(boolean withChannel) {
        ZenPaymentChannelManagerConfigV1 v1 = new ZenPaymentChannelManagerConfigV1();
        v1.context = activity;
        v1.enable = true;
        ZenPaymentChannelManagerConfig small = new ZenPaymentChannelManagerConfig();
        small.context = activity;
        small.enable = true;
        if (withChannel) {
            v1.channel_configs.add(recordingChannel());
            small.channel_configs.add(recordingChannel());
        }
        ZenSDK.AddPaymentChannelsFromConfig(v1);
        ZenSDK.AddPaymentChannelsFromConfig(small);
    }

    @Test
    public void purchaseAndConsumeReportFailuresWhilePaymentIsOff() {
        // With no config at all, payment is off: each purchase, V1 or small, reports a failed
        // transaction with null and 1, and consume reports a failed consume naming the product.
        ZenSDKJNIBridge.PurchaseV1("coins_100");
        ZenSDKJNIBridge.Purchase("coins_100");
        ZenSDKJNIBridge.Consume("coins_100");
        assertEquals(Arrays.asList("NativeDidFailedTransaction(null, 1)", "NativeDidFailedTransaction(null, 1)",
                "NativeDidFailedConsume(coins_100)"), nativeCalls());
    }

    @Test
    public void productsAreAskedOfTheChannelsAndTheSmallManagersGateway() {
        ZenSDKJNIBridge.GetProductsInfoV1(new String[] {"coins_100"});
        ZenSDKJNIBridge.GetProductsInfo("[\"coins_100\"]", "recording");
        assertEquals("no channel, no answer", 0, nativeCalls().size());

        configureBothManagers(true);
        ZenSDKJNIBridge.GetProductsInfoV1(new String[] {"coins_100"});
        assertEquals(Arrays.asList("NativeOnReceivedProducts({coins_100=null})"), nativeCalls());
        // Of these three requests only the one naming the recording gateway with valid JSON
        // reaches the channel; the other gateway and the non-JSON list produce no callback.
        ZenSDKJNIBridge.GetProductsInfo("[\"coins_100\",\"coins_500\"]", "recording");
        ZenSDKJNIBridge.GetProductsInfo("[\"coins_100\"]", "other_gateway");
        ZenSDKJNIBridge.GetProductsInfo("not json", "recording");
        List<String> calls = nativeCalls();
        assertEquals(calls.toString(), 1, calls.size());
        // Either key order is accepted because the channel collects the SKUs in a HashMap, which
        // has no fixed order.
        assertTrue(calls.get(0), calls.get(0).matches("NativeOnReceivedProducts\\(\\{coins_(100|500)=null, coins_(100|500)=null\\}\\)"));
    }

    @Test
    public void enabledV1WithNoChannelShowsTheErrorAndReportsCancelled() {
        // Enabled managers with an empty channel list.
        configureBothManagers(false);
        ZenSDKJNIBridge.PurchaseV1("coins_100");

        assertEquals(Arrays.asList("NativeCancelledTransaction(null)"), nativeCalls());
        // The dialog's title and positive button use the error strings from the thirdparty
        // resources.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(com.brilano.thirdparty.R.string.error_title),
                shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(com.brilano.thirdparty.R.string.error_button),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void receiptListsComeFromTheStoredReceiptsAndAnEmptyHistory() {
        // Stores one receipt under the small manager's records tag; the unverified list reads it
        // back as {req1=receipt1}, while the recent history list comes back empty.
        new ReceiptRecords(activity, ZenPaymentChannelManager.RECEIPT_RECORDS_TAG).addReceipt("req1", "receipt1");
        ZenSDKJNIBridge.GetUnverifiedReceiptList();
        ZenSDKJNIBridge.GetRecentHistoryReceiptList();
        assertEquals(Arrays.asList("NativeOnReceivedUnverifiedReceiptList({req1=receipt1})",
                "NativeOnReceivedRecentHistoryReceiptList([])"), nativeCalls());
    }

    @Test
    public void v1ReceiptRecordsStoreAnIntOnANewInstance() {
        // The anonymous subclass calls putInt and getInt from its initializer block, inside the
        // class, and checks that a value written on an instance reads back from that same
        // instance.
        new com.brilano.payment.v1.utils.ReceiptRecords(activity, "v1records") {
            {
                putInt("count", 3);
                assertEquals(3, getInt("count", 0));
            }
        };
    }

    @Test
    public void serviceStateAnswersFalseWithoutAChannel() {
        // Without a channel both service queries answer false, and reconnectService sends no
        // payment callback.
        assertFalse(ZenSDKJNIBridge.isSubscriptionsSupported());
        assertFalse(ZenSDKJNIBridge.isPurchaseServiceValid());
        ZenSDKJNIBridge.reconnectService();
        assertEquals(0, nativeCalls().size());

        configureBothManagers(true);
        // Once configured the service is valid and a single small-manager purchase reaches the
        // recording channel exactly once; idle runs before the list is read.
        assertTrue(ZenSDKJNIBridge.isPurchaseServiceValid());
        ZenSDKJNIBridge.Purchase("coins_100");
        GameLauncher.idle();
        assertEquals(Arrays.asList("coins_100"), RecordingChannel.purchases);
    }
}
