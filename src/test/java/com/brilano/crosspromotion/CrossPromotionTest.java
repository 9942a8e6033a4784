/*
 * Checks cross-promotion dialogs, image downloads, stored configs and the image picker against a
 * running game activity. A local HTTP server on a free port serves one small PNG for any path
 * under /img/, or a 404 for paths containing "missing". Downloads are expected in files named by
 * the MD5 of their URL, which saved() computes and awaitFile() polls for. Dialog tests walk the
 * shown view tree with collect() and follow button clicks to the activity that gets started. The
 * picker test feeds results into the activity and checks which of them save a file.
 */
package com.brilano.crosspromotion;

import static net.brilano.GameLauncher.bridge;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilano.zensdk.ZenSDKJNIBridge;
import com.brilano.zensdk.ZenUtils;
import com.sun.net.httpserver.HttpServer;

import net.brilano.GameLauncher;
import net.brilano.SolitaireJS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Cross promotion, recommended images and the image picker. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {
    private static final byte[] IMAGE = Base64.getDecoder().decode( // a 4x4 PNG
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==");
    private SolitaireJS activity;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        activity = GameLauncher.start(null);
        // Port 0 makes the system pick a free port, read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/", exchange -> { // serves an image for any name but "missing"
            boolean missing = exchange.getRequestURI().getPath().contains("missing");
            // A length of -1 sends no body with the 404; a 200 announces the image's exact length.
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : IMAGE.length);
            // Closing the body stream ends the exchange, including the 404 that writes nothing.
            try (OutputStream out = exchange.getResponseBody()) {
                if (!missing) out.write(IMAGE);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/";
    }

    @After
    public void tearDown() {
        // Stops the server without waiting for exchanges still open.
        server.stop(0);
    }


    private File saved(String url) {
        // The file a download of url is expected to be saved under: the MD5 of the URL, placed by
        // ZenUtils.getFilePath().
        return new File(ZenUtils.getFilePath(activity, ZenUtils.getMd5(url)));
    }

    private void awaitFile(File file) {
        // Gives up quietly after 100 idle rounds, leaving the next assertion to report a file that
        // never appeared.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            GameLauncher.idle();
        }
    }

    private static ZenCrossPromotionGameInfo game(String name, String imageUrl) {
        ZenCrossPromotionGameInfo info = new ZenCrossPromotionGameInfo();
        info.name = name;
        info.description = name + " is fun";
        info.imageUrl = imageUrl;
        info.storeUrl = "market://details?id=com.example." + name.toLowerCase();
        return info;
    }

    /** The texts, buttons and game images (drawables) shown inside view. */
    private static void collect(View view, List<String> texts, List<Button> buttons, List<Object> images) {
        // Walks depth-first in child order, so images.get(0) is the first ImageView with a
        // drawable. A Button is also a TextView, so button labels end up in texts too.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) images.add(((ImageView) view).getDrawable());
        if (view instanceof Button) buttons.add((Button) view);
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, buttons, images);
            }
        }
    }

    @Test
    public void crossPromotionImagesAreDownloadedByUrlMd5() throws Exception {
        String a = base + "a.png", missing = base + "missing.png";
        // The (Object) cast passes the array as one argument instead of spreading it as varargs.
        bridge("downloadAllCrossPromotionImages", (Object) new String[] {missing, a});
        awaitFile(saved(a));
        assertArrayEquals(IMAGE, Files.readAllBytes(saved(a).toPath()));
        // One more idle, so the 404 request has also been handled before its file is checked.
        GameLauncher.idle();
        assertFalse(saved(missing).exists()); // a failed download leaves no file
    }

    @Test
    public void mainGameDialogShowsTheGameAndOpensItsStorePage() throws Exception {
        String image = base + "main.png";
        bridge("downloadAllCrossPromotionImages", (Object) new String[] {image});
        awaitFile(saved(image));
        bridge("showCrossPromotionMainGameDialog", true, game("Spider", image), "New game!", "Try it", "Install", "Later");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable()); // blocking: back can't cancel it
        List<String> texts = new ArrayList<>();
        List<Object> images = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts, new ArrayList<>(), images);
        assertTrue(texts.toString(), texts.containsAll(List.of("New game!", "Spider", "Spider is fun", "Try it", "Install", "Later")));
        // The image was downloaded beforehand, so a bitmap is shown; the more-games test, without
        // downloads, gets a placeholder instead.
        assertTrue(images.toString(), images.get(0) instanceof BitmapDrawable); // the downloaded image

        // The positive button starts an ACTION_VIEW intent on the game's store URL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameLauncher.idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.spider", store.getDataString());
    }

    @Test
    public void moreGamesDialogListsGamesEachOpeningItsPage() throws Exception {
        ZenCrossPromotionGameInfo[] games = {game("Klondike", base + "k.png"), game("FreeCell", base + "f.png")};
        bridge("showCrossPromotionMoreGamesDialog", games, "More games", "Pick one", "Get", "Close", false);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Unlike the main-game dialog, this one can be cancelled with back.
        assertTrue(shadowOf(dialog).isCancelable());
        List<String> texts = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        List<Object> images = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts, buttons, images);
        assertTrue(texts.toString(), texts.containsAll(List.of("More games", "Pick one", "Klondike", "FreeCell", "Close")));
        assertEquals(2, images.size());
        assertTrue(images.get(0) instanceof GradientDrawable); // not downloaded: the placeholder
        List<Button> getButtons = new ArrayList<>();
        // Keeps only the per-game "Get" buttons, one for each game in list order.
        for (Button b : buttons) if (b.getText().toString().equals("Get")) getButtons.add(b);
        assertEquals(2, getButtons.size());
        getButtons.get(1).performClick();
        assertEquals("market://details?id=com.example.freecell", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void configsAreWrittenAndReadBack() throws Exception {
        // Nothing is stored yet, so the read returns null.
        assertNull(bridge("readCrossPromotionConfigs"));
        bridge("writeCrossPromotionConfigs", "{\"games\":[\"spider\"]}");
        assertEquals("{\"games\":[\"spider\"]}", bridge("readCrossPromotionConfigs"));
    }

    @Test
    public void recommendImagesAreDownloadedAndReportedById() throws Exception {
        String r1 = base + "r1.png", r2 = base + "r2.png", r3 = base + "r3.png";
        bridge("downloadRecommendImages", (Object) new String[] {r1});
        awaitFile(saved(r1));
        assertTrue(saved(r1).exists());

        // ids and urls pair by position; the longer array's extra entries are ignored
        int[] ids = (int[]) bridge("getDownloadedRecommendImageIds", new int[] {11, 12, 13}, new String[] {r1, r2});
        // Only r1 is on disk, so only its id, 11, comes back.
        assertArrayEquals(new int[] {11}, ids);
        awaitFile(saved(r2)); // the missing one was queued for download
        assertTrue(saved(r2).exists());
        ids = (int[]) bridge("getDownloadedRecommendImageIds", new int[] {11, 12}, new String[] {r1, r2, r3});
        // With r1 and r2 both on disk, both ids come back; r3 has no id to pair with.
        assertArrayEquals(new int[] {11, 12}, ids);
    }

    @Test
    public void pickedImageIsSavedUnderTheGivenName() throws Exception {
        File target = new File(activity.getFilesDir(), "avatar.png");
        ZenSDKJNIBridge.tryShowImagePicker("avatar.png");
        GameLauncher.idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Makes the picked content Uri read back as IMAGE, so a saved file can be compared byte
        // for byte.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(IMAGE));

        // Three results that must save nothing: a cancelled pick, an OK with no data, and an OK
        // under a different request code.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent().setData(picked));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
        com.brilano.zensdk.ZenSDK.onActivityResult(pick.requestCode + 1, Activity.RESULT_OK, new Intent().setData(picked));
        assertFalse(target.exists());

        // Only an OK with data under the picker's own request code writes the file.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(IMAGE, Files.readAllBytes(target.toPath()));
    }
}
