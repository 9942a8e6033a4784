/*
 * Builds and shows the dialog in one pass inside the constructor. A vertical layout gets the
 * message and then one row per game from createEntry, and is wrapped in a ScrollView that becomes
 * the AlertDialog's view. Sizes come from the helpers in ZenCrossPromotionViews, so they scale
 * with screen density.
 */
package com.brilano.crosspromotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The dialog that lists several promoted games under the title and message. Each entry shows the
 * game's image, name and description with a button (right button text) that opens its store
 * page; the left button closes the dialog. A blocking dialog can't be cancelled with back or a
 * touch outside.
 */
public class ZenCrossPromotionMoreGamesView {

    public ZenCrossPromotionMoreGamesView(Activity activity, ZenCrossPromotionGameInfo[] list, String title,
                                          String message, String rightDefaultButtonText, String leftButtonText,
                                          boolean isBlockModel) {
        // 16 dp is turned into pixels for this screen; at density 2.0 it gives 32 px of padding on
        // each side.
        int padding = ZenCrossPromotionViews.dp(activity, 16);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(ZenCrossPromotionViews.text(activity, message, 16));
        // An empty array leaves only the message; a null array throws NullPointerException here,
        // before any dialog is shown.
        for (ZenCrossPromotionGameInfo game : list) {
            content.addView(createEntry(activity, game, rightDefaultButtonText));
        }
        // A ScrollView takes a single child, which is why all rows go into one content layout; a
        // long list then scrolls instead of being clipped.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(scroll)
                .setNegativeButton(leftButtonText, null)
                .setCancelable(!isBlockModel)
                .create();
        dialog.setCanceledOnTouchOutside(!isBlockModel);
        dialog.show();
    }

    /**
     * Builds one row: a 64×64 dp image, a text column and a store button. The click leaves the
     * dialog open; game is final so the anonymous listener can capture it.
     */
    private static View createEntry(Activity activity, final ZenCrossPromotionGameInfo game, String buttonText) {
        int gap = ZenCrossPromotionViews.dp(activity, 8);
        LinearLayout entry = new LinearLayout(activity);
        entry.setOrientation(LinearLayout.HORIZONTAL);
        entry.setGravity(Gravity.CENTER_VERTICAL);
        entry.setPadding(0, gap, 0, gap);
        entry.addView(ZenCrossPromotionViews.gameImage(activity, game, 64, 64));

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(gap, 0, gap, 0);
        texts.addView(ZenCrossPromotionViews.text(activity, game.name, 16));
        texts.addView(ZenCrossPromotionViews.text(activity, game.description, 12));
        // Width 0 with weight 1 gives the text column whatever width the image and button leave,
        // so long text wraps instead of pushing the button off the row.
        entry.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        Button open = new Button(activity);
        open.setText(buttonText);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZenCrossPromotionViews.openStorePage(game);
            }
        });
        entry.addView(open);
        return entry;
    }
}
