/*
 * Shows a Chartboost banner pinned to the bottom of the host activity's content, as one ad channel
 * built on NewBannerAdBase. The constructor builds one standard-size banner with automatic refresh
 * off, keeps it hidden and starts a cache request at once. The listener callbacks record each
 * outcome in mBannerCacheState and forward it to the base class. showBanner attaches the banner
 * view to the activity and calls show, hideBanner detaches it, and onOrientationChanged detaches
 * and re-attaches it while it is shown. The shared mBannerAdShowing flag stops showBanner from
 * attaching the view a second time.
 */
package com.brilano.newBannerAd;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.ChartboostBanner;
import com.chartboost.sdk.ChartboostBannerListener;
import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostClickError;
import com.chartboost.sdk.Events.ChartboostClickEvent;
import com.chartboost.sdk.Events.ChartboostShowError;
import com.chartboost.sdk.Events.ChartboostShowEvent;
import com.brilano.zensdk.ZenLog;

public class NewBannerAdChartboost extends NewBannerAdBase implements ChartboostBannerListener
{
    /**
     * Log tag for every ZenLog line written by this class.
     */
    private static String TAG = "adchannel_chartboost";

    /**
     * Holds the unitId argument unchanged; it names the banner's spot and is what
     * getChartboostUnitId returns.
     */
    private String m_spotId = "";
    private Activity m_activity = null;
    private Context m_context = null;
    private ViewGroup m_layout;

    /**
     * The single banner view this instance owns, created in the constructor and moved in and out
     * of the activity's content by setPosition and hideBannerImplementation.
     */
    ChartboostBanner chartboostBanner = null;

    public NewBannerAdChartboost(Activity act, String unitId, int refreshTime, boolean isSwitchLoad, int loadInterval)
    {
        super(act, "channel_chartboost", unitId, refreshTime, isSwitchLoad, loadInterval);

        m_spotId = unitId;
        m_activity = act;
        m_context = act;
        // The spot id passed to the banner is the unitId argument, which the base class also
        // receives as its unit id.
        chartboostBanner = new ChartboostBanner(m_context, m_spotId, BannerSize.STANDARD, this);
        // Starts hidden so nothing is drawn until showBanner makes it visible.
        chartboostBanner.setVisibility(View.GONE);
        // With automatic refresh off, new content arrives only when loadBanner calls cache.
        chartboostBanner.setAutomaticallyRefreshesContent(false);

        // Loading starts during construction, and this object is already registered as the
        // listener, so onAdCached can arrive right after the constructor returns.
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
        // When the base class says no load is due, neither the base bookkeeping nor the cache
        // request runs.
        if (!shoudLoadBanner())
            return;

        super.loadBanner();

        try
        {
            // The result arrives later through onAdCached rather than as a return value; an
            // exception thrown here is only printed, so no failure is reported to the base class
            // for it.
            chartboostBanner.cache();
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

        // super.showBanner still runs on a repeat call; the early return only skips re-attaching,
        // because adding a view that already has a parent makes addContentView throw
        // IllegalStateException.
        if (mBannerAdShowing)
            return;

        mBannerAdShowing = true;
        setShowBeginTime(0);

        ZenLog.print(TAG, "["+getUnitId()+"] the banner ad will be shown");

        // Show start is stamped in milliseconds since the epoch, just before the view is attached.
        setShowBeginTime(System.currentTimeMillis());
        setPosition(false);

        // Visibility has to be restored here because hideBannerImplementation leaves the view
        // GONE.
        chartboostBanner.setVisibility(View.VISIBLE);
        chartboostBanner.show();

        // Success is reported right after show() is called; onAdShown handles only the error case.
        super.onShowSucceed();
    }

    @Override
    public void hideBanner()
    {
        super.hideBanner();

        // The view is detached between the base hide call and onHideSucceed, so the base class
        // hears of success only after the banner is off screen.
        hideBannerImplementation();
        super.onHideSucceed();
    }

    @Override
    public void onOrientationChanged()
    {
        ZenLog.print(TAG, "["+m_spotId+" the banner ad will adjust according to the fact that device orientation has changed");

        // A banner that is not showing stays detached; nothing is re-added for it.
        if (!mBannerAdShowing)
            return;

        // Detaching first gives setPosition a view without a parent, so its addContentView call
        // can succeed.
        hideBannerImplementation();
        setPosition(true);
        // show() is not called again here; only visibility is restored after re-attaching.
        chartboostBanner.setVisibility(View.VISIBLE);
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
            // If the banner still has a parent this throws; the exception is logged and the view
            // stays where it was.
            m_activity.addContentView(chartboostBanner, layoutParams);
        }
        catch (Exception ex)
        {
            ZenLog.print(TAG, "["+getChartboostUnitId()+"] the fyber banner ad throw exception when acivity calling the [addContentView] method.");
            ex.printStackTrace();
        }
    }

    /**
     * Returns the spot id, which is the same value the base class got as unitId.
     */
    public String getChartboostUnitId()
    {
        return m_spotId;
    }

    //--------------------------------------------------------------
    //--------------------------------------------------------------
    // -------------------------- Listener --------------------------
    //--------------------------------------------------------------
    //--------------------------------------------------------------


    @Override
    public void onAdCached(ChartboostCacheEvent chartboostCacheEvent, ChartboostCacheError chartboostCacheError)
    {
        // A non-null error marks a failed load; the state is set before the base callback so the
        // base sees it when it runs.
        if (chartboostCacheError != null)
        {
            ZenLog.print(TAG, "["+getUnitId()+"] the chartboost banner ad is failed to load (errorCode: " + chartboostCacheError.code.name() + ")");
            mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
            super.onCacheFailed(""+chartboostCacheError);
        }
        else
        {
            ZenLog.print(TAG, "["+getUnitId()+"] the banner ad is loaded");
            mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
            super.onCacheSucceed();
        }
    }

    @Override
    public void onAdShown(ChartboostShowEvent chartboostShowEvent, ChartboostShowError chartboostShowError)
    {
        ZenLog.print(TAG, "onAdShown");
        // A show error takes the same path as a load failure: the state becomes FAILED and
        // onCacheFailed gets the error's text. A show without an error changes nothing.
        if (chartboostShowError != null)
        {
            ZenLog.print(TAG, "["+getUnitId()+"] the chartboost banner ad is failed to load (errorCode: " + chartboostShowError + ")");
            mBannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
            super.onCacheFailed(""+chartboostShowError);
        }
    }

    @Override
    public void onAdClicked(ChartboostClickEvent chartboostClickEvent, ChartboostClickError chartboostClickError)
    {
        ZenLog.print(TAG, "onAdClicked");
        // The click error argument is not checked; every click callback is forwarded as onClicked.
        super.onClicked();
    }


    //--------------------------------------------------------------
    //--------------------------------------------------------------
    // ------------------------ Private Implementation -------------------------
    //--------------------------------------------------------------
    //--------------------------------------------------------------

    private void hideBannerImplementation()
    {
        chartboostBanner.setVisibility(View.GONE);
        // The parent is null when the banner was never attached or is already removed, so a second
        // hide only sets GONE again.
        ViewGroup parentView = (ViewGroup) chartboostBanner.getParent();
        if (parentView != null)
            parentView.removeView(chartboostBanner);
    }
}
