/*
 * Stand-in for the game's native side of the interstitial/banner ad layer: ZenAdManager's
 * natives, ZenSDKAdChannel's show result and ZenInterstitialAdListener's events. Each records
 * its call.
 */
#include "record.h"

/* ZenAdManager */
JNIEXPORT void JNICALL Java_com_brilano_ad_ZenAdManager_OnRegisterAdChannel(JNIEnv *env, jclass cls, jstring channelName, jint cacheFlags, jboolean supportCrossPromotion, jboolean needReloadCache) {
    record_call(env, "OnRegisterAdChannel", "oizz", channelName, cacheFlags, supportCrossPromotion, needReloadCache);
}

/* The game always lets an ad that was asked for while loading show as soon as it is loaded:
 * answers true every time. */
JNIEXPORT jboolean JNICALL Java_com_brilano_ad_ZenAdManager_CanShowAdImmediately(JNIEnv *env, jclass cls) {
    record_call(env, "CanShowAdImmediately", "");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_brilano_ad_ZenAdManager_buglyLog(JNIEnv *env, jclass cls, jstring content) {
    record_call(env, "buglyLog", "o", content);
}

/* ZenSDKAdChannel */
JNIEXPORT void JNICALL Java_com_brilano_ad_ZenSDKAdChannel_OnAdFinished(JNIEnv *env, jclass cls, jstring channelName, jint flag, jint result) {
    record_call(env, "OnAdFinished", "oii", channelName, flag, result);
}

/* ZenInterstitialAdListener: interstitials */
JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnTryLoadAd(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnTryLoadAd", "oo", channelName, unitId);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnLoadAdSucceeded(JNIEnv *env, jclass cls, jstring channelName, jstring unitId, jint loadMs) {
    record_call(env, "OnLoadAdSucceeded", "ooi", channelName, unitId, loadMs);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnLoadAdFailed(JNIEnv *env, jclass cls, jstring channelName, jstring unitId, jstring error) {
    record_call(env, "OnLoadAdFailed", "ooo", channelName, unitId, error);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnShowAdFailed(JNIEnv *env, jclass cls, jstring channelName, jint flag) {
    record_call(env, "OnShowAdFailed", "oi", channelName, flag);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnShowAdSucceeded(JNIEnv *env, jclass cls, jstring channelName, jint flag, jstring unitId, jintArray loadedUnits) {
    record_call(env, "OnShowAdSucceeded", "oioa", channelName, flag, unitId, loadedUnits);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnAdShow(JNIEnv *env, jclass cls, jstring channelName, jstring unitId, jint cachedMs) {
    record_call(env, "OnAdShow", "ooi", channelName, unitId, cachedMs);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnAdShowSucceed(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnAdShowSucceed", "oo", channelName, unitId);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnAdClosed(JNIEnv *env, jclass cls, jstring channelName, jstring unitId, jint shownMs) {
    record_call(env, "OnAdClosed", "ooi", channelName, unitId, shownMs);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnClickAd(JNIEnv *env, jclass cls, jstring channelName, jstring unitId, jint msSinceShow) {
    record_call(env, "OnClickAd", "ooi", channelName, unitId, msSinceShow);
}

/* ZenInterstitialAdListener: banners */
JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnBannerLoad(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnBannerLoad", "oo", channelName, unitId);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnBannerLoadSucceeded(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnBannerLoadSucceeded", "oo", channelName, unitId);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnBannerShow(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnBannerShow", "oo", channelName, unitId);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnBannerShowSucceeded(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnBannerShowSucceeded", "oo", channelName, unitId);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnBannerHide(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnBannerHide", "oo", channelName, unitId);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnBannerClick(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnBannerClick", "oo", channelName, unitId);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnBannerClosed(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnBannerClosed", "oo", channelName, unitId);
}

JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_OnBannerTime(JNIEnv *env, jclass cls, jint totalTime, jint healthyTime) {
    record_call(env, "OnBannerTime", "ii", totalTime, healthyTime);
}
