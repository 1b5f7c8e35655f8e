/*
 * Every method calls the static SDK, so all instances see one process-wide initialized state; each
 * createBanner call makes a new banner wrapper.
 */
package com.unity3d.mediation.vungleadapter.vungle

import android.content.Context
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener
import com.unity3d.mediation.mediationadapter.errors.AdapterInitializationError
import com.vungle.warren.InitCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

/**
 * IVungleAds over the Vungle SDK; the adapters share [vungleAds].
 */
class VungleAds : IVungleAds {
    override fun isSdkInitialized(): Boolean = Vungle.isInitialized()

    override fun initialize(
        context: Context,
        initializationRequestData: InitializationRequestData,
        listener: IMediationInitializationListener
    ) {
        // The app id goes to the SDK unchecked. Its callback maps success to onInitialized and any
        // error to ADAPTER_AD_NETWORK_ERROR with the exception's message, which is what a blank id
        // produces.
        Vungle.init(initializationRequestData.appId, context, object : InitCallback {
            override fun onSuccess() {
                listener.onInitialized()
            }

            override fun onError(exception: VungleException) {
                listener.onFailed(AdapterInitializationError.ADAPTER_AD_NETWORK_ERROR, exception.message)
            }
        })
    }

    override fun createBanner(): IVungleBannerAd = VungleBannerAd()

    companion object {
        val vungleAds: IVungleAds = VungleAds()
    }
}
