/*
 * Bridges a host's string-based calls to the Facebook Android SDK for login, Graph API requests,
 * app-event and purchase logging, and the share, message, game-request and app-invite dialogs.
 * init must run before any static entry point: it stores the Activity, initializes the SDK,
 * creates one CallbackManager and registers result callbacks on LoginManager and on every dialog,
 * and onActivityResult feeds activity results into that manager so those callbacks fire. Static
 * entry points take JSON strings, parse them and post SDK work onto the UI thread of the stored
 * Activity. Outcomes go back through ZenFacebookCallback as a numeric code plus a JSON string, and
 * Graph results are first moved to the GL thread of ZenSocialManager.
 */
package com.brilano.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.brilano.social.ZenSocialManager;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.social.ZenSocialSDKAdapterConfig;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose lifecycle hooks and init are instance methods, while all state lives in static
 * fields, so every instance and every static entry point share one Activity, one CallbackManager
 * and one set of dialogs.
 */
public class ZenSocialSDKFacebook implements ZenSocialSDKAdapter {
    private static String TAG = ZenSocialSDKFacebook.class.getSimpleName();

    /**
     * Gates only LogD output; LogE writes regardless of this flag.
     */
    private static boolean bDebug  = true;
    /**
     * Assigned only by init; every static entry point dereferences it, so calling them before init
     * throws NullPointerException.
     */
    private static Activity mContext;
    /**
     * Cached login state: set by the login callbacks and logout, and raised to true by
     * isLoggedIn() whenever the SDK holds a current token.
     */
    private static boolean isLoggedIn;

    /**
     * Single manager shared by login and all four dialogs; results reach it only through
     * onActivityResult.
     */
    private static CallbackManager callbackManager;
    private static ShareDialog shareDialog;
    private static MessageDialog messageDialog;
    private static GameRequestDialog requestDialog;
    private static AppInviteDialog inviteDialog;

	/**
	 * If any requested permission name appears here, login(String) sends the whole list through
	 * the publish-permission path instead of the read path.
	 */
	private static final List<String> allPublishPermissions = Arrays.asList("publish_actions", "ads_management", "create_event",
		"rsvp_event", "manage_friendlists", "manage_notifications", "manage_pages");
    /**
     * Stays empty until the /me request issued after a successful login returns an "id".
     */
    private static String userIdStr = "";
	/**
	 * Only stored and returned by the two accessors below; nothing else here reads it.
	 */
	private static long nativePtr = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

