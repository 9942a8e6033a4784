package com.brilano.social.facebook;

import com.brilano.social.ZenSocialManager;

/**
 * Hands the Facebook results to the game's native side. Login and dialog results arrive on the UI
 * thread and are moved to the GL thread here; Graph results already arrive on the GL thread
 * (ZenSocialSDKFacebook.api posts them there).
 */
public class ZenFacebookCallback {

    /**
     * Login result: 0 ok with {"permissions":[..],"accessToken":".."}, 1 error, 2 cancelled.
     */
    public static void onActionResult(final int code, final String json) {
        ZenSocialManager.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeOnActionResult(code, json);
            }
        });
    }

    /**
     * Share, message, game request and invite result: 0 ok, 1 error or cancelled.
     */
    public static void onShareResult(final int code, final String json) {
        ZenSocialManager.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeOnShareResult(code, json);
            }
        });
    }

    /**
     * Graph API result for the native callback id: 0 ok, otherwise the Facebook error code.
     */
    public static void onGraphResult(int code, String json, int nativeCallback) {
        NativeOnGraphResult(code, json, nativeCallback);
    }

    private static native void NativeOnActionResult(int code, String json);

    private static native void NativeOnShareResult(int code, String json);

    private static native void NativeOnGraphResult(int code, String json, int nativeCallback);
}
