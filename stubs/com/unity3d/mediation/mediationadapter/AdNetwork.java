// Stand-in for the mediation SDK's adapter API, which loads this adapter: the ad networks it knows.
package com.unity3d.mediation.mediationadapter;

public enum AdNetwork {
    VUNGLE
}
