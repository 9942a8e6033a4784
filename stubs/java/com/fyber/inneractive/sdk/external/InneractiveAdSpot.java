/*
 * Stand-in for the Fyber (Inneractive) SDK's InneractiveAdSpot. A request for a non-empty spot
 * id is filled, an empty one is refused; the listener hears it through the main looper.
 */
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fill here depends only on a non-null, non-empty spot id, with no network request. An empty id
 * fails with INVALID_INPUT. A spot destroyed before the posted answer runs, or one with no
 * listener, gets no callback at all.
 */
public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private RequestListener mRequestListener;
    private final List<InneractiveUnitController> mUnitControllers = new ArrayList<>();
    private boolean mReady = false;
    private boolean mDestroyed = false;

    public void setRequestListener(RequestListener listener) {
        mRequestListener = listener;
    }

    public void addUnitController(InneractiveUnitController controller) {
        mUnitControllers.add(controller);
        if (controller instanceof InneractiveAdViewUnitController) {
            ((InneractiveAdViewUnitController) controller).mSpot = this;
        } else if (controller instanceof InneractiveFullscreenUnitController) {
            ((InneractiveFullscreenUnitController) controller).mSpot = this;
        }
    }

    public void requestAd(InneractiveAdRequest request) {
        final boolean filled = request.getSpotId() != null && !request.getSpotId().isEmpty();
        mReady = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mRequestListener == null) {
                    return;
                }
                mReady = filled;
                if (filled) {
                    mRequestListener.onInneractiveSuccessfulAdRequest(InneractiveAdSpot.this);
                } else {
                    mRequestListener.onInneractiveFailedAdRequest(InneractiveAdSpot.this, InneractiveErrorCode.INVALID_INPUT);
                }
            }
        });
    }

    public boolean isReady() {
        return mReady && !mDestroyed;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return mUnitControllers.isEmpty() ? null : mUnitControllers.get(0);
    }

    /** Called by a full-screen unit controller once its ad was shown: a spot serves one ad. */
    void onAdConsumed() {
        mReady = false;
    }

    public void destroy() {
        mDestroyed = true;
        mReady = false;
    }
}
