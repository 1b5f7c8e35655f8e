// Stand-in for the Vungle ad SDK, which is not rebuilt here: what a playing ad reports.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onAdClick(String placementId);

    void onAdLeftApplication(String placementId);

    void onAdRewarded(String placementId);

    void onAdViewed(String placementId);

    void onAdEnd(String placementId);

    void creativeId(String creativeId);

    void onError(String placementId, VungleException exception);
}
