// Stand-in for the mediation SDK's adapter API, which loads this adapter: the interstitial adapter type; this adapter calls none of its members.
package com.unity3d.mediation.mediationadapter.ad.interstitial;

public interface IMediationInterstitialAdapter {
}
