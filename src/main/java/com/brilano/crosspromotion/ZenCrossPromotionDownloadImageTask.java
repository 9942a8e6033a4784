package com.brilano.crosspromotion;

import android.app.Activity;
import android.content.Context;

import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenUtils;

/**
 * Downloads the cross-promotion images on a background thread as soon as it is created. Each image
 * goes to ZenUtils.getFilePath(context, ZenUtils.getMd5(url)), where the dialogs read it; images
 * already on disk are kept and failed ones leave no file.
 */
public class ZenCrossPromotionDownloadImageTask implements Runnable {
    private static final String TAG = "ZenCrossPromotion";

    private final Context mContext;
    private final String[] mUrls;

    public ZenCrossPromotionDownloadImageTask(Activity activity, String[] urls) {
        mContext = activity.getApplicationContext();
        mUrls = urls;
        new Thread(this, TAG).start();
    }

    @Override
    public void run() {
        for (String url : mUrls) {
            boolean ok = ZenUtils.downloadImage(mContext, url);
            ZenLog.print(TAG, "image " + url + (ok ? " is on disk" : " failed"));
        }
    }
}
