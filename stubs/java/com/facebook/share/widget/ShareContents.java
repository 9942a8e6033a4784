/*
 * Stand-in for the Facebook SDK 4.x share content validation: what a share or message dialog
 * needs in the content it is given.
 */
package com.facebook.share.widget;

import android.net.Uri;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

final class ShareContents {
    static String problemWith(ShareContent content) {
        if (content instanceof ShareLinkContent) {
            Uri url = ((ShareLinkContent) content).getContentUrl();
            return url == null || url.toString().isEmpty() ? "Must specify a content URL" : null;
        }
        if (content instanceof ShareOpenGraphContent) {
            ShareOpenGraphContent openGraph = (ShareOpenGraphContent) content;
            if (openGraph.getAction() == null || openGraph.getAction().getActionType() == null) {
                return "Must specify an Open Graph action with an action type";
            }
            return openGraph.getAction().getObject(openGraph.getPreviewPropertyName()) == null
                    ? "Property \"" + openGraph.getPreviewPropertyName() + "\" was not found on the action" : null;
        }
        if (content instanceof SharePhotoContent) {
            if (((SharePhotoContent) content).getPhotos().isEmpty()) {
                return "Must specify at least one photo";
            }
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (photo.getBitmap() == null) {
                    return "SharePhoto does not have a Bitmap specified";
                }
            }
            return null;
        }
        return "Unsupported content";
    }
}
