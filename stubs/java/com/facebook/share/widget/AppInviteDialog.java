/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.widget.AppInviteDialog: an invite needs
 * the app link URL.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
    public static final class Result {
    }

    public AppInviteDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String problemWith(AppInviteContent content) {
        return content.getApplinkUrl() == null ? "Must specify an app link URL" : null;
    }

    @Override
    protected Result resultFor(AppInviteContent content) {
        return new Result();
    }
}
