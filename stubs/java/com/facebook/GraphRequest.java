/*
 * Stand-in for the Facebook SDK 4.x com.facebook.GraphRequest. executeAsync answers through the
 * main looper as the Graph API does for the signed-in stand-in user: the user node ("me" or its
 * id) answers with its id, its edges ("me/...") with an empty list, a POST with the new
 * object's id and a DELETE with success. A request without a token or for another node answers
 * with the Graph API's error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final AtomicLong sNextObjectId = new AtomicLong(1);

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answer();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return error(104, "An access token is required to request this resource.");
        }
        String path = graphPath == null ? "" : graphPath.replaceAll("^/+|/+$", "");
        String[] parts = path.split("/", 2);
        if (!parts[0].equals("me") && !parts[0].equals(accessToken.getUserId())) {
            return error(803, "(#803) Some of the aliases you requested do not exist: " + path);
        }
        JSONObject result = new JSONObject();
        try {
            if (httpMethod == HttpMethod.POST) {
                result.put("id", accessToken.getUserId() + "_" + sNextObjectId.getAndIncrement());
            } else if (httpMethod == HttpMethod.DELETE) {
                result.put("success", true);
            } else if (parts.length == 1) {
                result.put("id", accessToken.getUserId());
            } else {
                result.put("data", new JSONArray());
            }
        } catch (JSONException e) {
            return error(1, e.getMessage());
        }
        return new GraphResponse(result, null);
    }

    private static GraphResponse error(int code, String message) {
        return new GraphResponse(null, new FacebookRequestError(code, message));
    }
}
