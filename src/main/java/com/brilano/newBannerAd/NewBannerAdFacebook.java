/*
 * Shows a Facebook Audience Network 320x50 banner at the bottom of the host activity, as one ad
 * channel built on NewBannerAdBase. The constructor creates the AdView, attaches it hidden and
 * starts a load whose outcome reaches onAdLoaded or onError. Those callbacks set mBannerCacheState
 * and forward the result to the base class. Hiding only changes visibility, so the view stays
 * attached, and later calls to setPosition reapply layout params instead of adding it again.
 * Positioning during show and orientation changes is posted to the UI thread through
 * ZenSDK.AsyncRunOnUiThread, while visibility is set directly, and onDestroy releases the AdView.
 */
package com.brilano.newBannerAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class NewBannerAdFacebook extends NewBannerAdBase implements AdListener
{
    private static String TAG = "adchannel_facebook";

    private Activity m_activity = null;
    private Context m_context = null;
    private ViewGroup m_layout;
    /**
     * Created once in the constructor and attached to the activity there; it stays attached for
     * the life of this object and is only shown or hidden.
     */
    private AdView m_adView = null;
    private AdView.AdViewLoadConfig m_buildConfig = null;

    public NewBannerAdFacebook(Activity act, String unitId, int refreshTime, boolean isSwitchLoad, int loadInterval)
    {
        super(act, "channel_facebook", unitId, refreshTime, isSwitchLoad, loadInterval);

        m_activity = act;
        m_context = act;

        m_adView = new AdView(m_context, getUnitId(), AdSize.BANNER_320_50);
        // Attaching happens before the first load, and the view is hidden right after, so it takes
        // up no space until showBanner.
        setPosition(false);
        m_adView.setVisibility(View.GONE);

        // Loading starts during construction, so the listener callbacks can arrive right after the
        // constructor returns.
        loadBanner();
    }

    //--------------------------------------------------------------
    //--------------------------------------------------------------
    // Life Cycle Functions
    //--------------------------------------------------------------
    //--------------------------------------------------------------

    @Override
    public void loadBanner()
    {
        // When the base class says no load is due, neither the base bookkeeping nor the request
        // runs.
        if (!shoudLoadBanner())
            return;

        super.loadBanner();

        // Load the banner ads.
        AdView.AdViewLoadConfig config = m_adView.buildLoadAdConfig()
                .withAdListener(this)
                .build();

        // A fresh config is built on each load with this object as listener, so the outcome comes
        // back through onAdLoaded or onError.
        m_adView.loadAd(config);
    }

    @Override
    public void showBanner()
    {
        super.showBanner();

        // A repeat call still runs super.showBanner but skips the rest, so onShowSucceed is not
        // reported twice.
        if (mBannerAdShowing)
            return;

        mBannerAdShowing = true;
        setShowBeginTime(0);

        ZenLog.print(TAG, "["+getUnitId()+"] the banner ad will be shown");

        setShowBeginTime(System.currentTimeMillis());
        // The view normally still has a parent here, because hiding never detaches it, so the
        // posted setPosition only reapplies layout params.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                setPosition(false);
            }
        });
        // Visibility is set on the calling thread at once, so it can take effect before the posted
        // positioning runs.
        m_adView.setVisibility(View.VISIBLE);

        // Success is reported without waiting for the posted positioning.
        super.onShowSucceed();
    }

    @Override
    public void hideBanner()
    {
        super.hideBanner();

        // Only visibility changes; the view stays in the activity's content.
        hideBannerImplementation();
        super.onHideSucceed();
    }

    @Override
    public void onOrientationChanged()
    {
        ZenLog.print(TAG, "["+getUnitId()+" the banner ad will adjust according to the fact that device orientation has changed");

        // A banner that is not showing keeps its current state.
        if (!mBannerAdShowing)
            return;

        hideBannerImplementation();
        // As in showBanner, positioning is posted to the UI thread while visibility is set
        // directly.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                setPosition(true);
            }
        });
        m_adView.setVisibility(View.VISIBLE);
    }


    //--------------------------------------------------------------
    //--------------------------------------------------------------
    // Implementation
    //--------------------------------------------------------------
    //--------------------------------------------------------------

    private void setPosition(boolean orientationChanged)
    {
        // Keep the screen on
        m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Rect deviceSize = getDisplaySize();

        // Get ad size
        int adHeight = 0;
        if (orientationChanged)
            adHeight = deviceSize.height();
        else
            adHeight = deviceSize.width();

        int adWidth = 0;
        if (orientationChanged)
            adWidth = deviceSize.width();
        else
            adWidth = deviceSize.height();

        // Both dimensions wrap the content, and bottom-centre gravity keeps the banner centred
        // horizontally at the bottom edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        ViewGroup viewGroup = (ViewGroup)m_adView.getParent();
        // A null parent means the view is not attached yet, as on the constructor's call, so it is
        // added. Otherwise its layout params are updated in place, which avoids adding a view that
        // already has a parent.
        if (viewGroup == null)
        {
            try {
                m_activity.addContentView(m_adView, layoutParams);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            m_adView.setLayoutParams(layoutParams);
        }
    }

    //--------------------------------------------------------------
    //--------------------------------------------------------------
    // -------------------------- Listener --------------------------
    //--------------------------------------------------------------
    //--------------------------------------------------------------
    @Override
    public void onError(Ad ad, AdError adError)
    {
        ZenLog.print(TAG, "["+getUnitId()+"] the facebook banner ad is failed to load (errorCode: " + adError.getErrorMessage() + ")");
        mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
        // The readable message goes only to the log; the base class receives the numeric error
        // code as a string.
        super.onCacheFailed(""+adError.getErrorCode());
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        ZenLog.print(TAG, "["+getUnitId()+"] the banner ad is loaded");
        // The state is set before the base callback so the base sees it when it runs.
        mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
        super.onCacheSucceed();
    }

    @Override
    public void onAdClicked(Ad ad)
    {
        ZenLog.print(TAG, "onAdClicked");
        super.onClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad)
    {
        // Impressions are logged only and not forwarded to the base class.
        ZenLog.print(TAG, "onAdImpression");
    }

    //--------------------------------------------------------------
    //--------------------------------------------------------------
    // ------------------------ Private Implementation -------------------------
    //--------------------------------------------------------------
    //--------------------------------------------------------------

    private void hideBannerImplementation()
    {
        // The view keeps its parent and params, which lets setPosition reuse it without adding it
        // again.
        m_adView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy()
    {
        // Releases the AdView; the field still refers to it afterwards.
        if(m_adView !=null){
            m_adView.destroy();
        }
    }
}
