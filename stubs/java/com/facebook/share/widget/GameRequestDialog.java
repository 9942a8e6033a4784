/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.widget.GameRequestDialog: a sent request
 * gets a new request id and goes to the given recipients.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every request succeeds in this stub, unlike the SDK, which sends it through Facebook; the
 * request id is a process-wide counter starting at 1, and the recipients are a copy of the
 * content's list, or empty when it has none.
 */
public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    private static final AtomicLong sNextRequestId = new AtomicLong(1);

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        private Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    public GameRequestDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String problemWith(GameRequestContent content) {
        return null;
    }

    @Override
    protected Result resultFor(GameRequestContent content) {
        List<String> recipients = content.getRecipients() != null ? content.getRecipients() : new ArrayList<String>();
        return new Result(Long.toString(sNextRequestId.getAndIncrement()), new ArrayList<String>(recipients));
    }
}
