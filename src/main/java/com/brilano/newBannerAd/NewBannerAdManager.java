/*
 * Keeps a process-wide, static registry of banner ad objects keyed by unit id, and rotates which
 * one is on screen following a priority order the caller supplies. The caller builds banners with
 * initNewBannerAd and sets the order with setBannerOrders, then drives display with
 * showBannerFromJS and hideBannerFromJS. A repeating timer fires every TIMER_INTERVAL (60000 / 12
 * = 5000 ms) and hops to the UI thread. There it adds elapsed time to the shown banner's total,
 * and that update calls checkShowNextBanner, which swaps in another cached banner once the refresh
 * time has passed. onPause and onResume stop and restart the round clock, so only foreground time
 * counts toward the should-display total reported on hide.
 */
package com.brilano.newBannerAd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.torreno.ad.ZenInterstitialAdListener;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

/**
 * Every member is static, so all callers share one set of maps, one shown-unit id and one round
 * clock; onDestroy does not clear the maps.
 */
public class NewBannerAdManager {

    private static String TAG = "NewBannerAdManager";
    //屏幕展示时间轮询刷新的间隔基数
    private static final int    TIMER_INTERVAL = 60000 / 12;
    //banner 管理的数据结构（方便）
    private static HashMap<String, NewBannerAdBase> bannersMap = new HashMap<>();
    //调用方传入的placement 优先级数组
    private static ArrayList<String> mOrderedUnitIds = new ArrayList<>();
    //每个banner 已显示的时长
    private static HashMap<String, Long> mBannerShowTime = new HashMap<>();
    //banner 的计时数据结构  每个banner 的  在屏幕上展示的时间
    private static HashMap<String, Long> mBannerRealShowTime = new HashMap<>();
    //当前展示的bannerAd的unitId
    private static String mBannerIsShownUnitId = null;
    //本轮应该展示时间总和（屏幕上展现时间的总和）
    private static long mShouldDiplayTime = 0;
    //本轮开始计时的时间点
    private static long mShouldDisplayTimestamp = 0;
    //上一次查询banner carousel的时间
    private static long mLastCheckTime = 0;
    //banner动态load开关
    private static boolean isSwitchDynamicLoad = false;
    //动态load banner的时间间隔
    private static int dynamicLoadInterval = 5;
    //当前banner展示状态
    private static boolean mGlobalBannerDisplayState = false;

    /**
     * Each tick only calls checkBannerAdTimerTask, which moves the real work onto the UI thread.
     * The zero delay makes the first tick run right away.
     */
    private static void scheduleTimerTask() {
        //开启定时器  轮询开启banner展示，计时
        ZenLog.print(TAG, "启动定时器...");
        ZenSDK.scheduleTimerTask(new TimerTask() {
            @Override
            public void run() {
                checkBannerAdTimerTask();
            }
        }, 0, TIMER_INTERVAL);
    }

    /**
     * Undoes onPause: it restarts the round clock if a round is being timed, resumes every ordered
     * banner, and restarts the timer only when it has work to do.
     */
    public static void onResume() {


        // A nonzero timestamp means a round is running. onPause already folded the earlier stretch
        // into mShouldDiplayTime, so moving the start to now leaves the background gap out of the
        // total.
        if (mShouldDisplayTimestamp != 0) {
            /*切到前台计时重启，逻辑是保证应用在前台的时间为banner展示时间*/
            mShouldDisplayTimestamp = System.currentTimeMillis();

            ZenLog.print(TAG, "切到前台，本轮应该展示时间[" + mShouldDiplayTime + "]，本轮计时时间点为当前时间[" + mShouldDisplayTimestamp + "]");
        }

        bannerResume();
        // Without priority orders there is nothing to rotate, and when no banner is wanted or
        // showing, the timer stays cancelled from onPause.
        if (mOrderedUnitIds.size() >0 ) {
            if(hasBannerShowing()  || mGlobalBannerDisplayState) {
                scheduleTimerTask();
            }
        }

    }

    /**
     * Folds the foreground time so far into the round total but keeps the timestamp nonzero, so
     * onResume can tell a round is running. Example: a round started at 10,000 ms and paused at
     * 25,000 ms adds 15,000.
     */
    public static void onPause() {
        if (mShouldDisplayTimestamp != 0) {
            /*切到后台，计时会被暂停，逻辑是保证应用在前台的时间为banner展示时间*/
            mShouldDiplayTime += System.currentTimeMillis() - mShouldDisplayTimestamp;

            ZenLog.print(TAG, "切到后台，本轮应该展示时间当前为[" + mShouldDiplayTime + "]");
        }
        bannerPause();
        ZenLog.print(TAG, "停止定时器...");
        //关闭定时器
        ZenSDK.cancelTimerTask();
    }

