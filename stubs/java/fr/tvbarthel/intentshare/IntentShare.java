/*
 * Small working replacement for the IntentShare library's fr.tvbarthel.intentshare.IntentShare
 * (not served here). deliver() builds an ACTION_SEND intent from the text and image, gives mail
 * apps the mail subject and body, Twitter its own body and the extra providers their own extras,
 * and starts the system chooser. The chooser reports the chosen app through an IntentSender; the
 * listener then gets onCompleted(package). When no app can take the share, it gets onCanceled().
 */
package fr.tvbarthel.intentshare;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the share to the system chooser, not the library's own target list. The chooser's
 * IntentSender fires only when an app is picked, so dismissing it reports nothing to the listener,
 * and onCanceled comes only when no app accepts the ACTION_SEND intent.
 */
public final class IntentShare {
    private static final String TWITTER_PACKAGE = "com.twitter.android";
    private static int sRequestCode = 0;

    private final Context mContext;
    private String mText;
    private String mMailSubject;
    private String mMailBody;
    private String mTwitterBody;
    private Uri mImage;
    private final List<ExtraProvider> mExtraProviders = new ArrayList<ExtraProvider>();
    private IntentShareListener mListener;

    private IntentShare(Context context) {
        mContext = context;
    }

    public static IntentShare with(Context context) {
        return new IntentShare(context);
    }

    public IntentShare text(String text) {
        mText = text;
        return this;
    }

    public IntentShare mailSubject(String subject) {
        mMailSubject = subject;
        return this;
    }

    public IntentShare mailBody(String body) {
        mMailBody = body;
        return this;
    }

    public IntentShare twitterBody(String body) {
        mTwitterBody = body;
        return this;
    }

    public IntentShare image(Uri image) {
        mImage = image;
        return this;
    }

    public IntentShare addExtraProvider(ExtraProvider provider) {
        mExtraProviders.add(provider);
        return this;
    }

    public IntentShare listener(IntentShareListener listener) {
        mListener = listener;
        return this;
    }

    public void deliver() {
        Intent target = new Intent(Intent.ACTION_SEND);
        target.putExtra(Intent.EXTRA_TEXT, mText);
        if (mImage != null) {
            target.setType("image/*");
            target.putExtra(Intent.EXTRA_STREAM, mImage);
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            target.setType("text/plain");
        }

        List<ResolveInfo> apps = mContext.getPackageManager().queryIntentActivities(target, 0);
        if (apps.isEmpty()) {
            if (mListener != null) {
                mListener.onCanceled();
            }
            return;
        }

        Bundle replacements = new Bundle();
        Bundle mailExtras = new Bundle();
        mailExtras.putString(Intent.EXTRA_SUBJECT, mMailSubject);
        mailExtras.putString(Intent.EXTRA_TEXT, mMailBody);
        Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        for (ResolveInfo mailApp : mContext.getPackageManager().queryIntentActivities(mailto, 0)) {
            replacements.putBundle(mailApp.activityInfo.packageName, mailExtras);
        }
        if (mTwitterBody != null) {
            Bundle twitterExtras = new Bundle();
            twitterExtras.putString(Intent.EXTRA_TEXT, mTwitterBody);
            replacements.putBundle(TWITTER_PACKAGE, twitterExtras);
        }
        for (ExtraProvider provider : mExtraProviders) {
            Bundle extras = new Bundle();
            if (provider.mImageDisabled) {
                extras.putParcelable(Intent.EXTRA_STREAM, null);
            }
            replacements.putBundle(provider.mPackageName, extras);
        }

        String action = mContext.getPackageName() + ".intentshare.CHOSEN." + (++sRequestCode);
        final Context appContext = mContext.getApplicationContext();
        final IntentShareListener listener = mListener;
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                appContext.unregisterReceiver(this);
                ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
                if (listener != null && chosen != null) {
                    listener.onCompleted(chosen.getPackageName());
                }
            }
        }, new IntentFilter(action));
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent chosenCallback = PendingIntent.getBroadcast(appContext, sRequestCode,
                new Intent(action).setPackage(mContext.getPackageName()), flags);

        Intent chooser = Intent.createChooser(target, null, chosenCallback.getIntentSender());
        chooser.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, replacements);
        if (!(mContext instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(chooser);
    }

    public static class ExtraProvider {
        private final String mPackageName;
        private boolean mImageDisabled;

        public ExtraProvider(String packageName) {
            mPackageName = packageName;
        }

        public ExtraProvider disableImage() {
            mImageDisabled = true;
            return this;
        }
    }
}
