/*
 * Stand-in for the Facebook SDK 4.x com.facebook.login.LoginManager, a plain sign-in: a login
 * starts the sign-in screen for its activity result (request code LOGIN_REQUEST_CODE) and the
 * stand-in user accepts it at once, through the main looper. An accepted login grants a new
 * token holding the asked permissions, which becomes the current token; a permission name that
 * is not a Facebook scope name (lower-case letters and '_') fails the login with the Graph
 * API's "Invalid Scopes" error. A cancelled activity result for the login that is still pending
 * (delivered through the app's CallbackManager) cancels it. logOut clears the current token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static LoginManager sInstance;

    /** The stand-in user's id, the same for the whole process. */
    private static final String USER_ID = Long.toString(100000000000000L + (new Random().nextLong() >>> 1) % 900000000000000L);

    private FacebookCallback<LoginResult> callback;
    private Collection<String> pendingPermissions;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return finishLogin(resultCode);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        pendingPermissions = new ArrayList<String>(permissions);
        activity.startActivityForResult(new Intent().setClassName(activity, "com.facebook.FacebookActivity"), LOGIN_REQUEST_CODE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finishLogin(Activity.RESULT_OK);
            }
        });
    }

    private boolean finishLogin(int resultCode) {
        Collection<String> permissions = pendingPermissions;
        if (permissions == null) {
            return false;
        }
        pendingPermissions = null;
        if (resultCode != Activity.RESULT_OK) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        List<String> invalid = new ArrayList<String>();
        for (String permission : permissions) {
            if (!permission.matches("[a-z_]+")) {
                invalid.add(permission);
            }
        }
        if (!invalid.isEmpty()) {
            if (callback != null) {
                callback.onError(new FacebookException("Invalid Scopes: " + invalid));
            }
            return true;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), USER_ID,
                new LinkedHashSet<String>(permissions));
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }
}
