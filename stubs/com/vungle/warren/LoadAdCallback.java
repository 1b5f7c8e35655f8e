// Stand-in for the Vungle ad SDK, which is not rebuilt here: the outcome of an ad load.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
