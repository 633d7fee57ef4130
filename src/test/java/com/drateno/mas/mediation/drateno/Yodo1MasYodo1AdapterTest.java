/*
 * Robolectric tests of the ad adapter against the backend that TestSupport starts. setUp clears
 * the SDK's static instance through reflection, so each test gets a fresh SDK and adapter, then
 * builds a bare activity. The first test opens the main screen and waits for all three ad kinds to
 * load. It then shows each one, checks the callback events in order, and compares banner image
 * sizes with adaptive banners on and off. The second test makes the banner download fail by
 * installing a default TLS socket factory that rejects every server certificate, and restores the
 * previous factory in finally.
 */
package com.drateno.mas.mediation.drateno;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasBanner;
import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.activities.MainActivityTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "xhdpi")
public class Yodo1MasYodo1AdapterTest {
    /**
     * Downloaded directly in the first test, so that the plain banner's size can be compared with
     * the file's own size.
     */
    private static final String BANNER_URL = "https://docs.ad-network.example/media/ad-test-resource/ad-banner1.png";

    /**
     * Filled by both callbacks in arrival order. Each entry is the ad type and the code joined by
     * a colon, for example Interstitial:1001.
     */
    private final List<String> events = new ArrayList<>();
    private final Yodo1MasAdapterBase.AdvertCallback recorder = new Yodo1MasAdapterBase.AdvertCallback() {
        @Override
        public void onAdvertEvent(int code, Yodo1Mas.AdType type, String message) {
            events.add(type + ":" + code);
        }

        @Override
        public void onAdvertError(Yodo1MasError error, Yodo1Mas.AdType type) {
            events.add(type + ":" + error.getCode());
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Every test needs the backend running before any ad is requested.
        TestSupport.startBackend();
        // The SDK stand-in keeps its adapter for the whole JVM: each test starts from a new SDK.
        Field instance = Yodo1Mas.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A plain activity is enough for the second test; the first test replaces it with the main
        // screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initLoadsAllThreeShowsEachAndScalesTheBannerImage() throws Exception {
        // Starting the main screen initialises the SDK, which loads and initialises the adapter.
        activity = MainActivityTest.open("en");
        // Yodo1Mas keeps the adapter in a private field, so the test reads it through reflection.
        Field loaded = Yodo1Mas.class.getDeclaredField("adapter");
        loaded.setAccessible(true);
        final Yodo1MasYodo1Adapter adapter = (Yodo1MasYodo1Adapter) loaded.get(Yodo1Mas.getInstance());
        // The three loads finish on other threads; the test polls for up to 10 seconds until all
        // report loaded.
        assertTrue(TestSupport.waitUntil(() -> adapter.isBannerAdvertLoaded()
                && adapter.isInterstitialAdvertLoaded() && adapter.isRewardAdvertLoaded(), 10000));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // A successful banner show is checked by the content view gaining exactly one child.
        int views = content.getChildCount();
        adapter.showBannerAdvert(activity, new JSONObject(), recorder);
        assertEquals(views + 1, content.getChildCount());

        adapter.showInterstitialAdvert(activity, new JSONObject(), recorder);
        // Showing uses up the loaded interstitial, so the adapter reports not loaded until it
        // loads again.
        assertFalse(adapter.isInterstitialAdvertLoaded());
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.waitUntil(() -> events.contains("Interstitial:1001"), 5000));
        // After the dialog is dismissed, the next wait requires the interstitial to be loaded
        // again within 10 seconds.
        interstitial.dismiss();
        assertTrue(TestSupport.waitUntil(adapter::isInterstitialAdvertLoaded, 10000));

        adapter.showRewardAdvert(activity, new JSONObject(), recorder);
        assertFalse(adapter.isRewardAdvertLoaded());
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.waitUntil(() -> events.contains("Reward:1001"), 5000));
        reward.dismiss();
        assertTrue(TestSupport.waitUntil(adapter::isRewardAdvertLoaded, 10000));
        // The list is compared exactly and in order: one banner event, two interstitial events and
        // three reward events. Any extra or reordered event fails the test.
        assertEquals(Arrays.asList("Banner:1001", "Interstitial:1001", "Interstitial:1002",
                "Reward:1001", "Reward:2001", "Reward:1002"), events);

        Bitmap original = BitmapFactory.decodeStream(new URL(BANNER_URL).openStream());
        // With adaptive banners on, the loaded image must be scaled to the adaptive width and
        // height for this xhdpi screen.
        Yodo1Mas.getInstance().setAdBuildConfig(new Yodo1MasAdBuildConfig.Builder().enableAdaptiveBanner(true).build());
        Bitmap adaptive = loadBannerImage(adapter);
        assertEquals(Yodo1MasBanner.getAdaptiveBannerWidth(activity), adaptive.getWidth());
        assertEquals(Yodo1MasBanner.getAdaptiveBannerHeight(activity), adaptive.getHeight());
        // Loading a banner image records Banner:1003 as the latest event.
        assertEquals("Banner:1003", events.get(events.size() - 1));

        // A default build config turns adaptive banners off, so the image must keep the downloaded
        // file's width and height.
        Yodo1Mas.getInstance().setAdBuildConfig(new Yodo1MasAdBuildConfig.Builder().build());
        Bitmap plain = loadBannerImage(adapter);
        assertEquals(original.getWidth(), plain.getWidth());
        assertEquals(original.getHeight(), plain.getHeight());
    }

    @Test
    public void failedBannerDownloadReportsErrorAndSetsNoImage() throws Exception {
        Yodo1MasYodo1Adapter adapter = new Yodo1MasYodo1Adapter();
        adapter.showBannerAdvert(activity, null, recorder); // nothing loaded: no show, callback kept
        // The download fails: this client trusts no server certificate.
        SSLContext untrusting = SSLContext.getInstance("TLS");
        untrusting.init(null, new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // Throwing here fails every TLS handshake made through this context, so the banner
                // download cannot complete.
                throw new CertificateException("untrusted");
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        // The current default is saved so finally can restore it. The default factory is
        // process-wide and would otherwise break the tests that run later.
        SSLSocketFactory trusting = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(untrusting.getSocketFactory());
        try {
            ImageView view = new ImageView(activity);
            adapter.loadBannerAds(view);
            // The failure arrives asynchronously through the callback kept by the earlier show
            // call.
            assertTrue(TestSupport.waitUntil(() -> events.contains("Banner:-600202"), 10000));
            assertNull(view.getDrawable());
            assertFalse(adapter.isBannerAdvertLoaded());
            // The list is compared exactly: the earlier show with nothing loaded added no event,
            // and the failed download added exactly one.
            assertEquals(Arrays.asList("Banner:-600202"), events);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusting);
        }
    }

    /**
     * Loads into a fresh ImageView and waits up to 10 seconds for a drawable. The drawable is
     * assumed to be a BitmapDrawable; any other kind makes the cast throw.
     */
    private Bitmap loadBannerImage(Yodo1MasYodo1Adapter adapter) {
        final ImageView view = new ImageView(activity);
        adapter.loadBannerAds(view);
        assertTrue(TestSupport.waitUntil(() -> view.getDrawable() != null, 10000));
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
