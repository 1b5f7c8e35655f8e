/*
 * Shares text and an optional PNG snapshot through an ACTION_SEND intent started from the current
 * Unity activity. It prefers an installed app whose package name starts with a prefix taken from
 * ServiceMap, and otherwise shows a system chooser. The tweet overloads move to the UI thread and
 * call tweetInternal, while chooser skips the prefix match. The host activity must forward results
 * to onActivityResult. Outcomes reach Unity as "tweet:" plus a code: 0 on RESULT_OK, 1 for any
 * other result, and 2 when no app handles the intent.
 */
package com.mivazo.screw.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Twitter {
    public static final String TAG = "";
    /**
     * Every startActivityForResult call here passes this request code, and onActivityResult
     * ignores results that carry any other code.
     */
    public static final int TWEET_REQUEST_CODE = 8568;
    /**
     * Maps the integer service type chosen by callers to a package-name prefix. tweetInternal
     * compares these prefixes against lowercased package names, so entries need to be lowercase to
     * match.
     */
    public static HashMap<Integer, String> ServiceMap = new HashMap<Integer, String>();

    static
    {
        ServiceMap.put(0, "com.twitter");
        ServiceMap.put(1, "com.sina.weibo");
        ServiceMap.put(2, "com.tencent.microblog");
    }

    /**
     * Delivers the outcome to the Bootstrap object's OnNativeMessage in Unity; for example, type 2
     * arrives there as "tweet:2".
     */
    private static void callback(int type)
    {
        UnityPlayer.UnitySendMessage("Bootstrap", "OnNativeMessage", "tweet:" + type);
    }

    public static void tweet(final int serviceType, final String text, final String snapshot)
    {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tweetInternal(activity, ServiceMap.get(serviceType), text, snapshot);
            }
        });
    }

    /**
     * Behaves like tweet(0, text, snapshot), using the prefix stored under key 0.
     */
    public static void tweet(final String text, final String snapshot)
    {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tweetInternal(activity, ServiceMap.get(0), text, snapshot);
            }
        });
    }

    private static void tweetInternal(Activity activity, String service, String text, String snapshot)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        File file = new File(snapshot);
        // A relative snapshot path is resolved against the app's internal files directory, so
        // "shot.png" becomes <filesDir>/shot.png.
        if(!file.isAbsolute()) {
            file = new File(activity.getFilesDir() + "/" + snapshot);
        }
        Uri uri = null;
        if(file.exists()) {
            try {
                // The authority is the package name plus ".snapshots" and must match a
                // FileProvider declared by the app. If this throws, the trace is printed and the
                // intent is sent without an image.
                uri = FileProvider.getUriForFile(
                        activity,
                        activity.getPackageName() + ".snapshots",
                        file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Log.d("screw.twitter", "Not found " + file.getAbsolutePath());
        }
        // The query runs after the type is set, so it matches apps that accept image/png sends,
        // with or without a stream attached.
        List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (resInfos.size() == 0) {
            callback(2);
            return;
        }

        for (ResolveInfo info : resInfos) {
            if(uri != null) {
                // The target app is not known until the loop ends or the chooser runs, so each
                // matching app is granted access to the snapshot URI up front.
                activity.grantUriPermission(
                    info.activityInfo.packageName,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // The first app in query order whose lowercased package name starts with the prefix is
            // targeted directly, and the chooser is skipped.
            if (info.activityInfo.packageName.toLowerCase(Locale.US).startsWith(service)) {
                intent.setPackage(info.activityInfo.packageName);
                activity.startActivityForResult(intent, TWEET_REQUEST_CODE);
                return;
            }
        }

        // Reached only when no queried app matches the prefix. The user then picks the app from a
        // chooser with an empty title.
        activity.startActivityForResult(Intent.createChooser(intent, ""), TWEET_REQUEST_CODE);
    }

    /**
     * Builds the same send intent as tweetInternal but always opens the chooser. It runs on the
     * caller's thread, grants no URI permissions and never reports code 2.
     */
    public static void chooser(String text, String snapshot) {
        final Activity activity = UnityPlayer.currentActivity;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        File file = new File(snapshot);
        if(!file.isAbsolute()) {
            file = new File(activity.getFilesDir() + "/" + snapshot);
        }
        if(file.exists()) {
            try {
                Uri uri = FileProvider.getUriForFile(
                        activity,
                        activity.getPackageName() + ".snapshots",
                        file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Log.d("screw.twitter", "Not found " + file.getAbsolutePath());
        }
        activity.startActivityForResult(Intent.createChooser(intent, ""), TWEET_REQUEST_CODE);
    }

    /**
     * Any non-OK result for the share request code, including dismissing the chooser, is reported
     * to Unity as code 1.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TWEET_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                callback(0);
            } else {
                Log.d(TAG, "Tweet CANCEL");
               callback(1);
            }
        }
    }

}
