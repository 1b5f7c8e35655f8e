/*
 * Plays the engine's side once and prints each step instead of asserting, so a reader can follow
 * the plugin's calls and replies. It reads package and version info, answers a quit dialog with
 * its negative button, and writes a snapshot. It then tweets the snapshot to an installed share
 * target and returns RESULT_OK for that share. The game messages from the log print last:
 * dialog:1, then tweet:0, by the rules GamePluginTest checks.
 */
package com.mivazo.screw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.mivazo.screw.twitter.Twitter;
import com.mivazo.screw.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * Does the engine's part: starts MainActivity, then calls the plugin as a game script would and
 * prints what comes back and each message the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("getPackageName() = " + Utils.getPackageName());
        System.out.println("getAppVersionName() = " + Utils.getAppVersionName());
        System.out.println("isTablet() = " + Utils.isTablet());

        // The empty third label leaves out the neutral button.
        Utils.showAlertDialog("Quit?", "Leave the game?", "Yes", "No", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog shown; clicking No");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the click's posted work, which sends dialog:1 to the game.
        shadowOf(Looper.getMainLooper()).idle();

        // The snapshot is written in the files directory under the bare name that the tweet call
        // passes.
        try (FileOutputStream out = new FileOutputStream(activity.getFilesDir() + "/shot.png")) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        GamePluginTest.installShareTarget(activity, "com.twitter.android");
        Twitter.tweet(0, "I scored 42", "shot.png");
        IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("tweet started " + share.intent.getPackage() + " with "
                + share.intent.getParcelableExtra(Intent.EXTRA_STREAM));
        System.out.println("share app answers RESULT_OK");
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);

        for (String message : GamePluginTest.gameMessages()) {
            System.out.println("game received: " + message);
        }
    }
}
