/*
 * Static helpers that the cross-promotion dialogs build their views from: dp converts
 * density-independent sizes to pixels, text and gameImage create styled views, and openStorePage
 * passes the store URL to ZenSDK. gameImage only reads a file named from the MD5 of the image URL,
 * so it shows a picture only once something has already stored it there.
 */
package com.brilano.crosspromotion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilano.zensdk.ZenSDK;
import com.brilano.zensdk.ZenUtils;

import java.io.File;

/**
 * Pieces shared by the cross-promotion dialogs.
 */
class ZenCrossPromotionViews {

    static int dp(Activity activity, int value) {
        // applyDimension returns a float and the cast truncates it: 16 dp at density 1.5 gives 24
        // px, while 15 dp at 1.5 gives 22.5 and so 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    /**
     * The game's downloaded image, or a plain grey placeholder while it is not on disk.
     */
    static ImageView gameImage(Activity activity, ZenCrossPromotionGameInfo game, int widthDp, int heightDp) {
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new LinearLayout.LayoutParams(dp(activity, widthDp), dp(activity, heightDp)));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap bitmap = null;
        if (game.imageUrl != null) {
            // The cache file name is the MD5 of the URL, so the same URL always maps to the same
            // file.
            String path = ZenUtils.getFilePath(activity, ZenUtils.getMd5(game.imageUrl));
            if (new File(path).exists()) {
                // decodeFile returns null for a file it cannot decode, and that case falls through
                // to the placeholder below.
                bitmap = BitmapFactory.decodeFile(path);
            }
        }
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setColor(Color.LTGRAY);
            placeholder.setCornerRadius(dp(activity, 8));
            image.setImageDrawable(placeholder);
        }
        return image;
    }

    static TextView text(Activity activity, String value, int sizeSp) {
        TextView text = new TextView(activity);
        text.setText(value);
        // Sizes in sp follow the user's font-size setting as well as the screen density.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(Color.BLACK);
        return text;
    }

    /**
     * Opens the game's store page.
     */
    static void openStorePage(ZenCrossPromotionGameInfo game) {
        ZenSDK.openUrl(game.storeUrl);
    }
}
