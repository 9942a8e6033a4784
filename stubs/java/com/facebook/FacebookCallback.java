/*
 * Stand-in for the Facebook SDK 4.x com.facebook.FacebookCallback: how login and the dialogs
 * hand their result to the app.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
