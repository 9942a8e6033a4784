/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (the engine is not rebuilt here): the
 * running activity, the process end, and the record of the calls that reach the native
 * stand-in library (stubs/native), which runs and tests read.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxHelper {
    private static Activity sActivity;
    private static final List<String> sNativeCalls = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void terminateProcess() {
        Process.killProcess(Process.myPid());
    }

    /** Called by the native stand-in library for every native call, as one line. */
    public static void recordNativeCall(String line) {
        sNativeCalls.add(line);
        System.out.println("native: " + line);
    }

    /** The native calls recorded so far, oldest first. */
    public static List<String> getNativeCalls() {
        synchronized (sNativeCalls) {
            return new ArrayList<String>(sNativeCalls);
        }
    }
}
