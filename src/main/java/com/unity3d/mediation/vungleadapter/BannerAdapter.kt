/*
 * Builds banner ads for the mediation layer on top of the Vungle wrapper. createBannerAd captures
 * the placement id, the mapped Vungle size and a new banner object, then returns an ad whose load
 * first makes sure the SDK is initialized, starting it on demand, and then hands the load to the
 * banner object with the caller's listener. Size mapping lives in the companion, so it can be used
 * without an instance. getAdSourceInstance and getAdSourceView assume that the placement id and
 * size were present.
 */
package com.unity3d.mediation.vungleadapter

import android.content.Context
import android.util.Size
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAd
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAdapter
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerListener
import com.unity3d.mediation.mediationadapter.errors.AdapterInitializationError
import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError
import com.unity3d.mediation.vungleadapter.vungle.IVungleAds
import com.unity3d.mediation.vungleadapter.vungle.IVungleBannerAd
import com.unity3d.mediation.vungleadapter.vungle.InitializationRequestData
import com.unity3d.mediation.vungleadapter.vungle.VungleAds
import com.vungle.warren.AdConfig

/**
 * The calls to isSdkInitialized, initialize and createBanner go through this IVungleAds, which
 * defaults to the shared VungleAds instance, so another implementation can stand in for them.
 */
internal class BannerAdapter(
    private val vungleAds: IVungleAds = VungleAds.vungleAds
) : IMediationBannerAdapter {

    /**
     * Inputs are resolved once here, not per load: a missing placementId or an unmapped size is
     * not rejected now but is reported as ADAPTER_PARAM_FAILURE through the listener when load
     * runs.
     */
    override fun createBannerAd(context: Context, size: Size, parameters: MediationAdapterConfiguration): IMediationBannerAd {
        val initializationRequest = InitializationRequestData.create(parameters)
        val placementId = parameters.getAdapterParameter("placementId")
        val vungleSize = asVungleBannerSize(size)
        val vungleBannerAd = vungleAds.createBanner()

        return object : IMediationBannerAd {
            lateinit var listener: IMediationBannerListener

            override fun load(listener: IMediationBannerListener) {
                this.listener = listener
                // A missing placement ends the load before any SDK initialization is attempted.
                if (placementId == null) {
                    listener.onFailed(AdapterLoadError.ADAPTER_PARAM_FAILURE, "Empty placement.")
                    return
                }
                if (vungleAds.isSdkInitialized()) {
                    loadBanner(placementId, listener)
                } else {
                    // While the SDK is not initialized, the load is deferred until initialization
                    // succeeds. An initialization failure reaches the ad listener as
                    // INITIALIZATION_ERROR, with UNKNOWN and "-" replacing a null error or
                    // message.
                    val initListener = object : IMediationInitializationListener {
                        override fun onInitialized() {
                            loadBanner(placementId, listener)
                        }

                        override fun onFailed(error: AdapterInitializationError?, msg: String?) {
                            listener.onFailed(
                                AdapterLoadError.INITIALIZATION_ERROR,
                                "Vungle experienced a load error: ${error ?: AdapterInitializationError.UNKNOWN} : ${msg ?: "-"}"
                            )
                        }
                    }
                    vungleAds.initialize(context, initializationRequest, initListener)
                }
            }

            // Throws NullPointerException if the configuration had no placementId, so this is only
            // meaningful once load has passed the placement check.
            override fun getAdSourceInstance(): String {
                return placementId!!
            }

            override fun getAdSourceView(onBannerReadyListener: IMediationBannerAd.OnBannerViewReadyListener) {
                // Both the placement and the mapped size are forced non-null; calling this when
                // either was missing throws NullPointerException.
                vungleBannerAd.getView(placementId!!, vungleSize!!, onBannerReadyListener)
            }

            override fun destroy() {
                vungleBannerAd.destroy()
            }

            // The size is validated only here, after initialization. A null mapping and a size
            // that AdConfig.AdSize.isBannerAdSize rejects produce the same error, which reports
            // the requested width and height.
            private fun loadBanner(placementId: String, listener: IMediationBannerListener) {
                if (vungleSize == null || !AdConfig.AdSize.isBannerAdSize(vungleSize)) {
                    listener.onFailed(
                        AdapterLoadError.ADAPTER_PARAM_FAILURE,
                        "Vungle banners doesn't support the passed banner size(w:${size.width}, h:${size.height})"
                    )
                    return
                }
                vungleBannerAd.load(placementId, vungleSize, listener)
            }
        }
    }

    companion object {

        /**
         * Checks the Vungle formats in a fixed order (MREC, leaderboard, banner, short banner) and
         * returns the first one whose width and height both fit within the request. For example, a
         * size at least as large as the leaderboard in both dimensions but too small for MREC
         * yields BANNER_LEADERBOARD. A size smaller than BANNER_SHORT in either dimension yields
         * null.
         */
        fun asVungleBannerSize(size: Size): AdConfig.AdSize? {
            // A size that exactly matches MREC returns VUNGLE_MREC without reaching the ordered
            // checks below.
            if (isMRECFormat(size)) {
                // exact match.
                return if (size.width >= AdConfig.AdSize.VUNGLE_MREC.width && size.height >= AdConfig.AdSize.VUNGLE_MREC.height) {
                    AdConfig.AdSize.VUNGLE_MREC
                } else null
            }

            // MREC is more size than BANNER, LEADERBOARD and SHORT_BANNER. Therefor has to be first.
            if (size.width >= AdConfig.AdSize.VUNGLE_MREC.width && size.height >= AdConfig.AdSize.VUNGLE_MREC.height) {
                return AdConfig.AdSize.VUNGLE_MREC
            }

            if (size.width >= AdConfig.AdSize.BANNER_LEADERBOARD.width && size.height >= AdConfig.AdSize.BANNER_LEADERBOARD.height) {
                return AdConfig.AdSize.BANNER_LEADERBOARD
            }
            if (size.width >= AdConfig.AdSize.BANNER.width && size.height >= AdConfig.AdSize.BANNER.height) {
                return AdConfig.AdSize.BANNER
            }
            if (size.width >= AdConfig.AdSize.BANNER_SHORT.width && size.height >= AdConfig.AdSize.BANNER_SHORT.height) {
                return AdConfig.AdSize.BANNER_SHORT
            }
            return null
        }

        /**
         * @return true if passed width and [Size.getHeight] match the [AdConfig.AdSize]'s witdh
         * and height of [AdConfig.AdSize.VUNGLE_MREC].
         */
        fun isMRECFormat(size: Size): Boolean {
            return size.width == AdConfig.AdSize.VUNGLE_MREC.width && size.height == AdConfig.AdSize.VUNGLE_MREC.height
        }
    }
}
