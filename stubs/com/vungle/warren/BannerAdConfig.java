// Stand-in for the Vungle ad SDK, which is not rebuilt here: the size a banner is asked for in.
package com.vungle.warren;

public class BannerAdConfig {
    private AdConfig.AdSize adSize;

    public void setAdSize(AdConfig.AdSize adSize) {
        this.adSize = adSize;
    }

    public AdConfig.AdSize getAdSize() {
        return adSize;
    }
}
