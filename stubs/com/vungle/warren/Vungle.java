// Stand-in for the Vungle ad SDK, which is not rebuilt here: a missing or blank app id fails through the callback, any other
// succeeds and is remembered; a bid token exists once it is initialized, made from the app id.
package com.vungle.warren;

import android.content.Context;
import android.util.Base64;

import com.vungle.warren.error.VungleException;

import java.nio.charset.StandardCharsets;

public class Vungle {
    private static String appId;
    static Context context;

    public static void init(String appId, Context context, InitCallback callback) {
        if (appId == null || appId.trim().isEmpty()) {
            callback.onError(new VungleException("App id is missing or blank."));
            return;
        }
        Vungle.appId = appId;
        Vungle.context = context.getApplicationContext();
        // Unlike the real SDK, which reports after its background start-up, success is reported at
        // once.
        callback.onSuccess();
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    public static String getAvailableBidTokens(Context context) {
        if (!isInitialized()) {
            return null;
        }
        String token = appId + ":" + context.getPackageName();
        return Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
