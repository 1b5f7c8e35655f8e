/*
 * Handles Vungle SDK startup and bid token retrieval for the mediation framework. initialize
 * checks that an app id is present, then either reports success at once when the SDK is already up
 * or starts the SDK through the shared VungleAds wrapper and relays its result. Token retrieval
 * asks the SDK directly and answers the listener synchronously.
 */
package com.unity3d.mediation.vungleadapter

import android.content.Context
import com.unity3d.mediation.mediationadapter.AdUnitFormat
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration
import com.unity3d.mediation.mediationadapter.errors.AdapterInitializationError
import com.unity3d.mediation.mediationadapter.errors.HeaderBiddingTokenError
import com.unity3d.mediation.vungleadapter.vungle.IVungleAds
import com.unity3d.mediation.vungleadapter.vungle.InitializationRequestData
import com.unity3d.mediation.vungleadapter.vungle.VungleAds
import com.vungle.warren.Vungle

internal class VungleInitializationAdapter : IMediationInitializationAdapter {
    private val vungleAds: IVungleAds = VungleAds.vungleAds

    override fun getHeaderBiddingToken(
        context: Context,
        adUnitFormat: AdUnitFormat,
        listener: IHeaderBiddingTokenFetchListener
    ) {
        // The token is read synchronously, so the listener is called once before this method
        // returns. It receives NO_TOKEN for null or empty text and the token otherwise.
        val bidTokens: String? = Vungle.getAvailableBidTokens(context)

        if (bidTokens.isNullOrEmpty()) {
            // if we don't have a token we can report back now.
            listener.onHeaderBiddingTokenFailed(
                HeaderBiddingTokenError.NO_TOKEN,
                "Vungle returned a null or empty token."
            )
        } else {
            listener.onHeaderBiddingTokenReceived(bidTokens)
        }
    }

    override fun initialize(
        context: Context,
        listener: IMediationInitializationListener,
        parameters: MediationAdapterConfiguration
    ) {
        val initializationRequestData = InitializationRequestData.create(parameters)

        // A missing or empty appId fails with ADAPTER_PARAM_FAILURE before the SDK is touched. An
        // SDK that is already initialized succeeds immediately, with no second initialize call.
        if (parameters.getAdapterParameter(APP_ID_KEY).isNullOrEmpty()) {
            listener.onFailed(
                AdapterInitializationError.ADAPTER_PARAM_FAILURE,
                ADAPTER_NAME + "Initialization Failed, appKey is empty."
            )
            return
        } else if (vungleAds.isSdkInitialized()) {
            listener.onInitialized()
        } else {
            vungleAds.initialize(context, initializationRequestData, object : IMediationInitializationListener {
                override fun onInitialized() {
                    listener.onInitialized()
                }

                // A null error from the SDK becomes ADAPTER_AD_NETWORK_ERROR, and a null message
                // becomes "Unknown".
                override fun onFailed(error: AdapterInitializationError?, msg: String?) {
                    listener.onFailed(
                        error ?: AdapterInitializationError.ADAPTER_AD_NETWORK_ERROR,
                        "$ADAPTER_NAME Initialization failed. ${msg ?: "Unknown"}"
                    )
                }
            })
        }
    }

    companion object {
        private const val APP_ID_KEY = "appId"
        internal val ADAPTER_NAME = VungleInitializationAdapter::class.simpleName
    }
}
