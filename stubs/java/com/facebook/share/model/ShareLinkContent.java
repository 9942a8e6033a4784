/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.model.ShareLinkContent: a link to share.
 */
package com.facebook.share.model;

import android.net.Uri;

import java.util.List;

/**
 * Every field lives here and none has a getter; in the SDK, contentUrl, peopleIds, placeId and ref
 * belong to ShareContent and each field has a getter.
 */
public final class ShareLinkContent extends ShareContent {
    private final String contentTitle;
    private final Uri contentUrl;
    private final String contentDescription;
    private final Uri imageUrl;
    private final List<String> peopleIds;
    private final String placeId;
    private final String ref;

    private ShareLinkContent(Builder builder) {
        contentTitle = builder.contentTitle;
        contentUrl = builder.contentUrl;
        contentDescription = builder.contentDescription;
        imageUrl = builder.imageUrl;
        peopleIds = builder.peopleIds;
        placeId = builder.placeId;
        ref = builder.ref;
    }

    @Override
    public String toString() {
        return "ShareLinkContent{title=" + contentTitle + ", url=" + contentUrl + ", description=" + contentDescription
                + ", image=" + imageUrl + ", people=" + peopleIds + ", place=" + placeId + ", ref=" + ref + "}";
    }

    public static final class Builder {
        private String contentTitle;
        private Uri contentUrl;
        private String contentDescription;
        private Uri imageUrl;
        private List<String> peopleIds;
        private String placeId;
        private String ref;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setPeopleIds(List<String> peopleIds) {
            this.peopleIds = peopleIds;
            return this;
        }

        public Builder setPlaceId(String placeId) {
            this.placeId = placeId;
            return this;
        }

        public Builder setRef(String ref) {
            this.ref = ref;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
