/*
 * Stand-in for the Parse Android SDK's ParseCloud. There is no server to run cloud functions:
 * each call is recorded and printed (function name and parameters, which runs and tests can
 * read) and its callback answered through the main looper, with no result, or with a
 * ParseException while the device is offline.
 */
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ParseCloud {
    private static final List<String> sCalls = new ArrayList<String>();

    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, final FunctionCallback<T> callback) {
        String call = name + new TreeMap<String, Object>(params);
        synchronized (sCalls) {
            sCalls.add(call);
        }
        System.out.println("parse: cloud function " + call);
        ParseException error = null;
        try {
            Parse.checkConnection();
        } catch (ParseException e) {
            error = e;
        }
        final ParseException result = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(null, result);
            }
        });
    }

    /** The cloud function calls made so far, oldest first, as "name{param=value, ...}". */
    public static List<String> getCalls() {
        synchronized (sCalls) {
            return new ArrayList<String>(sCalls);
        }
    }
}
