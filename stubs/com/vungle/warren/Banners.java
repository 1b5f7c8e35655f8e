// Stand-in for the Vungle ad SDK, which is not rebuilt here: a banner loads once the SDK is initialized and the placement is not
// empty; a loaded banner is played once, as a VungleBanner view of its size.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

import java.util.HashMap;
import java.util.Map;

public class Banners {
    private static final Map<String, AdConfig.AdSize> loaded = new HashMap<>();

    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        if (!Vungle.isInitialized()) {
            callback.onError(placementId, new VungleException("Vungle is not initialized."));
        } else if (placementId == null || placementId.isEmpty()) {
            callback.onError(placementId, new VungleException("Placement id is empty."));
        } else {
            loaded.put(placementId, config.getAdSize());
            // Unlike the real SDK, which fetches the ad over the network and reports later, this
            // calls back at once with nothing fetched.
            callback.onAdLoad(placementId);
        }
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize adSize) {
        return adSize != null && adSize == loaded.get(placementId);
    }

    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        if (!canPlayAd(placementId, config.getAdSize())) {
            return null;
        }
        loaded.remove(placementId);
        return new VungleBanner(Vungle.context, placementId, callback);
    }
}
