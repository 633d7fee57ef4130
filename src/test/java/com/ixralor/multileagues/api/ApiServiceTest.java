/*
 * Checks that a round request made online is stored in the HTTP cache under its full URL, so the
 * same answer can be read back offline. The league id from AppConfig forms the end of the key, and
 * two HttpClient classes in different packages read the same entry. The key is known as soon as
 * the request starts, but its body arrives only with the answer.
 */
package com.ixralor.multileagues.api;

import android.content.Context;


import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.http.HttpClient;
import com.ixralor.multileagues.model.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    @Test
    public void onlineAnswerIsReadOfflineUnderTheSameKey() {
        TestSupport.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        // The league id is appended to the URL, which gives the key ending in "showRound1".
        AppConfig.leagueId = "1";
        String key = "https://api.example/multileagues/backend/web/index.php/api/showRound1";
        AtomicReference<String> answer = new AtomicReference<>();
        ApiService.loadRound(context, false, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                answer.set((String) response);
            }

            @Override
            public void onFailure() {
                answer.set("failed");
            }
        });
        // the key is registered before the request, but holds nothing until the answer arrives
        assertNull(HttpClient.get(context, key));
        assertTrue(TestSupport.waitUntil(() -> answer.get() != null, 15000));
        // The answer is passed as the assertion message, so a "failed" result or an unexpected
        // body is printed when the check fails.
        assertTrue(answer.get(), answer.get().contains("\"success\""));

        HttpResponse cached = HttpClient.get(context, key);
        assertEquals(answer.get(), cached.getBody());
        // The data package's HttpClient must return the same cached body that the http package's
        // HttpClient stored.
        assertEquals(answer.get(), com.ixralor.multileagues.data.HttpClient.getCachedResponse(context, key).getBody());
    }
}
