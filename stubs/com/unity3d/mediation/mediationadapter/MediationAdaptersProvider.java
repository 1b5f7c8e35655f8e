// Stand-in for the mediation SDK's adapter API, which loads this adapter: the class an adapter library extends to hand out its adapters.
package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAdapter;
import com.unity3d.mediation.mediationadapter.ad.interstitial.IMediationInterstitialAdapter;
import com.unity3d.mediation.mediationadapter.ad.rewarded.IMediationRewardedAdapter;

public abstract class MediationAdaptersProvider {
    public abstract IMediationInitializationAdapter getInitializationAdapter();

    public abstract IMediationRewardedAdapter getRewardAdAdapter();

    public abstract IMediationInterstitialAdapter getInterstitialAdAdapter();

    public abstract IMediationBannerAdapter getBannerAdAdapter();

    public abstract AdNetwork getAdNetwork();

    public abstract String getAdNetworkSdkVersion();

    public abstract String getAdapterVersion();
}
