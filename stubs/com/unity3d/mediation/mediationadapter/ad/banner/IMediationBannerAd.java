// Stand-in for the mediation SDK's adapter API, which loads this adapter: one banner ad.
package com.unity3d.mediation.mediationadapter.ad.banner;

import android.view.View;

public interface IMediationBannerAd {
    void load(IMediationBannerListener listener);

    String getAdSourceInstance();

    void getAdSourceView(OnBannerViewReadyListener onBannerReadyListener);

    void destroy();

    interface OnBannerViewReadyListener {
        void onBannerViewReady(View view);

        void onFailedToGetBannerView();
    }
}
