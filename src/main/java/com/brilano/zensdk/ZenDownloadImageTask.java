package com.brilano.zensdk;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Downloads images in the background, each to ZenUtils.getFilePath(context, ZenUtils.getMd5(url)),
 * where ZenSDK.getDownloadedRecommendImageIds looks for them. Images already on disk are not
 * fetched again; failed ones are skipped and leave no file.
 */
public class ZenDownloadImageTask extends AsyncTask<String, Void, ArrayList<String>> {
    private static final String TAG = "ZenDownloadImageTask";

    /**
     * Told on the UI thread which of the urls have their image on disk when the task ends.
     */
    public interface OnDownloadListener {
        void onDownloadFinished(ArrayList<String> downloadedUrls);
    }

    private final Context mContext;
    private final OnDownloadListener mListener;

    public ZenDownloadImageTask(Context context, OnDownloadListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    @Override
    protected ArrayList<String> doInBackground(String... urls) {
        ArrayList<String> downloaded = new ArrayList<String>();
        for (String url : urls) {
            if (ZenUtils.downloadImage(mContext, url)) {
                downloaded.add(url);
            }
        }
        ZenLog.print(TAG, downloaded.size() + " of " + urls.length + " images on disk");
        return downloaded;
    }

    @Override
    protected void onPostExecute(ArrayList<String> downloadedUrls) {
        if (mListener != null) {
            mListener.onDownloadFinished(downloadedUrls);
        }
    }
}
