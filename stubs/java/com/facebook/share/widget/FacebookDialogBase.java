/*
 * Stand-in for the common part of the Facebook SDK 4.x dialogs (share, message, game request,
 * app invite). show answers through the main looper: the callback registered by the app gets
 * onSuccess, or onError when the dialog can't show the content (a needed Facebook app is not
 * installed, or a required part of the content is missing). Every content shown is recorded,
 * one line each, so runs and tests can read what was shared where.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private static final List<String> sShown = Collections.synchronizedList(new ArrayList<String>());

    private FacebookCallback<RESULT> callback;

    protected FacebookDialogBase(Activity activity) {
    }

    /** What the dialogs have been asked to show so far, oldest first. */
    public static List<String> getShown() {
        synchronized (sShown) {
            return new ArrayList<String>(sShown);
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public void show(CONTENT content) {
        present(content, getClass().getSimpleName());
    }

    /** Null when the dialog can show the content, else what stops it. */
    protected abstract String problemWith(CONTENT content);

    protected abstract RESULT resultFor(CONTENT content);

    protected void present(final CONTENT content, final String how) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String problem = problemWith(content);
                String line = how + ": " + content + (problem != null ? " -> error: " + problem : "");
                sShown.add(line);
                System.out.println("facebook dialog: " + line);
                if (callback == null) {
                    return;
                }
                if (problem != null) {
                    callback.onError(new FacebookException(problem));
                } else {
                    callback.onSuccess(resultFor(content));
                }
            }
        });
    }

    protected static boolean isAppInstalled(String packageName) {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
