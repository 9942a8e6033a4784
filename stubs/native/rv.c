/*
 * Stand-in for the game's native side: the rewarded-video callbacks of ZenRvAdListener. Each
 * records its call as one line; none returns a value.
 */
#include "record.h"

JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRvAdShow(JNIEnv *env, jclass cls, jstring partner, jstring unitId, jint waitMs) {
    record_call(env, "OnRvAdShow", "ooi", partner, unitId, waitMs);
}

JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRvAdLoaded(JNIEnv *env, jclass cls, jstring partner, jstring unitId, jint loadMs) {
    record_call(env, "OnRvAdLoaded", "ooi", partner, unitId, loadMs);
}

JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRvAdLoadFailed(JNIEnv *env, jclass cls, jstring partner, jstring unitId) {
    record_call(env, "OnRvAdLoadFailed", "oo", partner, unitId);
}

JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRvAdOpened(JNIEnv *env, jclass cls, jstring partner, jstring unitId) {
    record_call(env, "OnRvAdOpened", "oo", partner, unitId);
}

JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRvAdClicked(JNIEnv *env, jclass cls, jstring partner, jstring unitId, jint clickMs) {
    record_call(env, "OnRvAdClicked", "ooi", partner, unitId, clickMs);
}

JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRvAdRewarded(JNIEnv *env, jclass cls, jstring partner, jstring unitId, jstring rewardName, jint rewardAmount) {
    record_call(env, "OnRvAdRewarded", "oooi", partner, unitId, rewardName, rewardAmount);
}

JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRvAdClosed(JNIEnv *env, jclass cls, jstring partner, jstring unitId) {
    record_call(env, "OnRvAdClosed", "oo", partner, unitId);
}

JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRvAdNotReady(JNIEnv *env, jclass cls) {
    record_call(env, "OnRvAdNotReady", "");
}

