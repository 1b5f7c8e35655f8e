/*
 * Static helpers that Unity code calls to reach Android features through
 * UnityPlayer.currentActivity. They cover launching other apps or social pages, toasts, dialogs,
 * finishing the activity, and reading the package version, advertising id and screen type. Methods
 * that touch the UI post their work with runOnUiThread and return at once, while the getters run
 * on the caller's thread. Presses in showAlertDialog's dialog reach Unity as "dialog:<id>"
 * messages sent to the Bootstrap object: ok is 0, cancel is 1 and more is 2.
 */
package com.mivazo.screw.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mivazo.screw.R;
import com.unity3d.player.UnityPlayer;

public class Utils {

    /**
     * Does nothing when the package is not installed or has no launch intent. Any exception thrown
     * while starting the app is swallowed.
     */
    public static void openApp(final String packageName) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAppInstalled(activity, packageName)) {
                    final PackageManager pm = activity.getPackageManager();
                    try {
                        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                        if(launchIntent != null) {
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            activity.startActivity(launchIntent);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    /**
     * Tries the app's own user URI first. If startActivity throws, for example because no
     * installed app handles that scheme, the https profile page is opened instead.
     */
    public static void openTwitter(final String username) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("twitter://user?screen_name=" + username));
                    activity.startActivity(intent);
                }
                catch (Exception e) {
                    activity.startActivity(
                        new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/" + username)));
                }
            }
        });
    }

    /**
     * Uses the same fallback pattern as openTwitter: the page URI first, then the http page if no
     * handler accepts it.
     */
    public static void openFacebook(final String id) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("fb://page/" + id));
                    activity.startActivity(intent);
                }
                catch (Exception e) {
                    activity.startActivity(
                        new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://facebook.com/" + id)));
                }
            }
        });
    }

    /**
     * The call is posted to the UI thread, so the current Unity activity finishes after this
     * method has already returned.
     */
    public static void finishActivity() {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    public static void showToast(final String message) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true when the package manager has information for the package. Any exception,
     * typically NameNotFoundException, is read as not installed.
     */
    public static boolean isAppInstalled(Activity activity, String packageName) {
        final PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns this app's versionCode, or -1 when its own package lookup fails.
     */
    public static int getAppVersionCode() {
        Activity activity = UnityPlayer.currentActivity;
        try {
            PackageInfo pInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns this app's versionName, or an empty string when the lookup fails.
     */
    public static String getAppVersionName() {
        Activity activity = UnityPlayer.currentActivity;
        try {
            PackageInfo pInfo = activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike showAlertDialog, this dialog stays cancelable, and neither of its buttons sends any
     * message to Unity.
     */
    public static void showRatePopup(final String title, final String text, final String laterButtonText, final String ratedButtonText) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity, android.R.style.Theme_Material_Dialog_Alert);
                builder.setTitle(title);
                builder.setMessage(text);
                // The store app's page is tried first. If no activity handles it, the web page is
                // opened instead. The later button only closes the dialog.
                builder.setPositiveButton(ratedButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String packageName = activity.getPackageName();
                        try {
                            activity.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)));
                        }
                        catch (Exception e) {
                            activity.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                });
                builder.setNegativeButton(laterButtonText, null);
                builder.show();
            }
        });
    }

    /**
     * Returns at once and gives no result. The pressed button arrives later through
     * onDialogClicked as a Unity message.
     */
    public static void showAlertDialog(final String title, final String message, final String okButton, final String cancelButton, final String moreButton) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.doShowAlertDialog(title, message, okButton, cancelButton, moreButton);
            }
        });
    }

    /**
     * Must run on the UI thread because it builds and shows the dialog directly. The ok button is
     * always present, while the other two buttons are optional.
     */
    static void doShowAlertDialog(String title, String message, String okButton, String cancelButton, String moreButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
            UnityPlayer.currentActivity, android.R.style.Theme_Material_Dialog_Alert);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onDialogClicked(0);
            }
        });
        // The cancel button is added only when its text is non-null and non-empty. Without it, id
        // 1 can never be sent.
        if(null != cancelButton && cancelButton.length() > 0) {
            builder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onDialogClicked(1);
                }
            });
        }
        if(null != moreButton && moreButton.length() > 0) {
            builder.setNeutralButton(moreButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onDialogClicked(2);
                }
            });
        }
        // If the dialog could be dismissed with back or an outside tap, it would close without
        // sending any dialog message to Unity.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Logs the id and forwards it to Unity; for example, the more button sends "dialog:2".
     */
    static void onDialogClicked(int id) {
        Log.d("Utils", "onDialogClicked " + id);
        UnityPlayer.UnitySendMessage(
            "Bootstrap",
            "OnNativeMessage",
            "dialog:" + id);
    }

    /**
     * Runs on the caller's thread. The library call blocks and refuses to run on the main thread,
     * and any failure, including that one, is logged and returns an empty string.
     */
    public static String getAdvertisingId() {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
            return adInfo.getId();
        }
        catch(Exception e) {
            Log.e("Utils", "Failed to get advertising id " + e.getMessage());
            return "";
        }
    }

    /**
     * Reads the screen_type string resource for the current configuration, so its value can differ
     * with resource qualifiers.
     */
    public static String screenType() {
        return UnityPlayer.currentActivity.getResources().getString(R.string.screen_type);
    }

    /**
     * Any value other than exactly "phone" counts as a tablet, including a different letter case
     * or an empty string.
     */
    public static boolean isTablet() {
        String screenType = screenType();
        return !("phone".equals(screenType));
    }

    /**
     * Reads the package name through the application context rather than the activity itself.
     */
    public static String getPackageName() {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        return context.getPackageName();
    }
}
