/*
 * Shows a Fyber (Inneractive) banner at the bottom of the host activity, as one ad channel built
 * on NewBannerAdBase. The constructor gets an ad spot from InneractiveAdSpotManager, adds a view
 * unit controller to it with this object listening to both, and creates a LinearLayout container
 * for the ad. It then calls loadBanner, which posts the spot's requestAd call to the UI thread.
 * Request outcomes set mBannerCacheState and are forwarded to the base class. showBanner attaches
 * the container with addContentView and binds the controller to it, hideBanner unbinds and
 * detaches it, orientation changes repeat both steps while shown, and onDestroy destroys the spot.
 */
package com.brilano.newBannerAd;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class NewBannerAdFyber extends NewBannerAdBase implements InneractiveAdSpot.RequestListener, InneractiveAdViewEventsListener
{
    private static String TAG = "adchannel_fyber";

    /**
     * Holds the unitId argument unchanged; each ad request is built with it.
     */
    private String m_spotId = "";
    private Activity m_activity = null;
    private Context m_context = null;
    /**
     * Container the controller renders the ad into; it is attached to the activity's content while
     * shown and removed on hide.
     */
    private ViewGroup m_layout;

    /**
     * One spot per instance; requests go through it and onInneractiveFailedAdRequest compares
     * against it.
     */
    private InneractiveAdSpot m_spot;
    private InneractiveAdViewUnitController m_controller;

    public NewBannerAdFyber(Activity act, String unitId, int refreshTime, boolean isSwitchLoad, int loadInterval)
    {
        super(act, "channel_fyber", unitId, refreshTime, isSwitchLoad, loadInterval);

        m_spotId = unitId;
        m_activity = act;
        m_context = act;

        // The spot reports request outcomes to this object; the controller added next reports
        // display events to it.
        m_spot = InneractiveAdSpotManager.get().createSpot();
        m_spot.setRequestListener(this);
        m_controller = new InneractiveAdViewUnitController();
        m_controller.setEventsListener(this);
        // Adding the controller to the spot is what lets bindView later render the spot's loaded
        // ad into m_layout.
        m_spot.addUnitController(m_controller);

        m_layout = new LinearLayout(m_activity);
        // These LinearLayout params apply only until attach; setPosition passes FrameLayout params
        // to addContentView, which replace them.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_layout.setLayoutParams(layoutParams);

        // Loading starts during construction, so request callbacks can arrive soon after the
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

        // Built on the calling thread and declared final so the posted Runnable can capture it.
        final InneractiveAdRequest adRequest = new InneractiveAdRequest(m_spotId);

        // Request the ad on the UI thread
        try
        {
            // The try block covers only posting the Runnable; an exception thrown inside run
            // happens later on the UI thread and is not caught here.
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_spot.requestAd(adRequest);
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void showBanner()
    {
        super.showBanner();

        // A repeat call still runs super.showBanner but skips attaching, because the container
        // already has a parent.
        if (mBannerAdShowing)
            return;

        mBannerAdShowing = true;
        setShowBeginTime(0);

        ZenLog.print(TAG, "["+getUnitId()+"] the banner ad will be shown");

        setShowBeginTime(System.currentTimeMillis());
        // The container is attached and made visible before the controller binds the ad into it.
        setPosition(false);

        m_layout.setVisibility(View.VISIBLE);
        m_controller.bindView(m_layout);

        // Success is reported right after binding, without waiting for any display callback.
        super.onShowSucceed();
    }

    @Override
    public void hideBanner()
    {
        super.hideBanner();

        // Unbinding and detaching happen between the base hide call and onHideSucceed.
        hideBannerImplementation();
        super.onHideSucceed();
    }

    @Override
    public void onOrientationChanged()
    {
        ZenLog.print(TAG, "["+m_spotId+" the banner ad will adjust according to the fact that device orientation has changed");

        // A banner that is not showing stays detached.
        if (!mBannerAdShowing)
            return;

        // Unbinding and removing the container first lets setPosition add it again without a
        // parent conflict.
        hideBannerImplementation();
        // The container is attached and made visible again, then the controller binds the ad
        // into it, as in showBanner.
        setPosition(true);
        m_layout.setVisibility(View.VISIBLE);
        m_controller.bindView(m_layout);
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

        // Full width and content height, anchored bottom-centre of the activity's content frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        try
        {
            // Adding a container that still has a parent throws; the exception is logged and the
            // container stays where it was.
            m_activity.addContentView(m_layout, layoutParams);
        }
        catch (Exception ex)
        {
            ZenLog.print(TAG, "["+getFyberUnitId()+"] the fyber banner ad throw exception when acivity calling the [addContentView] method.");
            ex.printStackTrace();
        }
    }

    /**
     * Returns the spot id, the same value the base class got as unitId.
     */
    public String getFyberUnitId()
    {
        return m_spotId;
    }

    //--------------------------------------------------------------
    //--------------------------------------------------------------
    // -------------------------- Listener --------------------------
    //--------------------------------------------------------------
    //--------------------------------------------------------------

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode)
    {
        // Failures reported for any other spot are dropped without changing state.
        if (inneractiveAdSpot != m_spot)
            return;

        ZenLog.print(TAG, "["+getUnitId()+"] the applovin banner ad is failed to load (errorCode: " + inneractiveErrorCode + ")");
        mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
        // The base class receives the error code's string form.
        super.onCacheFailed(""+inneractiveErrorCode);
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot)
    {
        // Unlike the failure path, this does not compare the spot before marking the load as
        // succeeded.
        ZenLog.print(TAG, "["+getUnitId()+"] the banner ad is loaded");
        mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
        super.onCacheSucceed();
    }

    @Override
    public void onAdImpression(InneractiveAdSpot inneractiveAdSpot)
    {
        // Impressions are logged only and not forwarded to the base class.
        ZenLog.print(TAG, "onAdImpression");
    }

    @Override
    public void onAdClicked(InneractiveAdSpot inneractiveAdSpot)
    {
        ZenLog.print(TAG, "onAdClicked");
        super.onClicked();
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot)
    {
        ZenLog.print(TAG, "onAdWillCloseInternalBrowser");
        // Closing the internal browser is reported to the base class as onClosed.
        super.onClosed();
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot)
    {
        // Opening an external app is logged only.
        ZenLog.print(TAG, "onAdWillOpenExternalApp");
    }

    @Override
    public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {}

    @Override
    public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot)
    {
        // Expand, resize and collapse events are logged only.
        ZenLog.print(TAG, "onAdExpanded");
    }

    @Override
    public void onAdResized(InneractiveAdSpot inneractiveAdSpot)
    {
        ZenLog.print(TAG, "onAdResized");
    }

    @Override
    public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot)
    {
        ZenLog.print(TAG, "onAdCollapsed");
    }

    //--------------------------------------------------------------
    //--------------------------------------------------------------
    // ------------------------ Private Implementation -------------------------
    //--------------------------------------------------------------
    //--------------------------------------------------------------

    @Override
    public void onDestroy()
    {
        // Releases the spot this instance created in its constructor.
        m_spot.destroy();
    }

    private void hideBannerImplementation()
    {

        // Hidden first, then unbound from the controller, then removed. The parent is null when
        // the container was never attached or was already removed, and then the removal step is
        // skipped.
        m_layout.setVisibility(View.GONE);
        m_controller.unbindView(m_layout);
        ViewGroup parentView = (ViewGroup) m_layout.getParent();
        if (parentView != null)
            parentView.removeView(m_layout);
    }
}
