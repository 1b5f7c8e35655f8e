/*
 * Vibrates the device for Unity callers through the default system vibrator. On API level S and
 * later it is obtained from VibratorManager, and on earlier levels from VIBRATOR_SERVICE. Above
 * API O a one-shot VibrationEffect is used; otherwise the duration-only call is used.
 */
package com.mivazo.screw.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.VibratorManager;

import com.unity3d.player.UnityPlayer;

public class Vibrator {
    static android.os.Vibrator getSystemVibrator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            return vibratorManager.getDefaultVibrator();
        } else {
            return (android.os.Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public static void vibrate(long milliseconds) {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            getSystemVibrator().vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            getSystemVibrator().vibrate(milliseconds);
    }

    /**
     * On newer SDKs the amplitude goes to createOneShot, which accepts 1 to 255 or
     * DEFAULT_AMPLITUDE and throws IllegalArgumentException for other values. The older path
     * ignores the amplitude.
     */
    public static void vibrate(long milliseconds, int amplitude) {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            getSystemVibrator().vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
        else
            getSystemVibrator().vibrate(milliseconds);
    }
}
