/*
 * Implements every listener interface the adapters report to, so one object can serve
 * initialization, token, load and view requests. Each callback becomes a string of the method name
 * and its arguments, appended to events in arrival order. The tests compare that list word for
 * word, so these formats are part of their expected strings.
 */
package com.unity3d.mediation.vungleadapter;

import android.view.View;

import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAd;
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerListener;
import com.unity3d.mediation.mediationadapter.errors.AdapterInitializationError;
import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;
import com.unity3d.mediation.mediationadapter.errors.HeaderBiddingTokenError;

import java.util.ArrayList;
import java.util.List;

/**
 * The mediation SDK's side of every adapter callback: each one is recorded with its arguments,
 * and printed too when echo is set.
 */
class Recorder implements IMediationInitializationListener, IHeaderBiddingTokenFetchListener,
        IMediationBannerListener, IMediationBannerAd.OnBannerViewReadyListener {
    /**
     * Package-visible so tests can read and clear it between checks.
     */
    final List<String> events = new ArrayList<>();
    final boolean echo;
    /**
     * Null until onBannerViewReady stores the view that the caller then attaches.
     */
    View view;

    Recorder(boolean echo) {
        this.echo = echo;
    }

    private void record(String event) {
        events.add(event);
        if (echo) {
            System.out.println("  callback " + event);
        }
    }

    public void onInitialized() {
        record("onInitialized()");
    }

    public void onFailed(AdapterInitializationError error, String message) {
        // Both onFailed overloads print alike and differ only in the error constant, for example
        // ADAPTER_PARAM_FAILURE against AD_NETWORK_ERROR.
        record("onFailed(" + error + ", " + message + ")");
    }

    public void onHeaderBiddingTokenReceived(String token) {
        record("onHeaderBiddingTokenReceived(" + token + ")");
    }

    public void onHeaderBiddingTokenFailed(HeaderBiddingTokenError error, String message) {
        record("onHeaderBiddingTokenFailed(" + error + ", " + message + ")");
    }

    public void onLoaded() {
        record("onLoaded()");
    }

    public void onFailed(AdapterLoadError error, String message) {
        record("onFailed(" + error + ", " + message + ")");
    }

    public void onClicked() {
        record("onClicked()");
    }

    public void onImpression() {
        record("onImpression()");
    }

    public void onBannerViewReady(View view) {
        this.view = view;
        // Only the view's simple class name is kept, for example VungleBanner.
        record("onBannerViewReady(" + view.getClass().getSimpleName() + ")");
    }

    public void onFailedToGetBannerView() {
        record("onFailedToGetBannerView()");
    }
}
