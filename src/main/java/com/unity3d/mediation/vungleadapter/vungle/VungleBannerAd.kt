/*
 * Loads a Vungle banner for a placement and size, then builds its view on the main thread and
 * forwards click and impression events to the mediation listener. load stores the listener and
 * starts the network load through a LoadAdListener. The playback callbacks built in getView read
 * that stored listener, so without an earlier load they drop clicks and impressions. destroy posts
 * the view's teardown to the main thread.
 */
package com.unity3d.mediation.vungleadapter.vungle

import android.os.Handler
import android.os.Looper
import android.view.View

import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAd
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerListener
import com.vungle.warren.AdConfig
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.VungleBanner
import com.vungle.warren.error.VungleException

/**
 * Vungle specific class managing a banner ad.
 */
class VungleBannerAd : IVungleBannerAd {
    /**
     * Set by load and read by the playback callbacks; it stays null until load runs.
     */
    private var listener: IMediationBannerListener? = null
    private var vungleBannerView: VungleBanner? = null

    override fun load(
        placementId: String,
        adSize: AdConfig.AdSize,
        listener: IMediationBannerListener
    ) {
        this.listener = listener
        val vungleBannerAdConfig = BannerAdConfig()
        vungleBannerAdConfig.setAdSize(adSize)
        Banners.loadBanner(placementId, vungleBannerAdConfig, LoadAdListener(listener))
    }

    override fun getView(
        placementId: String,
        adSize: AdConfig.AdSize,
        bannerViewReadyListener: IMediationBannerAd.OnBannerViewReadyListener
    ) {
        // When the banner cannot play for this placement and size, failure is reported
        // synchronously and no view is requested.
        if (!Banners.canPlayAd(placementId, adSize)) {
            bannerViewReadyListener.onFailedToGetBannerView()
            return
        }
        val vungleBannerAdConfig = BannerAdConfig()
        vungleBannerAdConfig.setAdSize(adSize)
        val playAdCallback = object : PlayAdCallback {
            override fun onAdStart(placementId: String) {}
            override fun onAdEnd(placementId: String, completed: Boolean, isCTAClicked: Boolean) {}
            override fun onAdClick(placementId: String) {
                listener?.onClicked()
            }

            override fun onAdLeftApplication(placementId: String) {}
            override fun onAdRewarded(placementId: String) {}
            override fun onAdViewed(placementId: String) {
                listener?.onImpression()
            }

            override fun onAdEnd(placementId: String) {}
            override fun creativeId(creativeId: String) {}
            // Playback errors go to the view-ready listener, not to the banner listener stored by
            // load.
            override fun onError(placementId: String, exception: VungleException) {
                bannerViewReadyListener.onFailedToGetBannerView()
            }
        }
        // The view is fetched and handed over on the main looper, so readiness or failure arrives
        // after getView returns.
        Handler(Looper.getMainLooper()).post {
            vungleBannerView = Banners.getBanner(
                placementId, vungleBannerAdConfig, playAdCallback
            )
            // A null result from getBanner is reported as failure before the cast below can run.
            if (vungleBannerView == null) {
                bannerViewReadyListener.onFailedToGetBannerView()
                return@post
            }
            bannerViewReadyListener.onBannerViewReady(vungleBannerView as View)
        }
    }

    override fun destroy() {
        // Nothing is posted when no view was obtained, and the field keeps its reference after
        // teardown.
        vungleBannerView?.run {
            Handler(Looper.getMainLooper()).post {
                destroyAd()
            }
        }
    }
}
