/*
 * Loads and shows one AdMob rewarded ad unit, with the state machine, timestamps and channel
 * reporting held in AdRvItemBase. The constructor starts the first load; cacheRewardVideo sends a
 * request only from the initial state, moves to loading and tells the channel, and the load
 * callbacks hand the result to the base class. isReady schedules a reset and a new load when the
 * ad is not ready and the last attempt is stale. Showing attaches reward and dismissal callbacks;
 * a reward resets state and reports its name and amount to the channel, and dismissal starts the
 * next load. Each paid event is forwarded to the tracking manager as JSON.
 */
package com.torreno.adNew.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.brilano.ad.ZenAdManager;
import com.brilano.tracking.ZenTrackingManager;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRvItemAdmob extends AdRvItemBase {
    /**
     * Set in onAdLoaded; showRewardVideo treats null as no ad having loaded.
     */
    private RewardedAd m_rewardVideo = null;

    public AdRvItemAdmob(Context context, String unitId, int priority, AdRvChannelAdmob adRvChannelAdmob, int cacheFailedDelay, int tryCacheTimes, int cacheExpireTime){
        super(context, unitId, priority, adRvChannelAdmob, cacheFailedDelay, tryCacheTimes, cacheExpireTime);
        TAG = "Ad_Rv_Item_Admob";
        cacheRewardVideo();
    }

    @Override
    public boolean isReady() {
        boolean rewardVideoReady = (m_adState == AdRvState.AD_RV_STATE_READY);

        ZenLog.print(TAG, String.format("%s unit [%s] is %sready. This " +
                        "priority is %d. Current state is %s", getItemName(), m_unitId,
                rewardVideoReady?"":"not ", m_priority, AdRvState.getStateDescription(m_adState)));

        if (!rewardVideoReady) {
            long timeInterval = System.currentTimeMillis() - m_cacheTimestamp;
            // reload when the last cache attempt is older than 30 seconds
            if (timeInterval > 30000L) {
                // Runs on the UI thread after a 1 ms delay. cacheRewardVideo sends a request only
                // from AD_RV_STATE_INITIAL, so the state is reset first. Because cacheRewardVideo
                // also refreshes m_cacheTimestamp, repeated isReady calls trigger at most one
                // reload per 30 seconds.
                ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetAdState();
                        cacheRewardVideo();
                    }
                }, 1);
            }
        }
        return rewardVideoReady;
    }

    @Override
    public void cacheRewardVideo() {
        super.cacheRewardVideo();
        try {
            // Updated on every call, even when no request is sent, which also pushes back the
            // staleness check in isReady.
            m_cacheTimestamp = System.currentTimeMillis();
            // Any other state means a load is pending or an ad is held, so no duplicate request is
            // sent.
            if (m_adState == AdRvState.AD_RV_STATE_INITIAL) {
                m_adState = AdRvState.AD_RV_STATE_LOADING;
                // Captured because inside the anonymous callbacks `this` refers to the callback
                // object.
                final AdRvItemAdmob self = this;
                AdRequest request;
                if(ZenAdManager.getInstance().isCCPAEnable()){
                    Bundle extras = new Bundle();
                    // With CCPA enabled, the request carries the extras bundle under AdMobAdapter;
                    // otherwise a plain request is built.
                    extras.putInt("rdp",1);  // restricted data processing for CCPA
                    request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,extras).build();
                }else{
                    request = new AdRequest.Builder().build();
                }

                RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // Stored before the base class is notified, so the ad object exists once
                        // the state reads ready.
                        m_rewardVideo = rewardedAd;
                        self.onRewardedVideoLoaded();
                        m_rewardVideo.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                JSONObject paidDetailInfo = new JSONObject();
                                try {
                                    paidDetailInfo.put("adNetwork", m_rewardVideo.getResponseInfo().getMediationAdapterClassName());
                                    // AdMob reports revenue in micros, so 1,500,000 micros becomes
                                    // 1.5 in the reported currency.
                                    double adValueUnit =  (double)adValue.getValueMicros()/1000000;

                                    paidDetailInfo.put("value", adValueUnit);
                                    paidDetailInfo.put("precisionType", adValue.getPrecisionType());
                                    paidDetailInfo.put("currency", adValue.getCurrencyCode());

                                } catch (JSONException e) {
                                    // On a JSON error the partly filled object is still sent
                                    // below.
                                    e.printStackTrace();
                                }
                                ZenTrackingManager.getInstance().onPaidEvent(paidDetailInfo);
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        self.onRewardedVideoFailedToLoad(loadAdError.getCode());
                    }
                };

                RewardedAd.load(ZenSDK.getmContext(), m_unitId, request,
                        rewardedAdLoadCallback);
                // The channel is told only after the load request has been issued.
                m_adRvChannel.onCacheStarted(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        if (m_rewardVideo != null) {
            final AdRvItemAdmob self = this;
            OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    self.onRewarded(rewardItem);
                }
            };
            // Only dismissal acts here; the other overrides just call the default behaviour.
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Closing leads to onRewardedVideoClosed, which starts loading the next ad.
                    self.onRewardedVideoClosed();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            };
            m_rewardVideo.setFullScreenContentCallback(fullScreenContentCallback);
            // The context given to the constructor must be an Activity, or this cast throws
            // ClassCastException.
            m_rewardVideo.show((Activity) m_context, onUserEarnedRewardListener);
        } else {
            ZenLog.print(TAG, String.format("Error! %s unit [%s] is not ready in show reward video.", getItemName(), m_unitId));
            // Resetting lets a later cacheRewardVideo call send a fresh request.
            resetAdState();
        }
    }

    @Override
    public void onRewardedVideoLoaded() {
        super.onRewardedVideoLoaded();
    }

    @Override
    public void onRewardedVideoFailedToLoad(int errorCode){
        super.onRewardedVideoFailedToLoad(errorCode);
    }

    @Override
    protected String getItemName() {
        return "Admob";
    }

    @Override
    public void onRewardedVideoClosed(){
        super.onRewardedVideoClosed();
        // Loads the next ad straight after the base class has handled the close.
        cacheRewardVideo();
    }

    /**
     * Resets state before reporting, then passes the reward type and amount from AdMob to the
     * channel.
     */
    public void onRewarded(RewardItem reward) {
        ZenLog.print(TAG, String.format("%s unit [%s] has been closed. Current state is %s", getItemName(), m_unitId, AdRvState.getStateDescription(m_adState)));
        resetAdState();

        String rewardName = reward.getType();
        int rewardAmount = reward.getAmount();
        ZenLog.print(TAG, String.format("%s unit [%s] data is rewardName = %s, rewardAmount = %d", getItemName(), m_unitId, rewardName, rewardAmount));
        m_adRvChannel.onRewardedVideoFinished(this, rewardName, rewardAmount);
    }

    /**
     * The lifecycle hooks do nothing for this network.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
