/*
 * Tests the device, package, locale, battery, orientation, intent, share, account-picker and
 * domain-lookup services exposed by ZenSDKJNIBridge, ZNativeUtil and JSZenSystemService. Each test
 * starts the game through GameLauncher, which also sets its native-call mark, so
 * GameLauncher.nativeCalls() returns only calls made after that point, and each read moves the
 * mark again. The install helper adds apps that can answer an intent to the package manager, and
 * started activities are read back from the activity's shadow. Several tests check the behaviour
 * both before and after such an app exists.
 */
package net.brilano;

import static net.brilano.GameLauncher.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;
import android.text.format.Formatter;

import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenPackageInfo;
import com.brilano.zensdk.ZenSDKJNIBridge;
import com.prirovik.libzensdkjs.JSZenSystemService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The device and app services that the script and native side call. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {
    /**
     * The app's package name. It is expected in the store URL, the share content URI and the
     * package checks.
     */
    private static final String PKG = "com.freegame.solitaire.basic2";
    private SolitaireJS activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // start(null) also sets the native-call mark, so each test's first nativeCalls() read is
        // empty of start-up calls.
        activity = GameLauncher.start(null);
        shadow = shadowOf(activity);
    }

    /** Makes an app of this package answer the action (with this data scheme or mime type). */
    private void install(String pkg, String action, String scheme, String type) throws Exception {
        // Only the component's class name is made up; the package is what the tests check.
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // Without the default category, an implicit intent passed to startActivity would not match
        // this filter.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        // The value written to secure settings comes back unchanged as the Android id.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", ZenSDKJNIBridge.getAndroidId());
        assertEquals(PKG, ZenSDKJNIBridge.getPackageName());
        assertEquals("0.0.0.0", ZNativeUtil.getIP()); // no Wi-Fi address on this host
        // Memory is expected in whole gigabytes with no leading zero, for example "4GB".
        assertTrue(ZNativeUtil.getTotalMemory().matches("[1-9][0-9]*GB"));
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000, 10, 10);
        // The expected total is 1000 blocks of 4096 bytes, formatted the way Formatter does for
        // this activity.
        assertEquals(Formatter.formatFileSize(activity, 4096L * 1000), ZNativeUtil.getTotalStorage());
        assertFalse(ZNativeUtil.isInterfaceLandscape());
        // No orientation has been set yet, so 0 is expected.
        assertEquals(0, JSZenSystemService.getDeviceOrientation());

        ZenPackageInfo info = ZenSDKJNIBridge.FetchPackageInfo();
        // These version values also appear later in the mail subject "Help(Android 57)".
        assertEquals("57", info.VersionCode);
        assertEquals("2.322.0", info.VersionName);
        assertTrue(ZenSDKJNIBridge.checkPackageInstalled(PKG));
        assertFalse(ZenSDKJNIBridge.checkPackageInstalled("com.example.not.installed"));
        String guid = ZenSDKJNIBridge.generateGuid();
        assertTrue(guid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        // Two calls give different GUIDs, each in lowercase 8-4-4-4-12 hex form.
        assertNotEquals(guid, ZenSDKJNIBridge.generateGuid());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network gives APN type 1; with no active network, the type is 0 and
        // the device counts as not connected.
        assertEquals(1, JSZenSystemService.getAPNType());
        assertTrue(ZenSDKJNIBridge.isNetworkConnected());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, JSZenSystemService.getAPNType());
        assertFalse(ZenSDKJNIBridge.isNetworkConnected());
    }

    @Test
    public void languageIdMapsLocales() {
        Locale saved = Locale.getDefault();
        // Each row is a language, a country and the expected id. For Chinese, the country decides
        // the id: CN and SG give chs, while TW and HK give cht. Indonesian is expected as "in".
        String[][] cases = {{"zh", "CN", "chs"}, {"zh", "TW", "cht"}, {"zh", "HK", "cht"}, {"zh", "SG", "chs"},
                {"ko", "KR", "kr"}, {"ja", "JP", "jp"}, {"id", "ID", "in"}, {"fr", "FR", "fr"}};
        try {
            for (String[] c : cases) {
                // The default locale is process-wide, so the finally block restores it even if an
                // assertion fails.
                Locale.setDefault(new Locale(c[0], c[1]));
                assertEquals(c[0] + "-" + c[1], c[2], ZenSDKJNIBridge.getLanguageId());
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void batteryLevelIsAPercentageOr50WithoutABatteryBroadcast() {
        // With no battery broadcast, 50 is returned.
        assertEquals(50, JSZenSystemService.getBatteryLevel());
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // Level 57 on a scale of 200 is 28.5 percent, and 28 is expected, so the fraction is
        // dropped.
        assertEquals(28, JSZenSystemService.getBatteryLevel());
    }

    @Test
    public void orientationIsSetAndRealChangesReachTheAdChannels() throws Exception {
        GameLauncher.setStatic(ZenAdManager.class, "mInstance", null); // process-wide: start with no channel
        // Value 1 maps to portrait, 2 to landscape and 0 to full sensor; 7 leaves the requested
        // orientation as it was.
        JSZenSystemService.setDeviceOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        JSZenSystemService.setDeviceOrientation(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        JSZenSystemService.setDeviceOrientation(7); // only logged
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        JSZenSystemService.setDeviceOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());

        // the AdMob channel loads its units again for the new orientation, once a real change
        bridge("initAdmob", new String[] {"o1"}, 4, "[]", "", "", new String[0], "", "{}");
        bridge("LoadAD");
        // Sets the mark after the first load, so only reloads caused by the configuration changes
        // are counted.
        GameLauncher.mark();
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(config);
        // The configuration still says landscape, so this second change must not trigger another
        // load, and the count stays at 1.
        config.fontScale = 1.5f; // another change, same orientation
        activity.onConfigurationChanged(config);
        GameLauncher.idle();
        assertEquals(1, Collections.frequency(GameLauncher.nativeCalls(), "OnTryLoadAd(channel_admob, o1)"));
    }

    @Test
    public void openingStoreUrlsAndMail() throws Exception {
        // Nothing is installed that answers a market URL, so no activity is started.
        ZNativeUtil.rateApp(); // no store app: nothing opens
        GameLauncher.idle();
        assertNull(shadow.getNextStartedActivity());
        install("com.android.vending", Intent.ACTION_VIEW, "market", null);
        ZNativeUtil.rateApp();
        GameLauncher.idle();
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The store link is the market details URL for this package.
        assertEquals("market://details?id=" + PKG, view.getDataString());

        JSZenSystemService.sendMail("{\"address\":\"help@example.com\",\"title\":\"Help\",\"body\":\"Stuck\"}");
        GameLauncher.idle();
        Intent mail = shadow.getNextStartedActivity();
        assertEquals("mailto:help@example.com", mail.getDataString());
        // The subject is the given title followed by "(Android " plus the version code and ")".
        assertEquals("Help(Android 57)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Stuck", mail.getStringExtra(Intent.EXTRA_TEXT));

        // sendEmail reports a missing mail app with a toast and starts nothing; once an app
        // handles mailto, it starts a chooser wrapping the SENDTO intent.
        ZNativeUtil.sendEmail("help@example.com", "Help", "Stuck"); // no mail app
        assertNull(shadow.getNextStartedActivity());
        assertEquals("Couldn't find an email app and account", ShadowToast.getTextOfLatestToast());
        install("com.example.mail", Intent.ACTION_SENDTO, "mailto", null);
        ZNativeUtil.sendEmail("help@example.com", "Help", "Stuck");
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sendTo = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList("help@example.com"), Arrays.asList(sendTo.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Help(Android 57)", sendTo.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void deepLinkIsTakenFromTheLaunchIntent() {
        // Host "daily" and path "/challenge" make up the deep link; the query "?day=3" is dropped.
        SolitaireJS linked = GameLauncher.start(new Intent(Intent.ACTION_VIEW, Uri.parse("solitaire://daily/challenge?day=3")));
        assertEquals("daily/challenge", ZenSDKJNIBridge.GetDeepLinkURL());
        // The launch intent's data is cleared once the link has been taken from it.
        assertNull(linked.getIntent().getData());
        // A link set through the bridge replaces the one taken from the intent.
        ZenSDKJNIBridge.SetDeepLinkURL("events/spring");
        assertEquals("events/spring", ZenSDKJNIBridge.GetDeepLinkURL());
    }

    @Test
    public void shareGoesToTheChosenAppAndReportsBack() throws Exception {
        // an image in the app's own files is shared by its content URI
        String json = "{\"title\":\"Solitaire\",\"content\":\"I won!\",\"url\":\"https://example.com/g\","
                + "\"image\":\"/data/data/" + PKG + "/files/shot.png\"}";
        // When no app takes the share, result code 1 is reported with "unknown" as the app.
        bridge("share", json); // nothing can take it
        assertEquals(Arrays.asList("OnNativeShareResult(1, unknown)"), GameLauncher.nativeCalls());

        install("com.example.chat", Intent.ACTION_SEND, null, "image/*");
        bridge("share", json);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, content and url joined with single spaces.
        assertEquals("Solitaire I won! https://example.com/g", send.getStringExtra(Intent.EXTRA_TEXT));
        // A file in the app's files directory becomes a content URI under the package name,
        // keeping only the file name.
        assertEquals(Uri.parse("content://" + PKG + "/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // the chooser tells which app the player picked
        IntentSender picked = chooser.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER);
        if (picked == null) { // the key SDK 35 uses when its chooser-result flag is on
            picked = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");
        }
        // Sending the chosen component through the chooser's intent sender mimics the player's
        // pick, which is then reported as result 0 with the app's package.
        picked.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "com.example.chat.Main")), null, null);
        GameLauncher.idle();
        assertEquals(Arrays.asList("OnNativeShareResult(0, com.example.chat)"), GameLauncher.nativeCalls());

        // Without a url, nothing is started and nothing is reported to native code.
        bridge("share", "{\"title\":\"Solitaire\",\"content\":\"I won!\",\"image\":\"\"}"); // no url
        assertNull(shadow.getNextStartedActivity());
        assertTrue(GameLauncher.nativeCalls().isEmpty());
    }

    @Test
    public void accountPickerResultReachesNative() throws Exception {
        bridge("tryAccountPicker");
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // The picker is started for a result with this fixed request code, which the result must
        // carry back.
        assertEquals(23410002, picker.requestCode);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        GameLauncher.idle();
        // The first number is the activity result code: RESULT_OK is -1 and RESULT_CANCELED is 0.
        // A cancelled pick sends null as the account.
        assertEquals(Arrays.asList("OnAccountPickerResult(-1, player@example.com)"), GameLauncher.nativeCalls());

        bridge("tryAccountPicker"); // the player backs out of the picker
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        GameLauncher.idle();
        assertEquals(Arrays.asList("OnAccountPickerResult(0, null)"), GameLauncher.nativeCalls());
    }

    @Test
    public void helpShiftOpensFaqWithMetadata() {
        // The metadata is passed as JSON; the test checks that userId arrives under the extra key
        // "userID", with the other keys unchanged.
        ZNativeUtil.helpShift("{\"userId\":\"u7\",\"gameVersion\":\"2.322.0\",\"native\":\"57\","
                + "\"device\":\"Pixel\",\"platform\":\"android\",\"date\":\"2024-05-01\"}");
        Intent faq = shadow.getNextStartedActivity();
        assertEquals("com.helpshift.support.SHOW_FAQS", faq.getAction());
        assertEquals("u7", faq.getStringExtra("userID"));
        assertEquals("2.322.0", faq.getStringExtra("gameVersion"));
        assertEquals("2024-05-01", faq.getStringExtra("date"));
    }

    @Test
    public void domainCheckReportsResolvableHosts() throws Exception {
        ZenSDKJNIBridge.checkIsDomainAvailable("localhost");
        ZenSDKJNIBridge.checkIsDomainAvailable("no-such-host.invalid");
        List<String> calls = new ArrayList<String>();
        // The lookups finish on other threads, and each idle waits about 150 ms, so 200 rounds
        // allow roughly 30 seconds for both results.
        for (int i = 0; i < 200 && calls.size() < 2; i++) { // a failing lookup may wait for DNS
            GameLauncher.idle();
            calls.addAll(GameLauncher.nativeCalls());
        }
        // A resolvable host is reported as true and an unresolvable one as false; each result
        // names its host.
        assertTrue(calls.toString(), calls.contains("OnIsDomainAvailable(localhost, true)"));
        assertTrue(calls.toString(), calls.contains("OnIsDomainAvailable(no-such-host.invalid, false)"));
    }
}
