/*
 * Stand-in for Facebook Audience Network's AdView: a banner view of its ad size. A load for any
 * non-empty placement id is filled, one for an empty id fails; the listener hears it through the
 * main looper. performClick() clicks the banner.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private final AdSize mAdSize;
    private AdListener mListener;
    private boolean mDestroyed = false;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        mAdSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder() {
            private AdListener mConfigListener;

            @Override
            public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
                mConfigListener = listener;
                return this;
            }

            @Override
            public AdViewLoadConfig build() {
                final AdListener listener = mConfigListener;
                return new AdViewLoadConfig() {
                    @Override
                    public AdListener getAdListener() {
                        return listener;
                    }
                };
            }
        };
    }

    /**
     * A filled load here only calls onAdLoaded. No banner here ever calls onLoggingImpression,
     * whereas the SDK reports an impression through that callback once a loaded banner is shown.
     */
    public void loadAd() {
        final boolean filled = mPlacementId != null && !mPlacementId.isEmpty();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null || mDestroyed) {
                    return;
                }
                if (filled) {
                    mListener.onAdLoaded(AdView.this);
                } else {
                    mListener.onError(AdView.this, AdError.emptyPlacementId());
                }
            }
        });
    }

    public void loadAd(AdViewLoadConfig config) {
        if (config.getAdListener() != null) {
            mListener = config.getAdListener();
        }
        loadAd();
    }

    /**
     * This only sets the flag that makes queued callbacks return early. The SDK's destroy also
     * releases the loaded ad.
     */
    public void destroy() {
        mDestroyed = true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mDestroyed) {
                    mListener.onAdClicked(AdView.this);
                }
            }
        });
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getContext().getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (mAdSize.mWidth * density + 0.5f), widthMeasureSpec),
                resolveSize((int) (mAdSize.mHeight * density + 0.5f), heightMeasureSpec));
    }

    public interface AdViewLoadConfig {
        AdListener getAdListener();
    }

    public interface AdViewLoadConfigBuilder {
        AdViewLoadConfigBuilder withAdListener(AdListener listener);

        AdViewLoadConfig build();
    }
}
