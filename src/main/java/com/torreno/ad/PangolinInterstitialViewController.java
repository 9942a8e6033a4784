/*
 * Connects the TTAdSdk full-screen video ads to the base state machine. cacheInterstitialImpl
 * requests one video for the spot id. The SDK then reports a load or an error, and later show,
 * click and close events, which are passed to the matching base methods. The loaded
 * TTFullScreenVideoAd is kept until the ad is closed and is set to null then.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.zensdk.ZenLog;

public class PangolinInterstitialViewController extends InterstitialViewControllerBase implements
        TTAdNative.FullScreenVideoAdListener,TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{

    private Activity m_activity = null;
    private String m_spotId = "";
    private TTFullScreenVideoAd mttFullVideoAd;
    private TTAdNative mTTAdNative;
    private boolean mHasShowDownloadActive = false;
    private static final String TAG = "ZenAdItemPangolin";
    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. The
     * TTAdNative used for every load is created once, here.
     */
    public PangolinInterstitialViewController(Context context, String adUnit, int delayToNextCache, int tryCacheTimes, InterstitialViewManager interstitialViewManager, boolean loadOnce) {
        super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);
        m_activity = (Activity) context;

        //申请部分权限
        TTAdSdk.getAdManager().requestPermissionIfNecessary(m_activity);

        //创建adnative
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(m_activity);
        m_spotId = adUnit;
    }

    @Override
    public void cacheInterstitialImpl() {
        ZenLog.print(TAG, "Pangooline start to cache!");
        // While a loaded ad is still held, no new request is made.
        if (mttFullVideoAd != null) return;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(m_spotId)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                // 2 = 横屏, 1 = 竖屏
                .setOrientation(isInterfaceLandscape() ? 2 : 1).build();

        // Passing this as the listener routes the result to onError, or to onFullScreenVideoAdLoad
        // followed by onFullScreenVideoCached.
        mTTAdNative.loadFullScreenVideoAd(adSlot, this);

    }

    @Override
    public void showImpl() {
        ZenLog.print(TAG, "Pangolin start to show!");


        // With no ad held, nothing is shown, though the base class has already moved to SHOWING.
        if(mttFullVideoAd != null) {
            mttFullVideoAd.showFullScreenVideoAd(m_activity);
        }
    }

    @Override
    public String getAdUnitId() {
        return m_spotId;
    }

    @Override
    public void onError(int code, String message) {

        ZenLog.print(TAG, "load error : " + code + ", " + message);
        super.interstitialFailedToLoad(message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

        // Storing the ad does not yet count as ready. The base class is told only in
        // onFullScreenVideoCached, once the video itself is cached.
        mttFullVideoAd = ttFullScreenVideoAd;
        mttFullVideoAd.setFullScreenVideoAdInteractionListener(this);
        mttFullVideoAd.setShowDownLoadBar(true);

    }

    @Override
    public void onFullScreenVideoCached() {

        ZenLog.print(TAG, "onFullScreenVideoCached");
        super.interstitialDidLoad();
    }

    @Override
    public void onAdClose() {
        ZenLog.print(TAG, "广告关闭!");
        // 结束清除广告
        mttFullVideoAd = null;
        super.interstitialDidDismiss();
        super.interstitialClosed();
    }

    @Override
    public void onAdVideoBarClick() {
        ZenLog.print(TAG,"广告被点击!");
        super.interstitialDidClick();

    }

    @Override
    public void onAdShow() {
        ZenLog.print(TAG, "广告展示!");
        super.interstitialShowSucceed();
    }

    @Override
    public void onVideoComplete() {

        // This only logs; no base method is called when the video completes.
        ZenLog.print(TAG, "广告展示!");

    }

    @Override
    public void onSkippedVideo() {
    }

    /**
     * 是否横屏
     */
    public boolean isInterfaceLandscape() {
        // Read at each load request, so the requested orientation follows the current
        // configuration. Any value other than landscape counts as portrait.
        int orientation = m_activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

}
