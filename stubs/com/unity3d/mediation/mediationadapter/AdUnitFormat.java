// Stand-in for the mediation SDK's adapter API, which loads this adapter: the ad formats a header-bidding token is asked for.
package com.unity3d.mediation.mediationadapter;

public enum AdUnitFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
