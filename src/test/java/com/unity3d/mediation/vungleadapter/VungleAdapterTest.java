/*
 * Each test drives adapters from the provider against the real SDK classes under Robolectric, with
 * a silent Recorder catching callbacks. Tests build configurations from key and value pairs and
 * call the adapter. They then compare the exact event list and clear it, so every assertEvents
 * covers only what happened since the previous one.
 */
package com.unity3d.mediation.vungleadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Size;
import android.view.View;

import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.AdUnitFormat;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAd;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the adapter as the mediation SDK does, through VungleAdaptersProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class VungleAdapterTest {
    /**
     * The prefix the adapter puts before the SDK's own message when initialization fails.
     */
    private static final String INIT_FAILED = "VungleInitializationAdapter Initialization failed. ";
    private final VungleAdaptersProvider provider = new VungleAdaptersProvider();
    private final Recorder recorder = new Recorder(false);
    private Activity activity;

    @Before
    public void start() {
        // The SDK's state is process-wide: each test starts with it not initialized.
        ReflectionHelpers.setStaticField(Vungle.class, "appId", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Arguments pair up as key then value, so the count must be even; an absent key later reads as
     * null through Map.get.
     */
    static MediationAdapterConfiguration parameters(String... keysAndValues) {
        Map<String, String> parameters = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            parameters.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A method reference implements the configuration, so parameters::get answers each
        // getAdapterParameter call.
        return parameters::get;
    }

    private void initialize(MediationAdapterConfiguration parameters) {
        provider.getInitializationAdapter().initialize(activity, recorder, parameters);
    }

    private void fetchToken() {
        provider.getInitializationAdapter().getHeaderBiddingToken(activity, AdUnitFormat.BANNER, recorder);
    }

    private IMediationBannerAd createBanner(int width, int height, MediationAdapterConfiguration parameters) {
        return provider.getBannerAdAdapter().createBannerAd(activity, new Size(width, height), parameters);
    }

    private void assertEvents(String... events) {
        assertEquals(Arrays.asList(events), recorder.events);
        // Clearing after each match means the next check sees only new events.
        recorder.events.clear();
    }

    @Test
    public void providerHandsOutNewVungleAdapters() {
        assertEquals(AdNetwork.VUNGLE, provider.getAdNetwork());
        assertEquals("6.12.0", provider.getAdNetworkSdkVersion());
        assertEquals("1.0.1", provider.getAdapterVersion());
        // assertNotSame on two calls shows that every getter builds a fresh adapter instead of
        // reusing one.
        assertNotSame(provider.getInitializationAdapter(), provider.getInitializationAdapter());
        assertNotSame(provider.getRewardAdAdapter(), provider.getRewardAdAdapter());
        assertNotSame(provider.getInterstitialAdAdapter(), provider.getInterstitialAdAdapter());
        assertNotSame(provider.getBannerAdAdapter(), provider.getBannerAdAdapter());
    }

    @Test
    public void initializeStartsTheSdkOnceAndGivesItsToken() {
        fetchToken();
        // Before initialization the SDK has no token, which the adapter reports as NO_TOKEN.
        assertEvents("onHeaderBiddingTokenFailed(NO_TOKEN, Vungle returned a null or empty token.)");

        initialize(parameters("appId", "app-1"));
        fetchToken();
        // Index 1 because onInitialized() comes first; the token text varies, so it is captured
        // here and expected again later.
        String token = recorder.events.get(1);
        assertTrue(token.startsWith("onHeaderBiddingTokenReceived("));

        // already initialized: answered at once, the SDK keeps its first app id
        initialize(parameters("appId", "app-2"));
        fetchToken();
        // Each initialize answers onInitialized(), and each fetch repeats the same token text.
        assertEvents("onInitialized()", token, "onInitialized()", token);
    }

    @Test
    public void missingOrEmptyAppIdFailsEvenWhenInitialized() {
        // The appId check comes before the initialized shortcut. An absent or empty id fails with
        // ADAPTER_PARAM_FAILURE even after a successful init, and the first two failures never
        // start the SDK.
        String failure = "onFailed(ADAPTER_PARAM_FAILURE, VungleInitializationAdapterInitialization Failed, appKey is empty.)";
        initialize(parameters());
        initialize(parameters("appId", ""));
        assertFalse(Vungle.isInitialized());
        initialize(parameters("appId", "app-1"));
        initialize(parameters());
        assertEvents(failure, failure, "onInitialized()", failure);
    }

    @Test
    public void sdkInitFailureComesBackWithItsMessage() {
        // A blank but non-empty id passes the adapter's check, so the SDK rejects it, and its
        // message follows INIT_FAILED under ADAPTER_AD_NETWORK_ERROR.
        initialize(parameters("appId", "  "));
        assertEvents("onFailed(ADAPTER_AD_NETWORK_ERROR, " + INIT_FAILED + "App id is missing or blank.)");
    }

    @Test
    public void bannerLoadsShowsReportsAndIsDestroyed() {
        initialize(parameters("appId", "app-1"));
        IMediationBannerAd ad = createBanner(320, 50, parameters("placementId", "banner-1"));
        ad.load(recorder);
        assertEquals("banner-1", ad.getAdSourceInstance());

        ad.getAdSourceView(recorder);
        // The view is delivered through posted work, so the looper is idled before it is read;
        // attaching it then yields onImpression, and a click yields onClicked.
        shadowOf(Looper.getMainLooper()).idle();
        View view = recorder.view;
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        assertEvents("onInitialized()", "onLoaded()", "onBannerViewReady(VungleBanner)", "onImpression()", "onClicked()");

        ad.destroy();
        // After destroy and an idle, the view is detached and a click reports nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getParent());
        view.performClick();
        assertEvents();
    }

    @Test
    public void bannerLoadInitializesTheSdkFirst() {
        // With appId among the banner's own parameters, load initializes the SDK itself; only
        // onLoaded reaches the recorder, since the recorder was never passed to initialize.
        createBanner(320, 50, parameters("appId", "app-1", "placementId", "banner-1")).load(recorder);
        assertTrue(Vungle.isInitialized());
        assertEvents("onLoaded()");
    }

    @Test
    public void bannerLoadFailures() {
        // An absent placementId fails at once as ADAPTER_PARAM_FAILURE. A placement without appId
        // makes the implicit init fail, which is reported as INITIALIZATION_ERROR wrapping the
        // init error and its message.
        createBanner(320, 50, parameters("appId", "app-1")).load(recorder);
        createBanner(320, 50, parameters("placementId", "banner-1")).load(recorder);
        assertEvents(
                "onFailed(ADAPTER_PARAM_FAILURE, Empty placement.)",
                "onFailed(INITIALIZATION_ERROR, Vungle experienced a load error: ADAPTER_AD_NETWORK_ERROR : App id is missing or blank.)");

        initialize(parameters("appId", "app-1"));
        // 100x20 matches no supported size and is rejected with its width and height. An empty,
        // rather than absent, placementId passes the adapter and fails in the SDK as
        // AD_NETWORK_ERROR.
        createBanner(100, 20, parameters("placementId", "banner-1")).load(recorder);
        createBanner(320, 50, parameters("placementId", "")).load(recorder);
        assertEvents(
                "onInitialized()",
                "onFailed(ADAPTER_PARAM_FAILURE, Vungle banners doesn't support the passed banner size(w:100, h:20))",
                "onFailed(AD_NETWORK_ERROR, Placement id is empty.)");
    }

    @Test
    public void bannerViewWithoutALoadedBannerFails() {
        initialize(parameters("appId", "app-1"));
        // Asking for the view without a load reports onFailedToGetBannerView instead of delivering
        // a view.
        createBanner(320, 50, parameters("placementId", "banner-1")).getAdSourceView(recorder);
        assertEvents("onInitialized()", "onFailedToGetBannerView()");
    }

    @Test
    public void bannerSizeRules() {
        // MREC needs exactly 300x250; one pixel taller already fails.
        assertTrue(BannerAdapter.Companion.isMRECFormat(new Size(300, 250)));
        assertFalse(BannerAdapter.Companion.isMRECFormat(new Size(300, 251)));
        // Cases: 800x600 maps to MREC, 800x90 to leaderboard, 320x100 to banner and 300x60 to
        // short banner, while 299x250 matches none and gives null.
        assertEquals(AdConfig.AdSize.VUNGLE_MREC, BannerAdapter.Companion.asVungleBannerSize(new Size(300, 250)));
        assertEquals(AdConfig.AdSize.VUNGLE_MREC, BannerAdapter.Companion.asVungleBannerSize(new Size(800, 600)));
        assertEquals(AdConfig.AdSize.BANNER_LEADERBOARD, BannerAdapter.Companion.asVungleBannerSize(new Size(800, 90)));
        assertEquals(AdConfig.AdSize.BANNER, BannerAdapter.Companion.asVungleBannerSize(new Size(320, 100)));
        assertEquals(AdConfig.AdSize.BANNER_SHORT, BannerAdapter.Companion.asVungleBannerSize(new Size(300, 60)));
        assertNull(BannerAdapter.Companion.asVungleBannerSize(new Size(299, 250)));
    }
}
