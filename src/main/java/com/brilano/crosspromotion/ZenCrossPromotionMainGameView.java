package com.brilano.crosspromotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

/**
 * The dialog that promotes one game: its image, name and description under the title and
 * message. The right (default) button opens the game's store page, the left one closes the
 * dialog. A blocking dialog can't be cancelled with back or a touch outside.
 */
public class ZenCrossPromotionMainGameView {

    public ZenCrossPromotionMainGameView(Activity activity, boolean isBlockModel, final ZenCrossPromotionGameInfo gameInfo,
                                         String title, String message, String rightDefaultButtonText,
                                         String leftButtonText) {
        int padding = ZenCrossPromotionViews.dp(activity, 16);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(ZenCrossPromotionViews.gameImage(activity, gameInfo, 280, 160));
        content.addView(ZenCrossPromotionViews.text(activity, gameInfo.name, 20));
        content.addView(ZenCrossPromotionViews.text(activity, gameInfo.description, 14));
        content.addView(ZenCrossPromotionViews.text(activity, message, 16));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(rightDefaultButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface shown, int which) {
                        ZenCrossPromotionViews.openStorePage(gameInfo);
                    }
                })
                .setNegativeButton(leftButtonText, null)
                .setCancelable(!isBlockModel)
                .create();
        dialog.setCanceledOnTouchOutside(!isBlockModel);
        dialog.show();
    }
}