        // Resume activates app-event tracking with the Application object, while onPause below
        // deactivates it with the Activity.
        AppEventsLogger.activateApp(mContext.getApplication());
	}

	@Override
	public void onPause() {

        AppEventsLogger.deactivateApp(mContext);
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Without this forwarding, the login and dialog callbacks registered in init never receive
        // their results; before init the manager is null.
        callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void init(ZenSocialSDKAdapterConfig config, Activity activity) {
        // The field is static, so a later init on another instance replaces the Activity used by
        // every static call.
        this.mContext = activity;
        Log.d(TAG, "FacebookSdk sdkInitialize");
        // The SDK must be initialized before the CallbackManager and dialogs below are created.
        FacebookSdk.sdkInitialize(this.mContext.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // Shared by shareDialog and messageDialog: success reports code 0 with didComplete true,
        // while cancel and error both report code 1 with an error_message.
        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                ZenFacebookCallback.onShareResult(0, "{\"didComplete\":true}");
            }

            @Override
            public void onCancel() {
                ZenFacebookCallback.onShareResult(1, "{ \"error_message\" : \"User canceled\"}");
            }

            @Override
            public void onError(FacebookException error) {
                ZenFacebookCallback.onShareResult(1, "{ \"error_message\" : \"" + error.getMessage() + "\"}");
            }
        };

        shareDialog = new ShareDialog(this.mContext);
        shareDialog.registerCallback(callbackManager, shareCallback);

        messageDialog = new MessageDialog(this.mContext);
        messageDialog.registerCallback(callbackManager, shareCallback);

        // Login result handler: success reports code 0 with the token's permissions and token
        // string, cancel reports code 2 and error reports code 1; success and failure also keep
        // isLoggedIn in step.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                isLoggedIn = true;
                Log.d(TAG, "login onSuccess");
                ZenFacebookCallback.onActionResult(0, getAccesstokenMessage(loginResult.getAccessToken()));

                // Runs after the success callback has already been reported, so the host can see
                // success before userIdStr is filled; a null object or one without "id" leaves the
                // old value.
                GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse graphResponse) {
                                try {
                                    if(object != null && object.has("id"))
                                    {
                                        userIdStr = object.getString("id");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "login canceled");
                isLoggedIn = false;
                ZenFacebookCallback.onActionResult(2, "{\"error_message\":\"User canceled\"}");
            }

            @Override
            public void onError(FacebookException exception) {
                isLoggedIn = false;
                ZenFacebookCallback.onActionResult(1, getErrorMessage(exception, "login failed"));
            }
        });

		// Game request results use the share channel: on success a JSON object lists recipients
		// under "to" and the request id under "request", e.g. recipients a and b with id r give
		// {"to":["a","b"],"request":"r"}; if building that JSON throws, no callback is sent.
		requestDialog = new GameRequestDialog(this.mContext);
        requestDialog.registerCallback(callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        JSONArray receipientArray = new JSONArray();
                        for(int i = 0; i < result.getRequestRecipients().size(); ++i) {
                            receipientArray.put(result.getRequestRecipients().get(i));
                        }
                        JSONObject messageObject = new JSONObject();
                        try {
                            messageObject.put("to", receipientArray);
                            messageObject.put("request", result.getRequestId());
                            ZenFacebookCallback.onShareResult(0, messageObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "requestId:" + result.getRequestId() + ",receipientList:" + result.getRequestRecipients().toString());
                    }

                    @Override
                    public void onCancel() {
                        ZenFacebookCallback.onShareResult(1, new StringBuffer().append("{\"error_message\":\"").append("User canceled").append("\"}").toString());
                    }

                    @Override
                    public void onError(FacebookException error) {
                        ZenFacebookCallback.onShareResult(1, new StringBuffer().append("{\"error_message\":\"").append(error.getMessage()).append("\"}").toString());
                    }
                });

        // Invite success reports code 0 with an empty string rather than a JSON object; cancel and
        // error report code 1 with error_message.
        inviteDialog = new AppInviteDialog(this.mContext);
        inviteDialog.registerCallback(callbackManager,
                new FacebookCallback<AppInviteDialog.Result>() {
                    @Override
                    public void onSuccess(AppInviteDialog.Result result) {
                        Log.d(TAG, "invite success");
                        ZenFacebookCallback.onShareResult(0, "");
                    }

                    @Override
                    public void onCancel() {
                        StringBuffer msgBuf = new StringBuffer().append( "{"+"\"" + "error_message" +"\"" + ":" +"\"").append( "User canceled").append("\"").append("}");
                        Log.d(TAG, "invite cancel");
                        ZenFacebookCallback.onShareResult(1, msgBuf.toString());
                    }

                    @Override
                    public void onError(FacebookException error) {
                        StringBuffer msgBuf = new StringBuffer().append( "{"+"\"" + "error_message" +"\"" + ":" +"\"").append( error.getMessage()).append("\"").append("}");
                        Log.d(TAG, "invite error");
                        ZenFacebookCallback.onShareResult(1, msgBuf.toString());
                    }
                });
	}

	public static void setNativePtr(long nativePtr) {
		ZenSocialSDKFacebook.nativePtr = nativePtr;
	}

	public static long getNativePtr() {
		return nativePtr;
	}

    /**
     * Writes the message and stack trace to the error log even when debug output is off.
     */
    protected static void LogE(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(TAG, msg);
        }
    }

    public static String getUserID() {
        return userIdStr;
    }

    /**
     * Requests only the public_profile read permission; the outcome arrives through the
     * LoginManager callback registered in init.
     */
    public static void login() {
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                LoginManager.getInstance().logInWithReadPermissions(mContext,  Arrays.asList("public_profile"));
            }});
    }

    /**
     * Takes a comma-separated list split without trimming, e.g. "email,publish_actions" matches
     * the publish list and both names go to logInWithPublishPermissions, while "email,
     * publish_actions" keeps a leading space, matches nothing and goes down the read path.
     */
    public static void login(final String permissions) {
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                String[] allPermissionStrs = permissions.split(",");
                boolean bPublishPermission = false;
                for (int i = 0; i < allPermissionStrs.length; ++i) {
                    if (allPublishPermissions.contains(allPermissionStrs[i]))
                    {
                        bPublishPermission = true;
                        break;
                    }
                }

                if (bPublishPermission)
                {
                    LoginManager.getInstance().logInWithPublishPermissions(mContext, Arrays.asList(allPermissionStrs));
                }
                else
                {
                    LoginManager.getInstance().logInWithReadPermissions(mContext,  Arrays.asList(allPermissionStrs));
                }
            }});
    }

    /**
     * Clears the SDK session and the cached flag; userIdStr is left as it was.
     */
    public static void logout() {
        LoginManager.getInstance().logOut();
        isLoggedIn = false;
    }

    /**
     * Alias of isLoggedIn().
     */
    public static boolean isLogined() {
        return isLoggedIn();
    }

    /**
     * A present token raises the cached flag; this method never lowers it, which only logout and
     * the login cancel and error callbacks do.
     */
    public static boolean isLoggedIn() {
        if (null != AccessToken.getCurrentAccessToken()) {
            isLoggedIn = true;
        }
        return isLoggedIn;
    }

    /**
     * Checks only whether the SDK holds a current token, ignoring the cached flag.
     */
    public static boolean canAutoLogin() {
        if (null != AccessToken.getCurrentAccessToken())
            return true;
        return false;
    }

    public static void setDebugMode(boolean debugMode) {
        bDebug = debugMode;
    }

    /**
     * Returns an empty string when no token is held.
     */
    public static String getAccessToken() {
        if (null != AccessToken.getCurrentAccessToken()) {
            return AccessToken.getCurrentAccessToken().getToken();
        }

        return "";
    }

    /**
     * Returns {"permissions":[...]} with the granted permissions, or an empty array when no token
     * is held.
     */
    public static String getPermissionList() {
        JSONObject jPermission = new JSONObject();
        JSONArray permissionArray = new JSONArray();

        if (null != AccessToken.getCurrentAccessToken()) {
            Set<String> permissions = AccessToken.getCurrentAccessToken().getPermissions();

            for(String permission : permissions) {
                permissionArray.put(permission);
            }

            try {
                jPermission.put("permissions", permissionArray);
                return jPermission.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached when there is no token or the put above threw; the result still carries a
        // "permissions" key.
        try {
            jPermission.put("permissions", permissionArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jPermission.toString();
    }

    /**
     * The argument is ignored; getSDKVersion returns a fixed string.
     */
    public static void setSDKVersion(String sdkVersion) {
    }

    public static String getSDKVersion() {
        return "4.8.2";
    }

    // for callback with native pointer
	public static void api(String infoJson) {
		Log.d(TAG, "api:" + infoJson);
        try {
            // Parsing happens on the caller's thread; building and sending the request happens on
            // the UI thread.
            final JSONObject info = new JSONObject(infoJson);
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        String graphPath = info.getString("Param1");
                        HttpMethod method = HttpMethod.values()[info.getInt("Param2")];
                        String paramsJson = info.getString("Param3");

                        Bundle parameters = new Bundle();
                        // Every parameter value is read as a string; a malformed Param3 leaves the
                        // Bundle empty but the request is still sent.
                        try {
                            JSONObject paramsObject = new JSONObject(paramsJson);
                            for (Iterator iter = paramsObject.keys(); iter.hasNext();) {
                                String key = iter.next().toString();
                                parameters.putString(key, paramsObject.getString(key));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Handed back with the response so the native side can match the result to
                        // its callback.
                        final int nativeCallback = info.getInt("Param4");
                        GraphRequest request = new GraphRequest(
                                AccessToken.getCurrentAccessToken(),
                                graphPath,
                                parameters,
                                method,
                                new GraphRequest.Callback() {
                                    public void onCompleted(final GraphResponse response) {
                                        // Delivers on the GL thread: code 0 with the response JSON
                                        // on success, otherwise the Graph error code with its
                                        // message wrapped as error_message.
                                        ZenSocialManager.getInstance().runOnGLThread(new Runnable() {
                                            public void run() {
                                                if(null == response.getError()) {
                                                    ZenFacebookCallback.onGraphResult(0,response.getJSONObject().toString(), nativeCallback);
                                                }
                                                else {
                                                    ZenFacebookCallback.onGraphResult(response.getError().getErrorCode(), "{\"error_message\":\"" + response.getError().getErrorMessage() + "\"}", nativeCallback);
                                                }
                                            }
                                        });
                                    }
                                }
                        );

                        request.executeAsync();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Unlike onResume, this passes the Activity rather than the Application.
	 */
	public static void activateApp() {
        AppEventsLogger.activateApp(mContext);
	}

	/**
	 * Chooses the logger overload by how many keys the object has: three means name, value and
	 * parameters; two means name plus either a value or a parameter object; one means name only;
	 * any other count logs nothing.
	 */
	public static void logEvent(String argsJson) {
        JSONObject jObject;
        try {
            jObject = new JSONObject(argsJson);
            int argsSize = jObject.length();
            // A three-key object must use exactly Param1 to Param3; otherwise getString or
            // getDouble throws and the event is dropped after a stack trace.
            if(3 == argsSize) {
                try {
                    String eventNameStr = jObject.getString("Param1");
                    Double valueToSum = jObject.getDouble("Param2");
                    JSONObject propObject = jObject.getJSONObject("Param3");
                    Iterator<String> keys = propObject.keys();
                    Bundle bundle = new Bundle();

                    while(keys.hasNext()) {
                        String key = keys.next();
                        bundle.putString(key, propObject.getString(key));
                    }

                    AppEventsLogger logger = AppEventsLogger.newLogger(mContext);

                    logger.logEvent(eventNameStr, valueToSum, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (2 == argsSize) {
                // Param2 is first tried as a number, and a numeric string such as "5" also reads
                // as 5.0.
                try {
                    String eventNameStr = jObject.getString("Param1");
                    Double valueToSum = jObject.getDouble("Param2");
                    AppEventsLogger logger = AppEventsLogger.newLogger(mContext);

                    logger.logEvent(eventNameStr, valueToSum);
                } catch (JSONException e1) {
                    // If Param2 is not numeric it is read as a parameter object, e.g.
                    // {"Param1":"level","Param2":{"k":"v"}} fails getDouble and logs "level" with
                    // k=v.
                    try {
                        String eventNameStr = jObject.getString("Param1");
                        JSONObject propObject = jObject.getJSONObject("Param2");
                        Iterator<String> keys = propObject.keys();
                        Bundle bundle = new Bundle();

                        while(keys.hasNext()) {
                            String key = keys.next();
                            bundle.putString(key, propObject.getString(key));
                        }

                        AppEventsLogger logger = AppEventsLogger.newLogger(mContext);

                        logger.logEvent(eventNameStr, bundle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (1 == argsSize){
                // A missing Param1 here is caught by the outer handler.
                String eventNameStr = jObject.getString("Param1");
                AppEventsLogger logger = AppEventsLogger.newLogger(mContext);

                logger.logEvent(eventNameStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Needs three keys (amount, currency code, parameter object) or two (amount, currency code);
	 * any other count logs nothing.
	 */
	public static void logPurchase(String argsJson) {
        try {
            JSONObject jObject;
            jObject = new JSONObject(argsJson);

            int argsSize = jObject.length();

            if(3 == argsSize) {
                try {
                    Double purchaseAmount = jObject.getDouble("Param1");
                    String currencyStr = jObject.getString("Param2");
                    JSONObject propObject = jObject.getJSONObject("Param3");
                    Iterator<String> keys = propObject.keys();
                    Bundle bundle = new Bundle();

                    while(keys.hasNext()) {
                        String key = keys.next();
                        bundle.putString(key, propObject.getString(key));
                    }

                    // Only the three-key form falls back to the default locale's currency when the
                    // code is not a known ISO 4217 code.
                    Currency currency;
                    try {
                        currency = Currency.getInstance(currencyStr);
                    } catch (IllegalArgumentException e) {
                        currency =  Currency.getInstance(Locale.getDefault());
                        e.printStackTrace();
                    }
                    AppEventsLogger logger = AppEventsLogger.newLogger(mContext);

                    // BigDecimal built from a double keeps its exact binary value, e.g. 0.1
                    // becomes 0.1000000000000000055511151231257827...
                    logger.logPurchase(new BigDecimal(purchaseAmount.doubleValue()), currency, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (2 == argsSize) {
                try {
                    Double purchaseAmount = jObject.getDouble("Param1");
                    String currencyStr = jObject.getString("Param2");
                    AppEventsLogger logger = AppEventsLogger.newLogger(mContext);

                    logger.logPurchase(new BigDecimal(purchaseAmount.doubleValue()), Currency.getInstance(currencyStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Builds the login success payload as {"permissions":[...],"accessToken":token}.
	 */
	private static String getAccesstokenMessage(AccessToken accessToken){
        JSONObject message = new JSONObject();

        JSONArray permissionArray = new JSONArray();

        Set<String> permissions= accessToken.getPermissions();

        for(String permission : permissions){
            permissionArray.put(permission);
        }

        try {
            message.put("permissions", permissionArray);
            message.put("accessToken", accessToken.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message.toString();
    }

    /**
     * Wraps the exception's message as error_message, falling back to msgHead only when the
     * exception is null, e.g. a null exception with "login failed" gives {"error_message":"login
     * failed"}.
     */
    private static String getErrorMessage(Exception exception, String msgHead) {
        return new StringBuffer().append( "{"+"\"" + "error_message" +"\"" + ":" +"\"").append( exception != null ? exception.getMessage() : msgHead).append("\"").append("}").toString();
    }

	/**
	 * Shows a link share built from title, link, description and imageUrl, all of which are
	 * required; a missing key or an unreachable network ends the call with no result callback.
	 */
	public static void share(String cpInfoJson) {
        try{
            final JSONObject cpInfo = new JSONObject(cpInfoJson);

            LogD("share invoked " +cpInfo.toString());

            if (networkReachable()) {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            String title = cpInfo.getString("title");
                            String link = cpInfo.getString("link");
                            String descrption = cpInfo.getString("description");
                            String imageUrl = cpInfo.getString("imageUrl");

                            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                            builder.setContentTitle(title);
                            builder.setContentUrl(Uri.parse(link));
                            builder.setContentDescription(descrption);
                            builder.setImageUrl(Uri.parse(imageUrl));

                            shareDialog.show(builder.build());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
	}

	/**
	 * Returns false when there is no active network or when the check itself throws; the outcome
	 * is logged through LogD.
	 */
	private static boolean networkReachable() {
        boolean reachable = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetInfo != null) {
                reachable = activeNetInfo.isAvailable();
            }
        } catch (Exception e) {
            LogE("Fail to check network status", e);
        }
        LogD("NetWork reachable : " + reachable);
        return reachable;
    }

	/**
	 * Reports whether the SDK can show the named dialog; "apprequests" is always true, while an
	 * unknown name or a missing "dialog" key gives false.
	 */
	public static boolean canPresentDialogWithParams(String argsJson) {
        try {
            JSONObject argsObj = new JSONObject(argsJson);
            try {
                String action = argsObj.getString("dialog");

                if ("shareLink".equals(action)) {
                    return ShareDialog.canShow(ShareLinkContent.class);
                } else if ("shareOpenGraph".equals(action)) {
                    return ShareDialog.canShow(ShareOpenGraphContent.class);
                } else if ("sharePhoto".equals(action)) {
                    return ShareDialog.canShow(SharePhotoContent.class);
                } else if ("apprequests".equals(action)) {
                    return true;
                } else if ("messageLink".equals(action)) {
                    return MessageDialog.canShow(ShareLinkContent.class);
                } else if ("messageOpenGraph".equals(action)) {
                    return MessageDialog.canShow(ShareOpenGraphContent.class);
                } else if ("messagePhoto".equals(action)) {
                    return MessageDialog.canShow(SharePhotoContent.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
	}

	/**
	 * Routes by the suffix of "dialog": names ending in Link, OpenGraph or Photo go to their
	 * builders, only the exact name "apprequests" opens a game request, and anything else does
	 * nothing.
	 */
	public static void dialog (String cpInfoJson) {
        try{
            final JSONObject cpInfo = new JSONObject(cpInfoJson);

            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        String action = cpInfo.getString("dialog");

                        // Inside each builder only the exact "share..." name uses shareDialog, so
                        // any other matching suffix, e.g. "fooLink", opens the message dialog.
                        if(action.endsWith("Link")) {
                            FBDialog(cpInfo, action);
                        } else if(action.endsWith("OpenGraph")) {
                            FBOpenGraphDialog(cpInfo, action);
                        } else if(action.endsWith("Photo")) {
                            FBPhotoDialog(cpInfo, action);
                        } else if(action.equals("apprequests")) {
                            WebRequestDialog(cpInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }});
        }catch (JSONException e){
            e.printStackTrace();
        }
	}

	/**
	 * Accepts snake_case or camelCase keys for the action type and preview property name; any
	 * missing required key throws to dialog's handler and nothing is shown.
	 */
	private static void FBOpenGraphDialog(JSONObject cpInfo, String action) throws JSONException {
        String type = cpInfo.getString(cpInfo.has("action_type") ? "action_type" : "actionType");
        String name = cpInfo.getString(cpInfo.has("preview_property_name") ? "preview_property_name" : "previewPropertyName");
        String title = cpInfo.getString("title");
        // "image" is required but not used in the shared object
        cpInfo.getString("image");
        String description = cpInfo.getString("description");
        String url = cpInfo.getString("url");

        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type", type)
                .putString("og:title", title)
                .putString("og:description", description)
                .putString("og:url", url)
                .build();

        // The same type string serves as og:type on the object and as the action type, and the
        // object is attached under the preview property name so the preview can find it.
        ShareOpenGraphAction opengrahAction = new ShareOpenGraphAction.Builder().setActionType(type)
                .putObject(name, object).build();

        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder().setPreviewPropertyName(name)
                .setAction(opengrahAction)
                .build();

        if(action.equals("shareOpenGraph")) {
            shareDialog.show(content);
        } else {
            messageDialog.show(content);
        }
    }

    /**
     * Prefers "photo" over "imageUrl" and treats the value as a local file path decoded into a
     * Bitmap; with neither key it only logs and returns, sending no callback.
     */
    private static void FBPhotoDialog(JSONObject cpInfo, String action) throws JSONException {
        Bitmap imageBitmap = null;
        String photoPath = "";
        if(cpInfo.has("photo")){
            photoPath = cpInfo.getString("photo");
        } else if(cpInfo.has("imageUrl")) {
            photoPath = cpInfo.getString("imageUrl");
        }

        if(!"".equals(photoPath)) {
            // BitmapFactory.decodeFile returns null for an unreadable or undecodable file, and
            // that null is passed on to the photo builder.
            imageBitmap = BitmapFactory.decodeFile(photoPath);
        } else {
            LogD("Must specify one photo");
            return;
        }

        SharePhoto photo = new SharePhoto.Builder().setBitmap(imageBitmap).build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        if(action.equals("sharePhoto")) {
            shareDialog.show(content);
        } else {
            messageDialog.show(content);
        }
    }

	/**
	 * Same game request path as dialog with "apprequests", without the dialog-name routing.
	 */
	public static void appRequest(final String cpInfoJson) {
        try{
            final JSONObject cpInfo = new JSONObject(cpInfoJson);
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        WebRequestDialog(cpInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (JSONException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Parses on the caller's thread and shows the invite dialog on the UI thread; results arrive
	 * through the invite callback registered in init.
	 */
	public static void invite(final String cpInfoJson) {
        try{
            final JSONObject cpInfo = new JSONObject(cpInfoJson);
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        inviteDialog(cpInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
	}

	/**
	 * "message" is required and its absence reports code 1 on the share channel; "to" is split on
	 * commas into recipient ids, and "title" and "data" are optional.
	 */
	private static void WebRequestDialog(JSONObject parameters) throws JSONException {
        String message = safeGetJsonString(parameters,"message");

        if(null == message) {
            ZenFacebookCallback.onShareResult(1, "{ \"error_message\" : \" need to add property 'message' \"}");
            return;
        }

        GameRequestContent.Builder builder = new GameRequestContent.Builder();

        builder.setMessage(message);

        String to = safeGetJsonString(parameters,"to");

        if(null != to) {
            String[] split = to.split(",");
            builder.setRecipients(Arrays.asList(split));
        }

        String title = safeGetJsonString(parameters, "title");

        if(null != title) {
            builder.setTitle(title);
        }

        String data = safeGetJsonString(parameters,"data");

        if(null != data) {
            builder.setData(data);
        }

        GameRequestContent content = builder.build();

        requestDialog.show(content);
    }

    /**
     * Both "link" and "picture" are optional; any result comes back through the invite callback
     * registered in init.
     */
    private static void inviteDialog(JSONObject parameters) throws JSONException {
        AppInviteContent.Builder builder = new AppInviteContent.Builder();

        String link = safeGetJsonString(parameters, "link");

        if(null != link) {
            builder.setApplinkUrl(link);
        }

        String picture = safeGetJsonString(parameters, "picture");

        if(null != picture) {
            builder.setPreviewImageUrl(picture);
        }

        AppInviteContent content = builder.build();

        inviteDialog.show(content);
    }

    /**
     * Returns null for a missing key or any exception; non-string values are coerced by getString,
     * e.g. 5 becomes "5".
     */
    private static String safeGetJsonString(JSONObject parameters, String key) {
        String result = null;

        try {
            result = parameters.getString(key);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * "link" is required and reported as code 1 when absent; "caption" becomes the content title
     * and a comma-separated "to" becomes people ids, e.g. "1,2" gives ["1","2"].
     */
    private static void FBDialog(JSONObject cpInfo, String action) throws JSONException {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

        String link = safeGetJsonString(cpInfo, "link");

        if(null == link) {
            ZenFacebookCallback.onShareResult(1, "{ \"error_message\" : \" need to add property 'link' \"}");
            return;
        }

        builder.setContentUrl(Uri.parse(link));

        String title = safeGetJsonString(cpInfo, "caption");

        if(null != title) {
            builder.setContentTitle(title);
        }

        String description = safeGetJsonString(cpInfo, "description");

        if(null != description) {
            builder.setContentDescription(description);
        }

        String picture = safeGetJsonString(cpInfo,"picture");

        if(null != picture) {
            builder.setImageUrl(Uri.parse(picture));
        }

        String to = safeGetJsonString(cpInfo,"to");

        if(null != to) {
            String[] split = to.split(",");
            builder.setPeopleIds(Arrays.asList(split));
        }

        String place = safeGetJsonString(cpInfo,"place");

        if(null != place) {
            builder.setPlaceId(place);
        }

        String ref = safeGetJsonString(cpInfo,"reference");

        if(null != ref) {
            builder.setRef(ref);
        }

        ShareLinkContent content = builder.build();

        // Exactly "shareLink" opens the share dialog in feed mode; every other Link action opens
        // the message dialog.
        if(action.equals("shareLink")) {
            shareDialog.show(content, ShareDialog.Mode.FEED);
        } else {
            messageDialog.show(content);
        }
    }
}
