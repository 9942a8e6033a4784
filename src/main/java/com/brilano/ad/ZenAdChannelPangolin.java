/*
 * Connects the Pangolin (TTAdSdk) SDK as an unprefixed channel, initializing it from the
 * application context with a config built around the app id. Interstitial zones become
 * PangolinInterstitialViewController entries in the base manager. Banner members are not
 * overridden, so they keep the base no-op defaults.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torreno.ad.PangolinInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenAdChannelPangolin extends ZenAdChannelBase
{
    private static final String TAG = "ZenAdChannelPangolin";
    private FyberBannerViewManager m_fyberBannerViewManager = new FyberBannerViewManager();

    /**
     * Initialization happens once per constructed channel and uses the application context, not
     * the activity.
     */
    public ZenAdChannelPangolin(Activity activity, final String appId){
        super("", ZenConstants.getAdChannelNamePangolin(), false);
        ZenLog.print(ZenAdChannelPangolin.TAG, "init Channel Fyber!!");

        //初始化sdk
        TTAdSdk.init(activity.getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("APP测试媒体")
                        .titleBarTheme(1)
                        .allowShowPageWhenScreenLock(true) //是否允许在锁屏的时候展示激励视频广告
                        .supportMultiProcess(true) //是否支持多进程
                        .setGDPR(1) //是否来自GDPR欧盟地区
                        .allowShowPageWhenScreenLock(true)
                        .build());
    }

    @Override
    public void insertInterstitialController(final Context context, final String zoneId, final int delayToNextCache, final int tryCacheTimes, final int priority)
    {
        ZenLog.print(getChannelName(), "Fyber zoneId ["+ zoneId +"] (delayToNextCache [" + delayToNextCache +  "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
        // Receives the base manager and a literal false for loadOnce.
        PangolinInterstitialViewController controller = new PangolinInterstitialViewController(context, zoneId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), false);
        super.insertInterstitialViewManager(controller, priority);
    }

    /**
     * Only the base teardown runs here; unlike the Fyber channel, no SDK-level destroy is called.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Unprefixed name, the same as what getChannelNameImpl gives for this empty slot.
     */
    @Override
    public String getChannelName() {
        return ZenConstants.getAdChannelNamePangolin();
    }

}
