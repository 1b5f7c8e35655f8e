/*
 * Uses only the provider's getters, as the SDK would. Each getter returns a new adapter, so
 * initialization and the banner come from separate objects that share the SDK's process-wide
 * state. Each step prints before it runs, and the echoing Recorder prints callbacks as they
 * arrive, so the output interleaves calls with their answers.
 */
package com.unity3d.mediation.vungleadapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Size;

import com.unity3d.mediation.mediationadapter.AdUnitFormat;
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter;
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the mediation SDK's part: loads the adapter through its provider, initializes it, asks for
 * a token, then loads, shows and destroys a 320x50 banner, printing every callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationHostExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // true makes every callback print right under the step that caused it.
        Recorder recorder = new Recorder(true);
        VungleAdaptersProvider provider = new VungleAdaptersProvider();
        System.out.println("network " + provider.getAdNetwork() + ", SDK " + provider.getAdNetworkSdkVersion()
                + ", adapter " + provider.getAdapterVersion());

        IMediationInitializationAdapter initialization = provider.getInitializationAdapter();
        System.out.println("initialize with appId example-app");
        // The configuration is built from key and value pairs; initialization reads only appId.
        initialization.initialize(activity, recorder, VungleAdapterTest.parameters("appId", "example-app"));
        System.out.println("getHeaderBiddingToken");
        initialization.getHeaderBiddingToken(activity, AdUnitFormat.BANNER, recorder);

        IMediationBannerAd banner = provider.getBannerAdAdapter().createBannerAd(
                activity, new Size(320, 50), VungleAdapterTest.parameters("placementId", "example-banner"));
        System.out.println("load banner " + banner.getAdSourceInstance());
        banner.load(recorder);
        System.out.println("getAdSourceView");
        banner.getAdSourceView(recorder);
        // The ready view arrives through posted work, so the looper is idled before recorder.view
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("show the banner view");
        activity.setContentView(recorder.view);
        // Attaching the view and idling lets the banner report its impression.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("destroy");
        banner.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // destroy detaches the view, so this prints false.
        System.out.println("banner view still shown: " + (recorder.view.getParent() != null));
    }
}