    /**
     * Only banners whose ids are in the order list are destroyed.
     */
    public static void onDestroy() {
        for (String unitId : mOrderedUnitIds) {
            NewBannerAdBase banner = bannersMap.get(unitId);
            if (banner != null) {
                banner.onDestroy();
            }
        }
        //关闭定时器
        ZenSDK.cancelTimerTask();
    }

    /**
     * Appends to the existing list, so calling it twice keeps the earlier ids. A lower index means
     * a higher priority in findValuableBannerToShow, showNextBanner and showBanner.
     */
    public static void setBannerOrders(String[] orderedUnitIds) {
        for (String unitId : orderedUnitIds) {
            mOrderedUnitIds.add(unitId);
        }
    }

    /**
     * Rotates away from a banner once its stored show time reaches its refresh time. It does this
     * only if another ordered banner is cached, or always when dynamic load is off, because
     * hasCanShownAD then returns true. Otherwise the current ad stays up and failed peers are
     * retried.
     */
    public static void checkShowNextBanner(String unitId, long showTime){
        /**
         *  if the banner display time is >= refreshTime,
         *  show another Banner
         */

        NewBannerAdBase banner = bannersMap.get(unitId);
        if (banner != null) {
            int refreshTime = banner.getRefreshTime();
            // Integer division floors to whole seconds: 29,999 ms gives 29, which is still under a
            // 30-second refresh, so nothing happens.
            if (showTime / 1000 < refreshTime) {
                return; // banner has been shown less then refreshTime
            }

            ZenLog.print(TAG, "UnitId[" + unitId + "]的广告已到refreshTime限制时间，开始请求下一个广告.");

            if (hasCanShownAD(banner)) {
                banner.setStartToShowTime(0);
                // Storing 0 re-enters checkShowNextBanner through updatebannerShownTime while
                // display is wanted; with a zero show time the refresh check returns early
                // whenever the refresh time is positive.
                updatebannerShownTime(unitId, 0);
                banner.hideBanner();
                banner.resetCacheState();
                // The force flag is set before the reload so that this just-finished ad is fetched
                // again.
                banner.setForceLoad(true);
                ZenLog.print(TAG, "UnitId【" + unitId + "】刚刚展示完不受限制重新load");
                banner.loadBanner();
                //清空当前正在展示广告
                mBannerIsShownUnitId = null;
                showNextBanner();
            }else{
                ZenLog.print(TAG, "UnitId【" + unitId + "】刚刚展示完但是目前没有可替换展示的广告，继续展示当前广告");
                //目前没有可替换的广告 重新加载广告
                for (int i = 0; i < mOrderedUnitIds.size(); i++) {
                    NewBannerAdBase tempBanner = bannersMap.get(mOrderedUnitIds.get(i));
                    if(banner == tempBanner){
                    }else{
                        if (tempBanner != null && tempBanner.cacheFailed()) {
                            tempBanner.loadBanner();
                        }
                    }
                }
            }
        }
    }


    /**
     * Looks for a cached banner ranked above the current one. It returns false at once when the
     * current id is first (index 0), missing or null (index -1). Example: with order [A, B, C], C
     * shown, A failed and B cached, A may be reloaded, then C is hidden and showBanner(false)
     * walks from the top and shows B.
     */
    private static boolean findValuableBannerToShow() {
        int indexCurrent = mOrderedUnitIds.indexOf(mBannerIsShownUnitId);
        if (indexCurrent <= 0) {
            return false;
        }

        boolean valuableBannerFound = false;
        // order list is fixed, traverse the list from the start until catch mBannerIsShownUnitId
        for (int i = 0; i < indexCurrent; i++) {
            NewBannerAdBase banner = bannersMap.get(mOrderedUnitIds.get(i));

            if (banner != null && banner.cacheSucceeded()) {

                NewBannerAdBase currentbanner = bannersMap.get(mBannerIsShownUnitId);
                if (currentbanner != null)
                    currentbanner.hideBanner();
                ZenLog.print(TAG, "找到比当前UnitId[" + mBannerIsShownUnitId + "]更有价值的广告，即将显示UnitId[" + banner.getUnitId() + "]的广告.");

                // Clearing the id lets showBanner choose the first cached banner in priority
                // order.
                mBannerIsShownUnitId = null;
                showBanner(false);
                valuableBannerFound = true;
            } else {
                /**
                if found failed cached banner, use this opportunity
                to load it unless enough banners are already cached
                 */
                if(banner != null && banner.cacheFailed() && !hasManyCanShownAD())
                {
                    banner.loadBanner();
                }
            }
        }
        return valuableBannerFound;
    }

