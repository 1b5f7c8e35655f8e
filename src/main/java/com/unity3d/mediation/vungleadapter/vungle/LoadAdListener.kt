/*
 * Both callbacks drop the placement id. Every SDK load error becomes AD_NETWORK_ERROR with the
 * exception's text; for example, an empty placement gives "Placement id is empty."
 */
package com.unity3d.mediation.vungleadapter.vungle

import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerListener
import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.error.VungleException

/**
 * Passes the outcome of a Vungle load on to the mediation listener.
 */
class LoadAdListener(private val listener: IMediationBannerListener) : LoadAdCallback {
    override fun onAdLoad(placementId: String) {
        listener.onLoaded()
    }

    override fun onError(placementId: String?, exception: VungleException) {
        listener.onFailed(AdapterLoadError.AD_NETWORK_ERROR, exception.message)
    }
}
