/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.model.GameRequestContent: a game request's
 * message, recipients, title and data.
 */
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {
    private final String message;
    private final List<String> recipients;
    private final String title;
    private final String data;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        recipients = builder.recipients;
        title = builder.title;
        data = builder.data;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    @Override
    public String toString() {
        return "GameRequestContent{message=" + message + ", to=" + recipients + ", title=" + title + ", data=" + data + "}";
    }

    public static final class Builder {
        private String message;
        private List<String> recipients;
        private String title;
        private String data;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
