package com.unity3d.mediation.vungleadapter

import com.unity3d.mediation.mediationadapter.ad.interstitial.IMediationInterstitialAdapter

/**
 * The adapter holds no interstitial ad logic yet.
 */
internal class InterstitialAdapter : IMediationInterstitialAdapter
