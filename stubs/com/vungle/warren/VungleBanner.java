// Stand-in for the Vungle ad SDK, which is not rebuilt here: a banner view that reports its impression once it is on screen
// and each click, until destroyAd takes it down.
package com.vungle.warren;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class VungleBanner extends View {
    private final String placementId;
    private PlayAdCallback callback;

    VungleBanner(Context context, String placementId, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
        setOnClickListener(view -> {
            if (this.callback != null) {
                this.callback.onAdClick(placementId);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            // Unlike the real banner, onAdStart and onAdEnd are never called; only viewed and
            // click events come.
            callback.onAdViewed(placementId);
        }
    }

    public void destroyAd() {
        callback = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
