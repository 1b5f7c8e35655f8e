/*
 * Exposes the Vungle adapters to the mediation framework. Each adapter getter builds a new
 * instance on every call, while the network, SDK version and adapter version come from fixed
 * values.
 */
package com.unity3d.mediation.vungleadapter

import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter
import com.unity3d.mediation.mediationadapter.MediationAdaptersProvider
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAdapter
import com.unity3d.mediation.mediationadapter.ad.interstitial.IMediationInterstitialAdapter
import com.unity3d.mediation.mediationadapter.ad.rewarded.IMediationRewardedAdapter

class VungleAdaptersProvider : MediationAdaptersProvider() {

    override fun getInitializationAdapter(): IMediationInitializationAdapter {
        return VungleInitializationAdapter()
    }

    override fun getRewardAdAdapter(): IMediationRewardedAdapter {
        return RewardedAdapter()
    }

    override fun getInterstitialAdAdapter(): IMediationInterstitialAdapter {
        return InterstitialAdapter()
    }

    override fun getBannerAdAdapter(): IMediationBannerAdapter {
        return BannerAdapter()
    }

    override fun getAdNetwork(): AdNetwork {
        return adNetwork
    }

    override fun getAdNetworkSdkVersion(): String {
        return "6.12.0"
    }

    override fun getAdapterVersion(): String {
        return adapterVersion
    }

    /**
     * adNetwork is public, so other code can refer to the VUNGLE network without an instance.
     * adapterVersion stays private and is read only through getAdapterVersion.
     */
    companion object {
        private const val adapterVersion: String = "1.0.1"
        val adNetwork: AdNetwork = AdNetwork.VUNGLE
    }
}
