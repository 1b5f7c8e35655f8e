// Stand-in for the mediation SDK's adapter API, which loads this adapter: why no header-bidding token came.
package com.unity3d.mediation.mediationadapter.errors;

public enum HeaderBiddingTokenError {
    NO_TOKEN
}
