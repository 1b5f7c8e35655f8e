// Stand-in for the mediation SDK's adapter API, which loads this adapter: the class an adapter library extends
// to hand out its adapters. Kotlin, as the SDK's own: its getters are functions, not Java bean properties,
// which the provider's `return adNetwork` and `return adapterVersion` rely on to reach its companion.
package com.unity3d.mediation.mediationadapter

import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAdapter
import com.unity3d.mediation.mediationadapter.ad.interstitial.IMediationInterstitialAdapter
import com.unity3d.mediation.mediationadapter.ad.rewarded.IMediationRewardedAdapter

abstract class MediationAdaptersProvider {
    abstract fun getInitializationAdapter(): IMediationInitializationAdapter

    abstract fun getRewardAdAdapter(): IMediationRewardedAdapter

    abstract fun getInterstitialAdAdapter(): IMediationInterstitialAdapter

    abstract fun getBannerAdAdapter(): IMediationBannerAdapter

    abstract fun getAdNetwork(): AdNetwork

    abstract fun getAdNetworkSdkVersion(): String

    abstract fun getAdapterVersion(): String
}
