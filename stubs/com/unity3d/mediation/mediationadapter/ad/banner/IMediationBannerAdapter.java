// Stand-in for the mediation SDK's adapter API, which loads this adapter: the adapter that creates banner ads.
package com.unity3d.mediation.mediationadapter.ad.banner;

import android.content.Context;
import android.util.Size;

import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;

public interface IMediationBannerAdapter {
    IMediationBannerAd createBannerAd(Context context, Size size, MediationAdapterConfiguration parameters);
}
