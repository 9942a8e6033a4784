/*
 * Adapters are appended by RegisterSocialManager and never removed, so each event reaches them
 * once per registration, in registration order. onDestroy forwards to the adapters but keeps the
 * singleton and its list, so the same adapters stay registered afterwards. setGameListener has to
 * run before an adapter posts results through runOnGLThread.
 */
package com.brilano.social;

import android.content.Intent;
import android.os.Bundle;

import com.brilano.zensdk.ZenGameListener;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that holds every registered social SDK adapter, forwards the Activity lifecycle
 * events and activity results to all of them, and runs their results on the GL thread through
 * the game listener.
 */
public class ZenSocialManager {
    private static String TAG = "zensocialmanager";

    private static ZenSocialManager s_instance = null;

    private List<ZenSocialSDKAdapter> m_adapters;
    /**
     * Each setGameListener call replaces it, and all later runnables go to the new listener.
     */
    private ZenGameListener m_listener = null;

    private ZenSocialManager() {
        m_adapters = new ArrayList<ZenSocialSDKAdapter>();
    }

    public static ZenSocialManager getInstance() {
        if (s_instance == null) {
            s_instance = new ZenSocialManager();
        }
        return s_instance;
    }

    public void setGameListener(ZenGameListener listener) {
        m_listener = listener;
    }

    /**
     * Duplicates are not checked, so an adapter added twice gets every event twice.
     */
    public void RegisterSocialManager(ZenSocialSDKAdapter adapter) {
        m_adapters.add(adapter);
    }

    /**
     * Runnables handed over before ZenSDK.Initialize has set the listener are dropped with a log
     * line, as ZenSDK.AsyncRunOnGLThread does.
     */
    public void runOnGLThread(Runnable runnable) {
        if (m_listener == null) {
            ZenLog.print(TAG, "no ZenGameListener set, runnable dropped");
            return;
        }
        m_listener.runOnGLThread(runnable);
    }

    public void onCreate(Bundle savedInstanceState) {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onStart();
        }
    }

    public void onResume() {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onResume();
        }
    }

    public void onPause() {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onPause();
        }
    }

    public void onStop() {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onStop();
        }
    }

    public void onDestroy() {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onNewIntent(intent);
        }
    }

    /**
     * Every adapter gets the result; unlike the payment manager, there is no return value that
     * stops at the first adapter that handles it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ZenSocialSDKAdapter adapter : m_adapters) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