    /**
     * check if banners list has showing banner
     * @return true, banners list has at least one banner showing
     */
    private static boolean hasBannerShowing() {
        // Scans the whole map, not just ordered ids; values are never null because initNewBannerAd
        // only puts non-null banners.
        for (Map.Entry<String,NewBannerAdBase> item : bannersMap.entrySet()) {
            if (item.getValue().getBannerIsShowing()) {
                return true;
            }
        }
        return false;
    }

    //确定有已经缓存成功的广告  不包含当前传入的banner
    private static boolean hasCanShownAD(NewBannerAdBase curBannerAD){
        // With dynamic load off, the answer is always yes, so rotation always goes ahead.
        if(!isSwitchDynamicLoad){
            return true;
        }

        for(int i = 0; i<mOrderedUnitIds.size(); i++){
            NewBannerAdBase banner = bannersMap.get(mOrderedUnitIds.get(i));
            if(curBannerAD == banner){
                continue;
            }
            if(banner != null && banner.cacheSucceeded()){
                return true;
            }
        }
        return false;
    }
    /**
     * show banner by order
     * if a more valuable banner is shown, just return
     * else show the first cached banner and load failed ones
     */
    private static void showNextBanner() {
        if(!findValuableBannerToShow())
        {
            for(int i = 0; i < mOrderedUnitIds.size(); i++)
            {
                NewBannerAdBase banner = bannersMap.get(mOrderedUnitIds.get(i));
                if (banner != null && banner.cacheSucceeded() && mBannerIsShownUnitId == null) {
                    ZenLog.print(TAG, "【没有】找到比刚刚展示的广告更有价值的广告，开始按顺序显示已Load到的广告."
                            + "即将展示UnitId为[" + banner.getUnitId() + "]的广告.");
                    showBanner(false);
                    return;
                }
                if (banner != null && banner.cacheFailed() && !hasManyCanShownAD()) {
                    banner.loadBanner();
                }
            }
        }
    }

    // to check if has more than one cacheSucceed banner if enable dynamical load banner
    private static boolean hasManyCanShownAD() {
        if(!isSwitchDynamicLoad) return false;
        int readyCount = 0;
        for(int i = 0; i < mOrderedUnitIds.size(); i++) {
            NewBannerAdBase banner = bannersMap.get(mOrderedUnitIds.get(i));
            if(banner == null) {
                continue;
            }
            if(banner.getBannerIsShowing()){
                continue;
            }
            if (banner.cacheSucceeded()) {
                readyCount++;
            }
        }
        ZenLog.print(TAG, "除当前展示的广告已经加载成功["+readyCount +"]个广告 "+ ((readyCount >= 2)?"不":"")+"可以继续加载广告");
        if(readyCount >= 2)
        {
            return true;
        }
        return false;
    }

    /**
     * Records a banner's total shown time. While display is wanted, each update also checks
     * whether that banner is due to rotate.
     */
    public static void   updatebannerShownTime(String unitId, long showtime){
        ZenLog.print(TAG, "更新UnitId["+ unitId + "] Banner广告已显示时长:"+showtime+" 毫秒.");
        mBannerShowTime.put(unitId, showtime);

        //检测banner是否需要轮播
        if(mGlobalBannerDisplayState){
            checkShowNextBanner(unitId, showtime);
        }
    }

    /**
     * Stores only; getRealShowTime later sums these values and hideBannerFromJS zeroes them.
     */
    public static void    updatebannerRealShownTime(String unitId, long showtime){
        ZenLog.print(TAG, "更新UnitId["+ unitId + "] Banner广告本轮真正已显示时长:"+showtime+" 毫秒.");
        mBannerRealShowTime.put(unitId, showtime);
    }

