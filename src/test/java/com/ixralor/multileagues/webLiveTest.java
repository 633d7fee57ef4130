/*
 * Robolectric tests of the webLive screen against the stub server's live answer. The answer "hide"
 * must close the screen with a toast, and any other answer is loaded as a URL into the web view.
 */
package com.ixralor.multileagues;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class webLiveTest {

    @After
    public void tearDown() {
        // Resets the stub server so a live answer set by one test does not carry into the next.
        stubserver.StubServer.reset();
    }

    @Test
    public void hideClosesTheScreenWithAToast() {
        TestSupport.startBackend();
        stubserver.StubServer.setLiveAnswer("hide");
        webLive activity = Robolectric.buildActivity(webLive.class).setup().get();
        // The answer arrives asynchronously, so this polls up to 10000 ms for the activity to
        // finish before the toast text is read.
        assertTrue(TestSupport.waitUntil(activity::isFinishing, 10000));
        assertEquals("No Match Videos For Today ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherwiseLoadsTheServedUrl() {
        TestSupport.startBackend();
        stubserver.StubServer.setLiveAnswer("https://live.example/today.html");
        webLive activity = Robolectric.buildActivity(webLive.class).setup().get();
        WebView web = activity.findViewById(R.id.web);
        assertTrue(TestSupport.waitUntil(() -> "https://live.example/today.html".equals(shadowOf(web).getLastLoadedUrl()), 10000));
    }
}
