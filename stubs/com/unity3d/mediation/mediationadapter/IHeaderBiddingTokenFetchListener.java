// Stand-in for the mediation SDK's adapter API, which loads this adapter: where a header-bidding token is delivered.
package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.mediationadapter.errors.HeaderBiddingTokenError;

public interface IHeaderBiddingTokenFetchListener {
    void onHeaderBiddingTokenReceived(String token);

    void onHeaderBiddingTokenFailed(HeaderBiddingTokenError error, String message);
}
