/*
 * Stand-in for the game's native side of payment: the natives of
 * com.brilano.payment.v1.ZenPaymentChannelManagerV1 and com.brilano.paymentsmall.ZenPaymentChannelManager.
 * Each records its call (see record.h); none returns a value.
 */
#include "record.h"

/* com.brilano.payment.v1.ZenPaymentChannelManagerV1 */

JNIEXPORT void JNICALL
Java_com_brilano_payment_v1_ZenPaymentChannelManagerV1_NativeDidCompleteTransactionLocally(JNIEnv *env, jclass clazz, jobject data) {
    record_call(env, "NativeDidCompleteTransactionLocally", "o", data);
}

JNIEXPORT void JNICALL
Java_com_brilano_payment_v1_ZenPaymentChannelManagerV1_NativeDidCompleteTransactionAndVerifySucceed(JNIEnv *env, jclass clazz, jobject data) {
    record_call(env, "NativeDidCompleteTransactionAndVerifySucceed", "o", data);
}

JNIEXPORT void JNICALL
Java_com_brilano_payment_v1_ZenPaymentChannelManagerV1_NativeDidFailedTransaction(JNIEnv *env, jclass clazz, jobject data, jint iap_result) {
    record_call(env, "NativeDidFailedTransaction", "oi", data, iap_result);
}

JNIEXPORT void JNICALL
Java_com_brilano_payment_v1_ZenPaymentChannelManagerV1_NativeCancelledTransaction(JNIEnv *env, jclass clazz, jobject data) {
    record_call(env, "NativeCancelledTransaction", "o", data);
}

JNIEXPORT void JNICALL
Java_com_brilano_payment_v1_ZenPaymentChannelManagerV1_NativeOnReceivedProducts(JNIEnv *env, jclass clazz, jobject sku_data) {
    record_call(env, "NativeOnReceivedProducts", "o", sku_data);
}

/* com.brilano.paymentsmall.ZenPaymentChannelManager */

JNIEXPORT void JNICALL
Java_com_brilano_paymentsmall_ZenPaymentChannelManager_NativeDidCompleteTransactionLocally(JNIEnv *env, jclass clazz, jobject data) {
    record_call(env, "NativeDidCompleteTransactionLocally", "o", data);
}

JNIEXPORT void JNICALL
Java_com_brilano_paymentsmall_ZenPaymentChannelManager_NativeDidCompleteTransactionAndVerifySucceed(JNIEnv *env, jclass clazz, jobject data) {
    record_call(env, "NativeDidCompleteTransactionAndVerifySucceed", "o", data);
}

JNIEXPORT void JNICALL
Java_com_brilano_paymentsmall_ZenPaymentChannelManager_NativeDidFailedTransaction(JNIEnv *env, jclass clazz, jobject data, jint iap_result) {
    record_call(env, "NativeDidFailedTransaction", "oi", data, iap_result);
}

JNIEXPORT void JNICALL
Java_com_brilano_paymentsmall_ZenPaymentChannelManager_NativeCancelledTransaction(JNIEnv *env, jclass clazz, jobject data) {
    record_call(env, "NativeCancelledTransaction", "o", data);
}

JNIEXPORT void JNICALL
Java_com_brilano_paymentsmall_ZenPaymentChannelManager_NativeOnReceivedProducts(JNIEnv *env, jclass clazz, jobject sku_data) {
    record_call(env, "NativeOnReceivedProducts", "o", sku_data);
}

JNIEXPORT void JNICALL
Java_com_brilano_paymentsmall_ZenPaymentChannelManager_NativeDidFailedConsume(JNIEnv *env, jclass clazz, jstring product_id) {
    record_call(env, "NativeDidFailedConsume", "o", product_id);
}

JNIEXPORT void JNICALL
Java_com_brilano_paymentsmall_ZenPaymentChannelManager_NativeOnReceivedUnverifiedReceiptList(JNIEnv *env, jclass clazz, jobject receipts) {
    record_call(env, "NativeOnReceivedUnverifiedReceiptList", "o", receipts);
}

JNIEXPORT void JNICALL
Java_com_brilano_paymentsmall_ZenPaymentChannelManager_NativeOnReceivedRecentHistoryReceiptList(JNIEnv *env, jclass clazz, jobject receipts) {
    record_call(env, "NativeOnReceivedRecentHistoryReceiptList", "o", receipts);
}
