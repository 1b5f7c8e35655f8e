// Stand-in for the mediation SDK's adapter API, which loads this adapter: what a banner ad reports.
package com.unity3d.mediation.mediationadapter.ad.banner;

import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;

public interface IMediationBannerListener {
    void onLoaded();

    void onFailed(AdapterLoadError error, String message);

    void onClicked();

    void onImpression();
}
