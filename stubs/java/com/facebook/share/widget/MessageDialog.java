/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.widget.MessageDialog: it sends through the
 * Messenger app, so it can show content only when com.facebook.orca is installed (and, as the
 * share dialog, no photo without a bitmap).
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class MessageDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public MessageDialog(Activity activity) {
        super(activity);
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return isAppInstalled("com.facebook.orca");
    }

    @Override
    protected String problemWith(ShareContent content) {
        if (!canShow(content.getClass())) {
            return "The Messenger app is needed to send " + content.getClass().getSimpleName();
        }
        return ShareDialog.photoProblem(content);
    }

    @Override
    protected Sharer.Result resultFor(ShareContent content) {
        return new Sharer.Result();
    }
}
