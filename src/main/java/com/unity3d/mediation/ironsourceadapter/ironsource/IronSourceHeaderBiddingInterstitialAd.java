package com.unity3d.mediation.ironsourceadapter.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialLoadListener;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialShowListener;

/**
 * Adapts one demand-only IronSource interstitial, named by instanceId and loaded with admKey, to
 * the mediation load and show listeners.
 */
public class IronSourceHeaderBiddingInterstitialAd implements IIronSourceInterstitialAd {
    private final String instanceId;
    private final String admKey;
    private IMediationInterstitialLoadListener loadListener;
    private IMediationInterstitialShowListener showListener;

    public IronSourceHeaderBiddingInterstitialAd(String instanceId, String admKey) {
        this.instanceId =  instanceId;
        this.admKey = admKey;
        // Field initializers run before this body, so interstitialListener is already set here.
        // The registration is a static call, so it is process-wide, not tied to this object.
        IronSource.setISDemandOnlyInterstitialListener(interstitialListener);
    }

    @Override
    public void loadAd(Activity activity, IMediationInterstitialLoadListener listener) {
        // Stored before the load request so that a callback arriving during the call finds it.
        this.loadListener = listener;
        IronSource.loadISDemandOnlyInterstitialWithAdm(activity, instanceId, admKey);
    }

    @Override
    public void showAd(IMediationInterstitialShowListener listener) {
        this.showListener = listener;
        if (IronSource.isISDemandOnlyInterstitialReady(instanceId)) {
            IronSource.showISDemandOnlyInterstitial(instanceId);
        } else {
            // Fails at once, and no IronSource show call is made.
            listener.onFailed(ShowError.AD_NOT_LOADED, "Ad is not loaded");
        }
    }

    /**
     * Callbacks ignore their instanceId argument and forward to whatever listeners this object
     * holds. If no listener has been set yet, the event is dropped.
     */
    private final ISDemandOnlyInterstitialListener interstitialListener = new ISDemandOnlyInterstitialListener() {

        @Override
        public void onInterstitialAdReady(String instanceId) {
            if (loadListener != null) {
                loadListener.onLoaded();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            if (loadListener != null) {
                loadListener.onFailed(IronSourceErrorCode.parseLoadError(ironSourceError), IronSourceErrorCode.getErrorMessage(ironSourceError));
            }
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            if (showListener != null) {
                showListener.onShown();
                showListener.onImpression();
            }
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            if (showListener != null) {
                showListener.onClosed();
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
            if (showListener != null) {
                showListener.onFailed(ShowError.AD_NETWORK_ERROR, IronSourceErrorCode.getErrorMessage(ironSourceError));
            }
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            if (showListener != null) {
                showListener.onClicked();
            }
        }
    };
}
