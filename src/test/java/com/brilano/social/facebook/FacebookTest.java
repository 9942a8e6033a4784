/*
 * Robolectric tests for the static entry points of ZenSocialSDKFacebook that the game calls: login
 * and logout, share and the dialogs, game requests and invites, graph requests, and app event
 * logging. Each test starts the activity and logs out first. The nativeCalls helper marks the
 * native call record, runs the calls, idles, and returns what was recorded. lastShown reads the
 * newest dialog description recorded by FacebookDialogBase, and AppEventsLogger.getReceived lists
 * the logged events. Malformed JSON and missing keys either report nothing or report an error with
 * code 1.
 */
package com.brilano.social.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.FacebookDialogBase;

import net.brilano.GameLauncher;
import net.brilano.SolitaireJS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * The Facebook jobs as the game drives them through ZenSocialSDKFacebook's statics, read back
 * from the native calls they record and from what the Facebook stand-ins received; then the rules
 * they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * Every successful share or dialog in these tests reports this callback: result code 0 and
     * didComplete true.
     */
    private static final String SHARED = "NativeOnShareResult(0, {\"didComplete\":true})";

    private SolitaireJS activity;

    @Before
    public void setUp() {
        activity = GameLauncher.start(null);
        // Logging out in setUp makes each test start signed out, whatever an earlier test left.
        ZenSocialSDKFacebook.logout();
    }

    /** Runs the calls as the native side makes them and lets them finish; the native calls recorded. */
    private static List<String> nativeCalls(Runnable calls) {
        // Marking before the run is what makes the returned list hold only calls made by this
        // Runnable; idling lets results posted to other threads arrive.
        GameLauncher.mark();
        calls.run();
        GameLauncher.idle();
        return GameLauncher.nativeCalls();
    }

    private static String lastShown() {
        // The newest entry names the dialog class, an optional mode, and the content it was shown
        // with.
        List<String> shown = FacebookDialogBase.getShown();
        return shown.get(shown.size() - 1);
    }

    @Test
    public void loginReportsTheTokenWithItsPermissionsAndTheUserIdFromMe() {
        // A comma-separated permission string becomes the permissions array; the result carries
        // code 0 plus the token, getPermissionList returns the same array without the token, and
        // getUserID matches the current token's user.
        List<String> calls = nativeCalls(() -> ZenSocialSDKFacebook.login("public_profile,user_friends"));

        String token = ZenSocialSDKFacebook.getAccessToken();
        assertFalse(token.isEmpty());
        assertEquals(Arrays.asList("NativeOnActionResult(0, {\"permissions\":[\"public_profile\",\"user_friends\"],"
                + "\"accessToken\":\"" + token + "\"})"), calls);
        assertTrue(ZenSocialSDKFacebook.isLogined());
        assertTrue(ZenSocialSDKFacebook.canAutoLogin());
        assertEquals("{\"permissions\":[\"public_profile\",\"user_friends\"]}", ZenSocialSDKFacebook.getPermissionList());
        assertEquals(AccessToken.getCurrentAccessToken().getUserId(), ZenSocialSDKFacebook.getUserID());

        // Login with no argument asks for public_profile only, and that replaces the earlier list.
        nativeCalls(ZenSocialSDKFacebook::login);
        assertEquals("{\"permissions\":[\"public_profile\"]}", ZenSocialSDKFacebook.getPermissionList());

        // After logout the token reads as an empty string rather than null.
        ZenSocialSDKFacebook.logout();
        assertEquals("", ZenSocialSDKFacebook.getAccessToken());
        assertFalse(ZenSocialSDKFacebook.isLoggedIn());
    }

    @Test
    public void aCancelledSignInReportsTwo() {
        // the sign-in screen's result comes back through SolitaireJS.onActivityResult
        List<String> cancelled = nativeCalls(() -> {
            ZenSocialSDKFacebook.login("public_profile");
            ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        });
        assertEquals(Arrays.asList("NativeOnActionResult(2, {\"error_message\":\"User canceled\"})"), cancelled);
        assertFalse(ZenSocialSDKFacebook.isLoggedIn());
    }

    @Test
    public void shareAndDialogsShowTheirContentAndReportTheResult() throws Exception {
        // share needs all four keys, title, link, description and imageUrl; the badJson test shows
        // that leaving out imageUrl reports nothing.
        assertEquals(Arrays.asList(SHARED), nativeCalls(() -> ZenSocialSDKFacebook.share("{\"title\":\"Solitaire\","
                + "\"link\":\"https://example.com/g\",\"description\":\"Play\",\"imageUrl\":\"https://example.com/i.png\"}")));
        assertEquals("ShareDialog: ShareLinkContent{title=Solitaire, url=https://example.com/g, description=Play, "
                + "image=https://example.com/i.png, people=null, place=null, ref=null}", lastShown());

        // For dialogs the "dialog" key picks the action; for shareLink the caption becomes the
        // title, "to" is split on commas into people, reference becomes ref, and the dialog shows
        // in FEED mode.
        assertEquals(Arrays.asList(SHARED), nativeCalls(() -> ZenSocialSDKFacebook.dialog("{\"dialog\":\"shareLink\","
                + "\"link\":\"https://example.com/l\",\"caption\":\"Won\",\"to\":\"11,22\",\"reference\":\"r\"}")));
        assertEquals("ShareDialog FEED: ShareLinkContent{title=Won, url=https://example.com/l, description=null, "
                + "image=null, people=[11, 22], place=null, ref=r}", lastShown());

        // For shareOpenGraph the title, description and url become og: properties, og:type repeats
        // the action type, and the preview property names the object.
        assertEquals(Arrays.asList(SHARED), nativeCalls(() -> ZenSocialSDKFacebook.dialog("{\"dialog\":\"shareOpenGraph\","
                + "\"actionType\":\"games.celebrate\",\"previewPropertyName\":\"victory\",\"title\":\"Won\","
                + "\"image\":\"i\",\"description\":\"d\",\"url\":\"https://example.com/v\"}")));
        assertEquals("ShareDialog: ShareOpenGraphContent{preview=victory, action=games.celebrate{victory={og:description=d, "
                + "og:title=Won, og:type=games.celebrate, og:url=https://example.com/v}}}", lastShown());

        // photos go through the Facebook app, and messages through Messenger
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String sharePhoto = "{\"dialog\":\"sharePhoto\",\"photo\":\"" + photo + "\"}";
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebookApp);
        assertEquals(Arrays.asList(SHARED), nativeCalls(() -> ZenSocialSDKFacebook.dialog(sharePhoto)));
        assertEquals("ShareDialog: SharePhotoContent{photos=1}", lastShown());

        // Only the dialog is checked here: a messageLink opens a MessageDialog with the link as
        // its url.
        nativeCalls(() -> ZenSocialSDKFacebook.dialog("{\"dialog\":\"messageLink\",\"link\":\"https://example.com/m\"}"));
        assertTrue(lastShown().startsWith("MessageDialog: ShareLinkContent{title=null, url=https://example.com/m"));
    }

    @Test
    public void gameRequestsAndInvitesReportTheirResult() {
        // The result lists the recipients and a numeric request id; a regex is used because the id
        // is not fixed.
        List<String> request = nativeCalls(() -> ZenSocialSDKFacebook.appRequest(
                "{\"message\":\"Join me\",\"to\":\"11,22\",\"title\":\"Duel\",\"data\":\"d1\"}"));
        assertEquals(1, request.size());
        assertTrue(request.get(0), request.get(0).matches(
                "NativeOnShareResult\\(0, \\{\"to\":\\[\"11\",\"22\"],\"request\":\"\\d+\"}\\)"));
        assertEquals("GameRequestDialog: GameRequestContent{message=Join me, to=[11, 22], title=Duel, data=d1}", lastShown());
        // An apprequests dialog without "message" reports code 1 with an error naming the missing
        // property.
        assertEquals(Arrays.asList("NativeOnShareResult(1, { \"error_message\" : \" need to add property 'message' \"})"),
                nativeCalls(() -> ZenSocialSDKFacebook.dialog("{\"dialog\":\"apprequests\",\"to\":\"11\"}")));

        // A successful invite reports code 0 with an empty payload.
        assertEquals(Arrays.asList("NativeOnShareResult(0, )"), nativeCalls(() -> ZenSocialSDKFacebook.invite(
                "{\"link\":\"https://example.com/app\",\"picture\":\"https://example.com/p.png\"}")));
    }

    @Test
    public void badJsonAndMissingKeysInShareReportNothingOrAnError() {
        // The shown count is taken first so the test can prove that none of the five calls below
        // opened a dialog.
        int shown = FacebookDialogBase.getShown().size();
        assertEquals(Collections.emptyList(), nativeCalls(() -> ZenSocialSDKFacebook.share("{title")));
        // imageUrl missing
        assertEquals(Collections.emptyList(), nativeCalls(() -> ZenSocialSDKFacebook.share(
                "{\"title\":\"t\",\"link\":\"https://example.com\",\"description\":\"d\"}")));
        // no action, an unknown action, a photo dialog with no photo
        assertEquals(Collections.emptyList(), nativeCalls(() -> ZenSocialSDKFacebook.dialog("{\"link\":\"x\"}")));
        assertEquals(Collections.emptyList(), nativeCalls(() -> ZenSocialSDKFacebook.dialog("{\"dialog\":\"shareVideo\"}")));
        assertEquals(Collections.emptyList(), nativeCalls(() -> ZenSocialSDKFacebook.dialog("{\"dialog\":\"sharePhoto\"}")));
        assertEquals(shown, FacebookDialogBase.getShown().size());

        // Unlike the silent cases above, a shareLink missing "link" reports code 1 and names the
        // property.
        assertEquals(Arrays.asList("NativeOnShareResult(1, { \"error_message\" : \" need to add property 'link' \"})"),
                nativeCalls(() -> ZenSocialSDKFacebook.dialog("{\"dialog\":\"shareLink\",\"caption\":\"c\"}")));
    }

    @Test
    public void graphRequestsAnswerOnTheGlThreadWithTheCallbackId() {
        // Logs in first so that "/me" answers with the current token's user id.
        nativeCalls(ZenSocialSDKFacebook::login);
        String userId = AccessToken.getCurrentAccessToken().getUserId();

        // The callback id from Param4 comes back as the last argument, here 7, so the native side
        // can match the answer to its request.
        assertEquals(Arrays.asList("NativeOnGraphResult(0, {\"id\":\"" + userId + "\"}, 7)"),
                nativeCalls(() -> ZenSocialSDKFacebook.api(api("/me", 0, "{\"fields\":\"id\"}", 7))));
        // parameters that are no JSON object are dropped, the request is still sent
        assertEquals(Arrays.asList("NativeOnGraphResult(0, {\"data\":[]}, 10)"),
                nativeCalls(() -> ZenSocialSDKFacebook.api(api("/me/friends", 0, "limit=5", 10))));

        // An unparseable argument or one missing Param4 reports nothing, so a callback id is
        // required.
        assertEquals(Collections.emptyList(), nativeCalls(() -> ZenSocialSDKFacebook.api("{Param1")));
        assertEquals(Collections.emptyList(), nativeCalls(() -> ZenSocialSDKFacebook.api(
                "{\"Param1\":\"/me\",\"Param2\":0,\"Param3\":\"{}\"}")));
    }

    /**
     * For example api("/me", 0, "{\"fields\":\"id\"}", 7) gives
     * {"Param1":"/me","Param2":0,"Param3":"{\"fields\":\"id\"}","Param4":7}; quote turns the
     * parameters into a JSON string.
     */
    private static String api(String path, int method, String params, int callbackId) {
        return "{\"Param1\":\"" + path + "\",\"Param2\":" + method + ",\"Param3\":" + org.json.JSONObject.quote(params)
                + ",\"Param4\":" + callbackId + "}";
    }

    @Test
    public void appEventsReachTheLogger() {
        // The logger's list is shared across tests, so only entries past this mark are compared.
        int mark = AppEventsLogger.getReceived().size();
        ZenSocialSDKFacebook.activateApp();
        // Param1 is the event name; a numeric Param2 is logged as a double (5 becomes 5.0), an
        // object Param2 becomes the parameters, and a number plus a Param3 object logs both.
        ZenSocialSDKFacebook.logEvent("{\"Param1\":\"tutorial\"}");
        ZenSocialSDKFacebook.logEvent("{\"Param1\":\"score\",\"Param2\":5}");
        ZenSocialSDKFacebook.logEvent("{\"Param1\":\"shop\",\"Param2\":{\"item\":\"deck\"}}");
        ZenSocialSDKFacebook.logEvent("{\"Param1\":\"win\",\"Param2\":2.5,\"Param3\":{\"mode\":\"klondike\"}}");
        // With a fourth key the event is not logged at all; it is missing from the expected list.
        ZenSocialSDKFacebook.logEvent("{\"Param1\":\"a\",\"Param2\":1,\"Param3\":{},\"Param4\":2}");
        // logPurchase takes an amount and a currency code; with the currency missing, as in the
        // 2.5-only call, nothing is logged.
        ZenSocialSDKFacebook.logPurchase("{\"Param1\":1.5,\"Param2\":\"EUR\"}");
        // an unknown currency falls back to the default locale's in the three-key form
        ZenSocialSDKFacebook.logPurchase("{\"Param1\":2.5,\"Param2\":\"ZZZ\",\"Param3\":{\"sku\":\"s\"}}");
        ZenSocialSDKFacebook.logPurchase("{\"Param1\":2.5}");
        assertEquals(Arrays.asList("activateApp()", "logEvent(tutorial)", "logEvent(score, 5.0)", "logEvent(shop, {item=deck})",
                "logEvent(win, 2.5, {mode=klondike})", "logPurchase(1.5, EUR)",
                "logPurchase(2.5, " + Currency.getInstance(Locale.getDefault()).getCurrencyCode() + ", {sku=s})"),
                AppEventsLogger.getReceived().subList(mark, AppEventsLogger.getReceived().size()));
    }
}
