/*
 * Stand-in for the game's native side: the callbacks that com.brilano.zensdk.ZenSDK reports to
 * the game (account picker result, share result, domain check, rewarded video events). Each one
 * records its call; none returns a value.
 */
#include "record.h"

JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnAccountPickerResult(JNIEnv *env, jclass cls, jint result, jstring account) {
    record_call(env, "OnAccountPickerResult", "io", result, account);
}

JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnNativeShareResult(JNIEnv *env, jclass cls, jint code, jstring app) {
    record_call(env, "OnNativeShareResult", "io", code, app);
}

JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnIsDomainAvailable(JNIEnv *env, jclass cls, jstring host, jboolean available) {
    record_call(env, "OnIsDomainAvailable", "oz", host, (int) available);
}

JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnRewardedVideoFinished(JNIEnv *env, jclass cls) {
    record_call(env, "OnRewardedVideoFinished", "");
}

JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnRewardedVideoBegin(JNIEnv *env, jclass cls) {
    record_call(env, "OnRewardedVideoBegin", "");
}

JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnRewardedVideoEnd(JNIEnv *env, jclass cls) {
    record_call(env, "OnRewardedVideoEnd", "");
}
