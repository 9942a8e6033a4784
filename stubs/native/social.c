/*
 * Stand-in for the game's native side of the Facebook results
 * (com.brilano.social.facebook.ZenFacebookCallback): each call is recorded as one line.
 */
#include "record.h"

JNIEXPORT void JNICALL
Java_com_brilano_social_facebook_ZenFacebookCallback_NativeOnActionResult(JNIEnv *env, jclass cls, jint code, jstring json) {
    record_call(env, "NativeOnActionResult", "io", code, json);
}

JNIEXPORT void JNICALL
Java_com_brilano_social_facebook_ZenFacebookCallback_NativeOnShareResult(JNIEnv *env, jclass cls, jint code, jstring json) {
    record_call(env, "NativeOnShareResult", "io", code, json);
}

JNIEXPORT void JNICALL
Java_com_brilano_social_facebook_ZenFacebookCallback_NativeOnGraphResult(JNIEnv *env, jclass cls, jint code, jstring json, jint nativeCallback) {
    record_call(env, "NativeOnGraphResult", "ioi", code, json, nativeCallback);
}