    /**
     * Unknown ids report 0 rather than failing.
     */
    public static long    getBannerShownTime(String unitId){
        long showTime = 0;
        if(mBannerShowTime.containsKey(unitId)){
            showTime = mBannerShowTime.get(unitId);
        }
        ZenLog.print(TAG, "获取UintId["+ unitId + "] Banner广告之前已显示时长:"+showTime+"毫秒.");
        return showTime;
    }

    public static long    getBannerRealShownTime(String unitId){
        long showTime = 0;
        if(mBannerRealShowTime.containsKey(unitId)){
            showTime = mBannerRealShowTime.get(unitId);
        }
        ZenLog.print(TAG, "获取UintId["+ unitId + "] Banner广告之前真正已显示时长:"+showTime+"毫秒.");
        return showTime;
    }

    /**
     * Adds the slice since the banner's start mark to its stored total and moves the mark to now,
     * so each tick adds only new time. Example: mark 100,000, now 105,000, stored 20,000 gives
     * 25,000.
     */
    private static void recomputeShownTime(String currentUnitId){
        //根据start to show 起始时间重新计算该广告已展示时长
        NewBannerAdBase currentBanner = bannersMap.get(currentUnitId);
        // A null or unknown id finds no banner, so a tick with nothing shown changes no totals.
        if(currentBanner != null){
            long tempStartTime = currentBanner.getStartToShowTime();
            long endTime = System.currentTimeMillis();
            long tempShowTime = endTime - tempStartTime;

            // Non-positive slices are dropped and the mark is left unchanged.
            if(tempShowTime > 0){
                long totalTime = getBannerShownTime(currentUnitId);
                totalTime += tempShowTime;
                updatebannerShownTime(currentUnitId, totalTime);
                currentBanner.setStartToShowTime(System.currentTimeMillis());
            }
        }
    }


