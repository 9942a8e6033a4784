package com.brilano.zensdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Lets the player pick an image from the device for the game: show() starts the system image
 * picker, and the picked image, coming back through ZenSDK.onActivityResult, is copied to
 * ZenUtils.getFilePath(activity, name) for the game to load.
 */
public class ZenImagePicker {
    private static final String TAG = "ZenImagePicker";
    // Differs from ZenSDK's account picker request code (23410002).
    private static final int REQUEST_CODE_PICK_IMAGE = 23410003;

    private static ZenImagePicker mInstance = null;

    private Activity mActivity = null;
    private String mImageName = null;

    public static synchronized ZenImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ZenImagePicker();
        }
        return mInstance;
    }

    /**
     * Starts picking an image; the one picked is saved under name in the app's files.
     */
    public void show(Activity activity, String name) {
        mActivity = activity;
        mImageName = name;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } catch (Exception e) {
            ZenLog.print(TAG, "no image picker: " + e);
        }
    }

    /**
     * Saves the picked image. Results of other requests, a cancel or a result without an image
     * leave nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = ZenUtils.getFilePath(mActivity, mImageName);
        try {
            boolean saved = ZenUtils.saveStream(mActivity.getContentResolver().openInputStream(uri), path);
            ZenLog.print(TAG, "picked image " + uri + (saved ? " saved to " : " not saved to ") + path);
        } catch (Exception e) {
            ZenLog.print(TAG, "picked image " + uri + " could not be read: " + e);
        }
    }
}
