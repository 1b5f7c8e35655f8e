/*
 * Adapts an IronSource demand-only interstitial, loaded from bid markup, to the mediation load and
 * show listener interfaces. Each new ad records itself in the static ads map under its instanceId
 * and installs its own listener object with the SDK. Because every listener method looks up the ad
 * by the instanceId it receives, rather than using its enclosing instance, callbacks reach the
 * right ad whichever listener object is installed. loadAd must come before showAd: loadAd stores
 * the load listener and requests the ad, then SDK callbacks report success or failure. showAd
 * stores the show listener and shows only if the SDK reports the instance ready.
 */
package com.unity3d.mediation.ironsourceadapter.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialLoadListener;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialShowListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IronSourceHeaderBiddingInterstitialAd implements IIronSourceInterstitialAd {
    // The IronSource listener is process-wide, so its callbacks find their ad here by instanceId.
    private static final Map<String, IronSourceHeaderBiddingInterstitialAd> ads = new ConcurrentHashMap<>();
    /**
     * Used as the key in ads and passed to every SDK call, so the SDK callbacks can be routed back
     * to this ad.
     */
    private final String instanceId;
    /**
     * Bid markup handed to the SDK when loading. It is fixed per ad, so each load reuses the same
     * markup.
     */
    private final String admKey;
    private IMediationInterstitialLoadListener loadListener;
    private IMediationInterstitialShowListener showListener;

    public IronSourceHeaderBiddingInterstitialAd(String instanceId, String admKey) {
        this.instanceId =  instanceId;
        this.admKey = admKey;
        // Field initializers run before this body, so interstitialListener is already set here.
        // The registration is a static call, so it is process-wide: callbacks route through ads.
        ads.put(instanceId, this);
        IronSource.setISDemandOnlyInterstitialListener(interstitialListener);
    }

    @Override
    public void loadAd(Activity activity, IMediationInterstitialLoadListener listener) {
        // The listener is set before the request, so a ready or failed callback that arrives
        // during the load call still finds it.
        this.loadListener = listener;
        IronSource.loadISDemandOnlyInterstitialWithAdm(activity, instanceId, admKey);
    }

    @Override
    public void showAd(IMediationInterstitialShowListener listener) {
        // This is stored even when the ad is not ready, so later SDK show callbacks for this
        // instanceId reach this listener.
        this.showListener = listener;
        if (IronSource.isISDemandOnlyInterstitialReady(instanceId)) {
            IronSource.showISDemandOnlyInterstitial(instanceId);
        } else {
            // The failure is reported at once without asking the SDK to show anything.
            listener.onFailed(ShowError.AD_NOT_LOADED, "Ad is not loaded");
        }
    }

    /**
     * Callbacks forward to the listeners of the ad created for their instanceId. If no listener
     * has been set yet, the event is dropped.
     */
    private final ISDemandOnlyInterstitialListener interstitialListener = new ISDemandOnlyInterstitialListener() {

        @Override
        public void onInterstitialAdReady(String instanceId) {
            IronSourceHeaderBiddingInterstitialAd ad = ads.get(instanceId);
            if (ad != null && ad.loadListener != null) {
                ad.loadListener.onLoaded();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            IronSourceHeaderBiddingInterstitialAd ad = ads.get(instanceId);
            if (ad != null && ad.loadListener != null) {
                // Load errors are translated through parseLoadError, while show failures always
                // map to AD_NETWORK_ERROR.
                ad.loadListener.onFailed(IronSourceErrorCode.parseLoadError(ironSourceError), IronSourceErrorCode.getErrorMessage(ironSourceError));
            }
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            IronSourceHeaderBiddingInterstitialAd ad = ads.get(instanceId);
            if (ad != null && ad.showListener != null) {
                // Opening counts as both the show and the impression, reported in that order.
                ad.showListener.onShown();
                ad.showListener.onImpression();
            }
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            IronSourceHeaderBiddingInterstitialAd ad = ads.get(instanceId);
            if (ad != null && ad.showListener != null) {
                ad.showListener.onClosed();
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
            IronSourceHeaderBiddingInterstitialAd ad = ads.get(instanceId);
            if (ad != null && ad.showListener != null) {
                // The SDK error's detail is kept only in the message, since the code is always
                // AD_NETWORK_ERROR.
                ad.showListener.onFailed(ShowError.AD_NETWORK_ERROR, IronSourceErrorCode.getErrorMessage(ironSourceError));
            }
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            IronSourceHeaderBiddingInterstitialAd ad = ads.get(instanceId);
            if (ad != null && ad.showListener != null) {
                ad.showListener.onClicked();
            }
        }
    };
}
