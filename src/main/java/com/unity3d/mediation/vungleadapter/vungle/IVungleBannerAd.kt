/*
 * load reports to a mediation banner listener, while getView hands the view to a separate ready
 * listener, given the same placement and size used for the load.
 */
package com.unity3d.mediation.vungleadapter.vungle

import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAd
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerListener
import com.vungle.warren.AdConfig

/**
 * One Vungle banner: loaded, then handed over as a View, then destroyed.
 */
interface IVungleBannerAd {
    fun load(placementId: String, adSize: AdConfig.AdSize, listener: IMediationBannerListener)

    fun getView(
        placementId: String,
        adSize: AdConfig.AdSize,
        bannerViewReadyListener: IMediationBannerAd.OnBannerViewReadyListener
    )

    fun destroy()
}
