/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.widget.ShareDialog. Links and Open Graph
 * stories can always be shared (the SDK falls back to its web dialog); photos need the Facebook
 * app (com.facebook.katana) installed, and a photo without a bitmap (a file that could not be
 * read) is rejected.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public enum Mode {
        FEED
    }

    public ShareDialog(Activity activity) {
        super(activity);
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return !SharePhotoContent.class.isAssignableFrom(contentType) || isAppInstalled("com.facebook.katana");
    }

    public void show(ShareContent content, Mode mode) {
        present(content, "ShareDialog " + mode);
    }

    @Override
    protected String problemWith(ShareContent content) {
        if (!canShow(content.getClass())) {
            return "The Facebook app is needed to share " + content.getClass().getSimpleName();
        }
        return photoProblem(content);
    }

    /** Null unless the content holds a photo without a bitmap. */
    static String photoProblem(ShareContent content) {
        if (content instanceof SharePhotoContent) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (photo.getBitmap() == null) {
                    return "SharePhoto does not have a Bitmap specified";
                }
            }
        }
        return null;
    }

    @Override
    protected Sharer.Result resultFor(ShareContent content) {
        return new Sharer.Result();
    }
}
