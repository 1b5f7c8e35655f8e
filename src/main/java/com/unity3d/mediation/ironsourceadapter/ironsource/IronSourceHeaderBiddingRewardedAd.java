package com.unity3d.mediation.ironsourceadapter.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedLoadListener;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedShowListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rewarded counterpart of the header-bidding interstitial. It covers one demand-only instance,
 * loaded with admKey.
 */
public class IronSourceHeaderBiddingRewardedAd implements IIronSourceRewardedAd {
    // The IronSource listener is process-wide, so its callbacks find their ad here by instanceId.
    private static final Map<String, IronSourceHeaderBiddingRewardedAd> ads = new ConcurrentHashMap<>();

    private final String instanceId;
    private final String admKey;
    private IMediationRewardedLoadListener loadListener;
    private IMediationRewardedShowListener showListener;

    public IronSourceHeaderBiddingRewardedAd(String instanceId, String admKey) {
        this.instanceId =  instanceId;
        this.admKey = admKey;
        // rewardedVideoListener is assigned by its initializer before this body runs. The static
        // setter makes this registration process-wide, so callbacks route through ads.
        ads.put(instanceId, this);
        IronSource.setISDemandOnlyRewardedVideoListener(rewardedVideoListener);
    }

    @Override
    public void loadAd(Activity activity, IMediationRewardedLoadListener listener) {
        // Set before the load call so that callbacks fired during it are delivered.
        this.loadListener = listener;
        IronSource.loadISDemandOnlyRewardedVideoWithAdm(activity, instanceId, admKey);
    }

    @Override
    public void showAd(IMediationRewardedShowListener listener) {
        // Assigned before the availability check. Later show callbacks go to this listener, and
        // the not-available branch reports through it immediately.
        showListener = listener;
        if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
            IronSource.showISDemandOnlyRewardedVideo(instanceId);
        } else {
            showListener.onFailed(ShowError.AD_NOT_LOADED, "Ad is not available");
        }
    }

    /**
     * Each callback forwards to the listeners of the ad created for the instanceId it receives.
     * Events that arrive before loadAd or showAd set a listener are dropped.
     */
    private final ISDemandOnlyRewardedVideoListener  rewardedVideoListener = new ISDemandOnlyRewardedVideoListener() {
        /** Ad ready to show
         * @param instanceId indication of which instance called this callback
         */
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            IronSourceHeaderBiddingRewardedAd ad = ads.get(instanceId);
            if (ad != null && ad.loadListener != null) {
                ad.loadListener.onLoaded();
            }
        }

        /** Ad failed to load
         * @param instanceId indication of which instance called this callback
         * @param ironSourceError An error object which contains the error code and error message
         */
        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            IronSourceHeaderBiddingRewardedAd ad = ads.get(instanceId);
            if (ad != null && ad.loadListener != null) {
                ad.loadListener.onFailed(IronSourceErrorCode.parseLoadError(ironSourceError), IronSourceErrorCode.getErrorMessage(ironSourceError));
            }
        }

        /** Ad failed to show
         * @param instanceId indication of which instance called this callback
         * @param ironSourceError An error object which contains the error code and error message
         */
        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
            IronSourceHeaderBiddingRewardedAd ad = ads.get(instanceId);
            if (ad != null && ad.showListener != null) {
                // Show failures always map to AD_NETWORK_ERROR. Only load failures are parsed into
                // specific codes.
                ad.showListener.onFailed(ShowError.AD_NETWORK_ERROR, IronSourceErrorCode.getErrorMessage(ironSourceError));
            }
        }

        /** Ad showed successfully
         * @param instanceId indication of which instance called this callback
         */
        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            IronSourceHeaderBiddingRewardedAd ad = ads.get(instanceId);
            if (ad != null && ad.showListener != null) {
                // Opening counts as both shown and impression, reported in that order.
                ad.showListener.onShown();
                ad.showListener.onImpression();
            }
        }

        /** Ad closed
         * @param instanceId indication of which instance called this callback
         */
        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            IronSourceHeaderBiddingRewardedAd ad = ads.get(instanceId);
            if (ad != null && ad.showListener != null) {
                ad.showListener.onClosed();
            }
        }

        /** Use this function to reward a user
         * @param instanceId indication of which instance called this callback
         */
        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            IronSourceHeaderBiddingRewardedAd ad = ads.get(instanceId);
            if (ad != null && ad.showListener != null) {
                // Each rewarded callback creates a new IronSourceReward.
                ad.showListener.onUserRewarded(new IronSourceReward());
            }
        }

        /** Ad clicked
         * @param instanceId indication of which instance called this callback
         */
        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            IronSourceHeaderBiddingRewardedAd ad = ads.get(instanceId);
            if (ad != null && ad.showListener != null) {
                ad.showListener.onClicked();
            }
        }
    };


}
