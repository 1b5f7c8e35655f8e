// Stand-in for the mediation SDK's adapter API, which loads this adapter: the adapter that starts an ad network's SDK.
package com.unity3d.mediation.mediationadapter;

import android.content.Context;

public interface IMediationInitializationAdapter {
    void getHeaderBiddingToken(Context context, AdUnitFormat adUnitFormat, IHeaderBiddingTokenFetchListener listener);

    void initialize(Context context, IMediationInitializationListener listener, MediationAdapterConfiguration parameters);
}
