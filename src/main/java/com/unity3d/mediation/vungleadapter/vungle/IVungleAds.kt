/*
 * Lets adapters check, start and use the SDK through an interface, so the static SDK calls stay in
 * one implementation; initialization reports through a mediation listener.
 */
package com.unity3d.mediation.vungleadapter.vungle

import android.content.Context
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener

/**
 * The Vungle SDK as the adapters use it.
 */
interface IVungleAds {
    fun isSdkInitialized(): Boolean

    fun initialize(
        context: Context,
        initializationRequestData: InitializationRequestData,
        listener: IMediationInitializationListener
    )

    fun createBanner(): IVungleBannerAd
}
