package com.unity3d.mediation.vungleadapter

import com.unity3d.mediation.mediationadapter.ad.rewarded.IMediationRewardedAdapter

/**
 * The adapter holds no rewarded ad logic yet.
 */
internal class RewardedAdapter : IMediationRewardedAdapter