    /**
     * Posted to the UI thread because it touches banner views and the shared static state.
     */
    public static void checkBannerAdTimerTask(){
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenLog.print(TAG, "触发["+5+"秒]一次的定时器...");
                recomputeShownTime(mBannerIsShownUnitId);

                // After the time update, which may already have rotated, a banner is chosen only
                // if none is recorded and no banner object reports itself showing.
                if (mBannerIsShownUnitId == null && !hasBannerShowing()) {
                    showNextBanner();
                }
            }
        });
    }

    /**
     * True for the large and xlarge screen-size buckets, read from the screen layout bits.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Builds one banner per unit id for the named network, pairing each id with intervals at the
     * same index, so intervals must be at least as long as adUnitIds. The dynamic-load settings
     * are passed at construction, so setBannerControlSwitch has to run first to affect these
     * banners.
     */
    public static void initNewBannerAd(Activity activity, String[] adUnitIds, String bannerNet, int[] intervals) {
        /**
         * skip fyber banners on pad
         */
        if(isPad(activity) && bannerNet.equals("fyber")) {
            return;
        }
        int i = 0;
        for (String unitId : adUnitIds) {
            NewBannerAdBase banner = null;
            switch (bannerNet) {
                case "admob":
                    banner = new NewBannerAdAdmob(activity, unitId, intervals[i], isSwitchDynamicLoad, dynamicLoadInterval);
                    break;
                case "facebook":
                    banner = new NewBannerAdFacebook(activity, unitId, intervals[i], isSwitchDynamicLoad, dynamicLoadInterval);
                    break;
                case "applovin":
                    banner = new NewBannerAdApplovin(activity, unitId, intervals[i], isSwitchDynamicLoad, dynamicLoadInterval);
                    break;
                case "fyber":
                    banner = new NewBannerAdFyber(activity, unitId, intervals[i], isSwitchDynamicLoad, dynamicLoadInterval);
                    break;
                case "chartboost":
                    banner = new NewBannerAdChartboost(activity, unitId, intervals[i], isSwitchDynamicLoad, dynamicLoadInterval);
                    break;
            }
            // An unrecognised network string yields no banner but still advances the interval
            // index; a repeated unit id replaces the earlier map entry.
            if (banner != null) {
                bannersMap.put(unitId, banner);
            }
            i++;
        }
    }

    public static void onOrientationChanged() {
        for (Map.Entry<String, NewBannerAdBase> banner : bannersMap.entrySet()) {
            if (banner.getValue() != null) {
                banner.getValue().onOrientationChanged();
            }
        }
    }

    /**
     * Marks display as wanted before calling showBanner, which does nothing unless that flag is
     * set; passing true starts the round clock if none is running.
     */
    public static void showBannerFromJS() {
        mGlobalBannerDisplayState = true;
        ZenLog.print(TAG, "js调用展示banner开始，开始计时应该展示广告时间");

        showBanner(true);
    }

    /**
     * Marks display as wanted and starts the round clock without showing anything.
     */
    private static void beginShouldShow() {
        mGlobalBannerDisplayState = true;
        ZenLog.print(TAG, "js调用展示banner开始，开始计时应该展示广告时间");
        if(!mGlobalBannerDisplayState){
            return;
        }
        // A round that is already timing keeps its start.
        if (!bannersMap.isEmpty() && !mOrderedUnitIds.isEmpty() && mShouldDisplayTimestamp == 0) {
            // 当前banner手动播放记录时间启示
            mShouldDisplayTimestamp = System.currentTimeMillis();

            ZenLog.print(TAG, "当前是手动播放banner广告，当前时间[" + mShouldDisplayTimestamp + "]开始计时本轮应该展示时间");

        }
    }

    /**
     * Ends a round if one was wanted. It adds the last foreground slice, reports the
     * should-display and real totals, then zeroes the round and the per-banner real times. The
     * flag is cleared and banners are hidden in every case. Example: a stored 12,000 plus a slice
     * from 50,000 to 58,000 reports 20,000.
     */
    public static void hideBannerFromJS() {
        ZenLog.print(TAG, "js调用关闭banner开始。。。。");
        if(mGlobalBannerDisplayState){
            ZenLog.print(TAG, "hidebanner,当前是广告应该展示期间，重置统计时间，发送log");
            ZenLog.print(TAG, "hidebanner,当前广告应该展示时间[" + mShouldDiplayTime + "]");
            if (mShouldDisplayTimestamp != 0) {
                /*累加本轮应该展示时间*/
                mShouldDiplayTime += System.currentTimeMillis() - mShouldDisplayTimestamp;
            }
            ZenLog.print(TAG, "hidebanner,当前时间[" + System.currentTimeMillis() + "]");
            ZenLog.print(TAG, "hidebanner,本轮开始展示时间[" + mShouldDisplayTimestamp + "]");
            ZenLog.print(TAG, "hidebanner,当前广告计算后的应该展示时间[" + mShouldDiplayTime + "]");
            // Each banner's RealInterval runs before its stored real time is read, so the sum
            // reflects those calls.
            int totalRealTime = getRealShowTime();
            ZenLog.print(TAG, "hidebanner,当前广告计算后真实展示时间[" + totalRealTime + "]");

            // Both totals are passed as int milliseconds.
            ZenInterstitialAdListener.onBannerTime((int) mShouldDiplayTime, totalRealTime);

            for(String id : mOrderedUnitIds){
                NewBannerAdBase banner = bannersMap.get(id);
                if(banner != null) {
                    banner.setmStartToShowRealTime(0);
                }

                // Only ids that already have a real-time entry are reset, so no new keys are
                // added.
                if(mBannerRealShowTime.containsKey(id)){
                    mBannerRealShowTime.put(id ,0L);
                }
            }

            mShouldDisplayTimestamp = 0;
            mShouldDiplayTime = 0;
        }else{
            ZenLog.print(TAG, "当前不是广告应该展示期间，关闭广告无效操作");
        }

        mGlobalBannerDisplayState = false;
        hideBanner();
    }

    /**
     * Walks the order once. It shows the first cached banner if none is recorded, and may reload
     * failed ones, including those ranked below the shown one. Cached banners after the first are
     * left untouched.
     */
    public static void showBanner(boolean fromUser) {

        if(!mGlobalBannerDisplayState){
            return;
        }
        if (!bannersMap.isEmpty() && !mOrderedUnitIds.isEmpty()) {
            // 当前banner手动播放记录时间启示
            if (fromUser && mShouldDisplayTimestamp == 0) {
                /*
                * mShouldDisplayTimestamp 本轮播放广告的起始时间
                * mShouldDiplayTime 本轮已经播放过的广告时间, initvalue = 0
                * 本轮第一个广告是刚开始手动展示，mShouldDisplayTimestamp == 0
                */

                mShouldDisplayTimestamp = System.currentTimeMillis();

                ZenLog.print(TAG, "当前是手动播放banner广告，当前时间[" + mShouldDisplayTimestamp + "]开始计时本轮应该展示时间");

            }

            Iterator idsIter = mOrderedUnitIds.iterator();
            while(idsIter.hasNext()) {
                String unitId = (String) idsIter.next();
                NewBannerAdBase banner = bannersMap.get(unitId);
                if (banner != null) {
                    if (banner.cacheSucceeded() && mBannerIsShownUnitId == null) { // 只展示第一个缓存成功的广告
                        // Cancelling before scheduling keeps a single timer and restarts the
                        // 5-second period from this show.
                        ZenSDK.cancelTimerTask();
                        scheduleTimerTask();
                        banner.showBanner();
                        mBannerIsShownUnitId = unitId;
                    } else if(banner.cacheFailed() && !hasManyCanShownAD()){
                        banner.loadBanner();
                    }
                }
            }

            // Even when nothing could be shown, a timer keeps running so that a later tick can
            // show a banner once one caches.
            if (!ZenSDK.hasTimer()) {
                ZenSDK.cancelTimerTask();
                scheduleTimerTask();
            }
        }
    }

    /**
     * The shown id is cleared only when some banner reported itself showing; the timer is
     * cancelled either way.
     */
    public static void hideBanner() {
        //关闭定时器  不需要再轮询开启banner展示，计时
        ZenSDK.cancelTimerTask();
        for (Map.Entry<String, NewBannerAdBase> item : bannersMap.entrySet()) {
            NewBannerAdBase banner = item.getValue();
            if (banner != null && banner.getBannerIsShowing()) {
                banner.hideBanner();
                mBannerIsShownUnitId = null;
            }
        }
    }


    /**
     * Null or empty ids are ignored; any other id loads only a banner registered under exactly
     * that key.
     */
    public static void loadBanner(String unitId) {
        /**
         * manual load banner ad by unitId
         */
        if (unitId == null || unitId.isEmpty()) {
            return;
        }

        for (Map.Entry<String, NewBannerAdBase> item : bannersMap.entrySet()) {
            if (unitId.equals(item.getKey())) {
                item.getValue().loadBanner();
            }
        }
    }

    /**
     * Reports whether any ordered banner is cached.
     */
    public static boolean isNewBannerReady() {
        boolean is_ready = false;
        for (String unitId: mOrderedUnitIds) {
            NewBannerAdBase banner = bannersMap.get(unitId);
            if (banner != null && banner.cacheSucceeded()) {
                is_ready = true;
                break;
            }
        }
        // Even when nothing is ready, display is marked as wanted and the round clock starts if it
        // is not running yet, so the wait counts toward the should-display time.
        if(!is_ready){
            beginShouldShow();
        }
        return is_ready;
    }


    /**
     * Sums the real shown time of ordered banners that have a stored entry, truncating each value
     * to int.
     */
    private static int getRealShowTime(){
        int totalRealTime = 0;
        for(String Id : mOrderedUnitIds){
            NewBannerAdBase banner = bannersMap.get(Id);
            if(banner != null){
                banner.RealInterval();
                if(mBannerRealShowTime.containsKey(Id)){
                    int realTime = mBannerRealShowTime.get(Id).intValue();
                    ZenLog.print(TAG, "广告 ID ["+Id+"]展示时间realTime["+realTime + "]");
                    totalRealTime += realTime;
                }
            }
        }

        ZenLog.print(TAG, "当前已经展示所有placement累计时间realTime["+totalRealTime + "]");
        return totalRealTime;
    }

    /**
     * Only banners in the order list are paused.
     */
    private static void bannerPause(){
        /*通知各banner暂停*/
        for(String id : mOrderedUnitIds){
            NewBannerAdBase banner = bannersMap.get(id);
            if(banner != null){
                banner.onPause();
            }
        }
    }

    /**
     * Only banners in the order list are resumed.
     */
    private static void bannerResume(){
        /*通知各banner恢复*/
        for(String id : mOrderedUnitIds){
            NewBannerAdBase banner = bannersMap.get(id);
            if(banner != null){
                banner.onResume();
            }
        }

    }

    /**
     * The switch affects hasCanShownAD and hasManyCanShownAD at once; banners built earlier
     * received the old values as constructor arguments.
     */
    public static void setBannerControlSwitch(boolean isSwitch, int interval) {
        isSwitchDynamicLoad = isSwitch;
        dynamicLoadInterval = interval;
    }
}
