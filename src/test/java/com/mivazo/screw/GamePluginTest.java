/*
 * Drives the static plugin entry points in Twitter, Utils and Vibrator inside a Robolectric-built
 * MainActivity. Each test registers fake apps with the shadow package manager and calls the
 * plugin. It then inspects the next started intent, the latest dialog or toast, or the log lines
 * tagged Unity that gameMessages reads as the game's messages. Share results come back through
 * receiveResult, which passes MainActivity.onActivityResult on to Twitter.
 */
package com.mivazo.screw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.VibratorManager;
import android.view.View;

import com.mivazo.screw.twitter.Twitter;
import com.mivazo.screw.utils.Utils;
import com.mivazo.screw.utils.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Calls the plugin as a game script does, while MainActivity runs.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePluginTest {
    /**
     * Written into every snapshot; streamed share content is compared against these bytes exactly.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so the plugin sees a running activity, as it
        // would under the engine.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What the game received, in order. */
    static List<String> gameMessages() {
        List<String> messages = new ArrayList<>();
        // Each logged item under the tag Unity is one message, kept in logging order; the expected
        // strings read like "Bootstrap.OnNativeMessage: tweet:0", a kind followed by a code.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Installs an app whose activity takes the given intent. */
    private static void installActivity(Activity activity, Intent intent, String packageName) {
        // The fake activity is named after its package, so com.other.app gets com.other.app.Main.
        // It resolves for intents matching the given one, so queries for that intent list this
        // package.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    static void installShareTarget(Activity activity, String packageName) {
        // Share targets answer ACTION_SEND with type image/png; the share lookups in these tests
        // find apps only through this registration.
        installActivity(activity, new Intent(Intent.ACTION_SEND).setType("image/png"), packageName);
    }

    private void installViewer(String uri) {
        // With checkActivities on, starting an intent that nothing resolves throws instead of
        // being recorded. That lets the link tests see which of the app and web links the plugin
        // could actually open.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The viewer package is "viewer." plus the scheme, for example viewer.market, and only
        // that exact data URI resolves to it.
        installActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), "viewer." + Uri.parse(uri).getScheme());
    }

    private File writeSnapshot(String name) throws Exception {
        // Snapshots live in the files directory, where a bare file name passed to tweet is found.
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        return file;
    }

    private byte[] readStream(Intent intent) throws Exception {
        // EXTRA_STREAM holds the content URI made by FileProvider; reading it through the content
        // resolver shows that the URI opens the snapshot that was written.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private Intent startedActivity() {
        // Each call takes the next recorded start, so repeated calls in one test see the starts in
        // order; null means nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private AlertDialog latestDialog() {
        // Idling first makes sure a dialog shown by posted work exists before the latest one is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The button's handler runs as posted work; idling lets the listener, the game message and
        // the dismissal happen before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tweetSharesTextAndSnapshotToTheServiceAppAndReportsTheOutcome() throws Exception {
        // Two share targets are installed so the test shows that, with first argument 1, the share
        // goes to the second package and not just to the first match.
        writeSnapshot("shot.png");
        installShareTarget(activity, "com.other.app");
        installShareTarget(activity, "com.sina.weibo.android");

        Twitter.tweet(1, "my score", "shot.png");

        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The share is started for result with TWEET_REQUEST_CODE, the code onActivityResult looks
        // for when it receives the outcome.
        assertEquals(Twitter.TWEET_REQUEST_CODE, started.requestCode);
        assertEquals("com.sina.weibo.android", started.intent.getPackage());
        assertEquals("my score", started.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(Arrays.equals(PNG, readStream(started.intent)));
        assertEquals("image/png", activity.getContentResolver().getType(
                started.intent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM)));

        // RESULT_OK passes through MainActivity to Twitter and reaches the game as tweet:0.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("Bootstrap.OnNativeMessage: tweet:0"), gameMessages());
    }

    @Test
    public void tweetWithoutServiceGoesToTwitterWithAnAbsoluteSnapshot() throws Exception {
        File file = writeSnapshot("absolute.png");
        // The two-argument tweet targets com.twitter.android, and it accepts an absolute path as
        // well as a bare name.
        installShareTarget(activity, "com.twitter.android");

        Twitter.tweet("hello", file.getAbsolutePath());

        Intent started = startedActivity();
        assertEquals("com.twitter.android", started.getPackage());
        assertTrue(Arrays.equals(PNG, readStream(started)));
    }

    @Test
    public void tweetFallsBackToAChooserWhenNoAppMatchesThePrefix() {
        // Only an unrelated share target exists, so with argument 0 there is no direct match and
        // the share is wrapped in a chooser with no package. The snapshot was never written, so
        // the share carries text only.
        installShareTarget(activity, "com.other.app");

        Twitter.tweet(0, "hello", "missing.png");

        Intent started = startedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(share.getPackage());
        assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(share.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void tweetWithNoShareAppReportsTwoToTheGame() {
        // With no share target at all, nothing starts and tweet:2 is sent at once, without waiting
        // for a result.
        Twitter.tweet(2, "hello", "missing.png");

        assertNull(startedActivity());
        assertEquals(Arrays.asList("Bootstrap.OnNativeMessage: tweet:2"), gameMessages());
    }

    @Test
    public void chooserAlwaysAsksEvenWhenTheServiceAppIsInstalled() throws Exception {
        writeSnapshot("shot.png");
        installShareTarget(activity, "com.twitter.android");

        // chooser never targets a package, so the installed app is ignored. The chooser is still
        // started for result, and the snapshot rides on the inner share intent.
        Twitter.chooser("hello", "shot.png");

        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Twitter.TWEET_REQUEST_CODE, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent share = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(Arrays.equals(PNG, readStream(share)));
    }

    @Test
    public void shareResultsOtherThanOkReportOneAndOtherRequestsAreIgnored() {
        installShareTarget(activity, "com.twitter.android");
        Twitter.tweet("hello", "missing.png");
        Intent share = startedActivity();

        // RESULT_CANCELED becomes tweet:1. The unrelated request with code 1 and RESULT_OK sends
        // nothing, so the message list holds only that one line.
        shadowOf(activity).receiveResult(share, Activity.RESULT_CANCELED, null);
        activity.startActivityForResult(new Intent("other"), 1);
        shadowOf(activity).receiveResult(new Intent("other"), Activity.RESULT_OK, null);

        assertEquals(Arrays.asList("Bootstrap.OnNativeMessage: tweet:1"), gameMessages());
    }

    @Test
    public void openAppLaunchesAnInstalledAppOnly() {
        // openApp needs the package installed and a MAIN/LAUNCHER activity. For the unknown
        // package it starts nothing; for this one it starts that component.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(activity.getPackageManager()).installPackage(game);
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);

        Utils.openApp("com.example.missing");
        assertNull(startedActivity());

        Utils.openApp("com.example.game");
        assertEquals(main, startedActivity().getComponent());
    }

    @Test
    public void openTwitterUsesTheAppAndOpenFacebookFallsBackToTheWeb() {
        // Only these two links resolve, so openTwitter must start its app link and openFacebook
        // must end on the http page.
        installViewer("twitter://user?screen_name=mivazo");
        installViewer("http://facebook.com/42");

        Utils.openTwitter("mivazo");
        assertEquals("twitter://user?screen_name=mivazo", startedActivity().getDataString());

        Utils.openFacebook("42");
        assertEquals("http://facebook.com/42", startedActivity().getDataString());
    }

    @Test
    public void toastAndFinish() {
        Utils.showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        Utils.finishActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appInfoComesFromTheManifest() {
        // These values come from the app's manifest as Robolectric loads it: the app's own package
        // counts as installed, with version code 1 and name 1.0.
        assertTrue(Utils.isAppInstalled(activity, "com.mivazo.screw"));
        assertFalse(Utils.isAppInstalled(activity, "com.example.missing"));
        assertEquals(1, Utils.getAppVersionCode());
        assertEquals("1.0", Utils.getAppVersionName());
        assertEquals("com.mivazo.screw", Utils.getPackageName());
    }

    @Test
    public void ratePopupOpensTheStorePageAndLaterCloses() {
        // Only the market link resolves, so the positive button opens the store app page; the
        // second round checks that the negative button just dismisses.
        installViewer("market://details?id=com.mivazo.screw");

        Utils.showRatePopup("Rate us", "Enjoying it?", "Later", "Rate");
        AlertDialog dialog = latestDialog();
        assertEquals("Rate us", shadowOf(dialog).getTitle());
        assertEquals("Enjoying it?", shadowOf(dialog).getMessage());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.mivazo.screw", startedActivity().getDataString());

        Utils.showRatePopup("Rate us", "Enjoying it?", "Later", "Rate");
        dialog = latestDialog();
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(startedActivity());
    }

    @Test
    public void ratePopupFallsBackToTheWebStore() {
        // No market handler is installed, so the positive button ends on the https store page.
        installViewer("https://play.google.com/store/apps/details?id=com.mivazo.screw");

        Utils.showRatePopup("Rate us", "Enjoying it?", "Later", "Rate");
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals("https://play.google.com/store/apps/details?id=com.mivazo.screw",
                startedActivity().getDataString());
    }

    @Test
    public void alertDialogButtonsReachTheGame() {
        // One round per button. The game must receive dialog:0, dialog:1 and dialog:2 for
        // positive, negative and neutral, and no dialog may be cancelable, so only a button closes
        // it.
        for (int button : new int[] {
                DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Utils.showAlertDialog("Quit?", "Leave the game?", "Yes", "No", "More");
            AlertDialog dialog = latestDialog();
            assertFalse(shadowOf(dialog).isCancelable());
            click(dialog, button);
        }
        assertEquals(Arrays.asList(
                "Bootstrap.OnNativeMessage: dialog:0",
                "Bootstrap.OnNativeMessage: dialog:1",
                "Bootstrap.OnNativeMessage: dialog:2"), gameMessages());
    }

    @Test
    public void alertDialogLeavesOutEmptyAndNullButtons() {
        // An empty label and a null label both leave their button out, which AlertDialog shows as
        // GONE; only OK stays visible.
        Utils.showAlertDialog("Saved", "Your game is saved.", "OK", "", null);

        AlertDialog dialog = latestDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void advertisingIdComesFromAWorkerThreadAndIsEmptyOnTheMainThread() throws Exception {
        AtomicReference<String> id = new AtomicReference<>();
        // The worker thread gets a 36-character id, and join makes its result visible before the
        // check; the main-thread call returns the empty string.
        Thread worker = new Thread(() -> id.set(Utils.getAdvertisingId()));
        worker.start();
        worker.join();

        assertEquals(36, id.get().length());
        assertEquals("", Utils.getAdvertisingId());
    }

    @Test
    public void screenTypeIsPhoneByDefault() {
        assertEquals("phone", Utils.screenType());
        assertFalse(Utils.isTablet());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void screenTypeIsTabletOnLargeScreens() {
        assertEquals("tablet", Utils.screenType());
        assertTrue(Utils.isTablet());
    }

    @Test
    public void vibrateWithAndWithoutAmplitude() {
        // The default vibrator's shadow records each request made through the plugin's Vibrator.
        android.os.Vibrator vibrator =
                ((VibratorManager) activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();

        Vibrator.vibrate(50);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        // The two-argument form adds an amplitude; only the 80 ms duration is checked, and it
        // replaces the earlier 50.
        Vibrator.vibrate(80, 128);
        assertEquals(80, shadowOf(vibrator).getMilliseconds());
    }
}
