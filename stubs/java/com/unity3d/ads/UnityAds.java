/*
 * Stand-in for Unity Ads (3.x): once initialized with a game id, the SDK keeps an ad ready for
 * every non-empty placement id by itself. Showing one starts and finishes it (completed) and
 * loads the placement again, which is reported ready; an empty placement id or a show before
 * initialization is an error. The listener hears all of it through the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    public enum PlacementState { READY, NOT_AVAILABLE, WAITING }

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener sListener;
    private static boolean sInitialized = false;
    // placements whose ad is on screen, so not ready until it has been loaded again
    private static final Set<String> sShowing = new HashSet<String>();

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        sListener = listener;
        if (gameId == null || gameId.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    sListener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "Game id is empty");
                }
            });
            return;
        }
        sInitialized = true;
    }

    public static boolean isReady(String placementId) {
        return getPlacementState(placementId) == PlacementState.READY;
    }

    public static PlacementState getPlacementState(String placementId) {
        if (!sInitialized || placementId == null || placementId.isEmpty()) {
            return PlacementState.NOT_AVAILABLE;
        }
        return sShowing.contains(placementId) ? PlacementState.WAITING : PlacementState.READY;
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            final UnityAdsError error = sInitialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED;
            post(new Runnable() {
                @Override
                public void run() {
                    sListener.onUnityAdsError(error, "Placement " + placementId + " is not ready");
                }
            });
            return;
        }
        sShowing.add(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                sListener.onUnityAdsStart(placementId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                sShowing.remove(placementId);
                sListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                sListener.onUnityAdsReady(placementId);
            }
        });
    }

    private static void post(Runnable event) {
        if (sListener != null) {
            sMainHandler.post(event);
        }
    }
}
