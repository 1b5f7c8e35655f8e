// Stand-in for the mediation SDK's adapter API, which loads this adapter: the rewarded adapter type; this adapter calls none of its members.
package com.unity3d.mediation.mediationadapter.ad.rewarded;

public interface IMediationRewardedAdapter {
}
