/*
 * Keeps banner controllers in a list ordered by descending priority and shows the banner of the
 * highest-priority controller whose cache has succeeded. Every choice goes through
 * getBestController, which also asks failed controllers to load again, so showBanner,
 * onOrientationChanged and onCacheSucceeded each hide the previously shown controller when a
 * different one now wins. showBanner records the requested orientations, and onCacheSucceeded
 * reuses them, so a banner that finishes loading late is shown only while a show request is still
 * standing. hideBanner clears those flags and hides every controller.
 */
package com.brilano.ad;

import com.torreno.ad.ApplovinBannerViewController;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

public class ApplovinBannerViewManager {
    private static final String TAG = "adchannel_admob";
    private ApplovinBannerViewController m_currentController;
    private boolean m_landscapeSupported = false;
    private boolean m_portraitSupported = false;

    /**
     * Sorted by priority, highest first; insertItem is the only method that adds to it.
     */
    private ArrayList<ApplovinBannerViewItm> m_data;

    public ApplovinBannerViewManager() {
        m_data = new ArrayList<ApplovinBannerViewItm>();
    }

    public void insertItem(ApplovinBannerViewController controller, int priority) {
        ApplovinBannerViewItm item = new ApplovinBannerViewItm(controller, priority);
        int index;
        // The scan stops at the first item with a strictly lower priority, so equal priorities
        // keep their insertion order: with priorities [5, 3], inserting another 3 checks 5 < 3 and
        // 3 < 3, both false, and appends at index 2.
        for (index = 0; index < m_data.size(); index++) {
            if (m_data.get(index).getPriority() < item.getPriority()) {
                break;
            }
        }
        m_data.add(index, item);
    }

    /**
     * Goes through getBestController, so this check also logs the chosen unit and restarts loading
     * on failed controllers.
     */
    public boolean isBannerAdReady(){
        ApplovinBannerViewController controller = getBestController();
        if(controller == null)
            return false;
        else
            return true;
    }

    public void showBanner(boolean landscapeSupported, boolean portraitSupported) {
        ApplovinBannerViewController bestController = getBestController();

        // The old controller is hidden before switching so two banners are never left visible at
        // once.
        if (m_currentController != bestController) {
            if (m_currentController != null) {
                m_currentController.hideBannerAd();
            }
            m_currentController = bestController;
        }
        // The flags are stored even when nothing is cached yet, so onCacheSucceeded can show the
        // banner once a unit loads.
        setOrientationSettings(landscapeSupported, portraitSupported);

        m_currentController = getBestController();
        if (m_currentController == null) {
            ZenLog.print(TAG, "[banner_show] the banner ad has not been loaded.");
            return;
        }

        m_currentController.showBannerAd(landscapeSupported, portraitSupported);
    }

    public void onOrientationChanged(){
        ApplovinBannerViewController bestController = getBestController();

        if (m_currentController != bestController) {
            if (m_currentController != null) {
                m_currentController.hideBannerAd();
            }
            m_currentController = bestController;
        }

        if (m_currentController == null) {
            ZenLog.print(TAG, "[banner_orientationChanged], the banner ad has not been loaded.");
            return;
        }

        m_currentController.onOrientationChanged();
    }

    public void hideBanner() {
        // Clearing the flags stops onCacheSucceeded from showing a banner again after it was
        // hidden.
        unsetOrientationSettings();

        // Nulling the current controller means the next switch does not hide it a second time.
        m_currentController = null;
        hideAllBanner();
    }

    /**
     * Applied to every controller, not only the current one, so a later switch to another unit
     * keeps the same position.
     */
    public void setBannerPosition(int position) {
        for (int i = 0; i < m_data.size(); i++) {
            m_data.get(i).getController().setBannerPosition(position);
        }
    }

    public void setBannerAnimationInterval(int animationInterval) {
        for (int i = 0; i < m_data.size(); i++) {
            m_data.get(i).getController().setBannerAnimationInterval(animationInterval);
        }
    }

    public boolean getLandscapeSupported() {
        return m_landscapeSupported;
    }

    public boolean getPortraitSupported() {
        return m_portraitSupported;
    }

    /**
     * Re-runs the choice because a newly cached unit with higher priority can displace the one
     * currently shown.
     */
    public void onCacheSucceeded(String adUnitId){
        ApplovinBannerViewController bestController = getBestController();

        if (m_currentController != bestController) {
            if (m_currentController != null) {
                m_currentController.hideBannerAd();
            }
            m_currentController = bestController;
        }

        if (m_currentController == null) {
            ZenLog.print(TAG, "the current controller should not be null");
            return;
        }

        // Both flags false means no show is pending, so the cached banner stays hidden.
        if (m_landscapeSupported || m_portraitSupported) {
            m_currentController.showBannerAd(m_landscapeSupported, m_portraitSupported);
        }
    }

    /**
     * One entry per controller in priority order: 1 when its cache succeeded, otherwise 0.
     */
    int[] queryBannerAdStateByChannel(){
        int res[] = new int[m_data.size()];
        for(int i = 0; i<m_data.size(); i++){
            res[i] = m_data.get(i).getController().cacheSucceeded()?1:0;
        }
        return res;
    }

    /**
     * Returns the first cached controller in list order, or null when none is cached; the loop
     * still visits every controller so failed ones anywhere in the list get a new load.
     */
    private ApplovinBannerViewController getBestController(){
        ApplovinBannerViewController bestController = null;
        for (int i = 0; i < m_data.size(); i++) {
            ApplovinBannerViewController controller = m_data.get(i).getController();
            if (controller.cacheSucceeded() && bestController == null) {
                ZenLog.print(TAG, "applovin banner unit [" + controller.getApplovinUnitId() + "] with priority (" + m_data.get(i).getPriority() + ") is chosen");
                bestController = controller;
            } else if (controller.cacheFailed()) {
                controller.loadBannerAd();
            }
        }
        return bestController;
    }

    private void setOrientationSettings(boolean landscapeSupported, boolean portraitSupported) {
        m_landscapeSupported = landscapeSupported;
        m_portraitSupported = portraitSupported;
    }

    private void unsetOrientationSettings() {
        m_landscapeSupported = false;
        m_portraitSupported = false;
    }

    /**
     * Hides every controller rather than only the current one.
     */
    void hideAllBanner() {
        for (int i = 0; i < m_data.size(); i++) {
            ApplovinBannerViewController controller = m_data.get(i).getController();
            controller.hideBannerAd();
        }
    }


}
