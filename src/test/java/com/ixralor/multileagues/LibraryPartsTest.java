/*
 * Robolectric checks of small shared parts. JsonHttpClient is tested against the local backend
 * with one GET and one POST, plus a plain-HTTP URL that must yield null. The font test builds
 * every custom TextView class by name through its one-argument constructor and requires a
 * typeface. One date conversion is also checked.
 */
package com.ixralor.multileagues;

import android.content.Context;
import android.widget.TextView;

import com.ixralor.multileagues.util.DateFormatter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void jsonHttpClientGetsAndPostsAgainstTheServer() throws Exception {
        TestSupport.startBackend();
        HashMap<String, String> league = new HashMap<>();
        league.put("leagueId", "1");
        // A GET for league 1 must return success 1 and a non-empty rounds array under data.
        JSONObject rounds = new JsonHttpClient().request(
                "https://api.example/multileagues/backend/web/index.php/api/showRound", "GET", league);
        assertEquals(1, rounds.getInt("success"));
        assertTrue(rounds.getJSONObject("data").getJSONArray("rounds").length() > 0);

        HashMap<String, String> language = new HashMap<>();
        language.put("lang", "ar");
        // A POST with lang set to ar must return success 1 and a non-empty disc string.
        JSONObject disclaimer = new JsonHttpClient().request("https://backend.example/app/getDisclamer.php", "POST", language);
        assertEquals(1, disclaimer.getInt("success"));
        assertTrue(disclaimer.getString("disc").length() > 0);
        // A non-HTTPS URL opens no connection: null, as for an answer that is no JSON.
        assertNull(new JsonHttpClient().request("http://backend.example/app/getDisclamer.php", "POST", language));
    }

    @Test
    public void textViewsLoadTheirFontsAndDatesConvert() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each name is appended to the shared TextView class prefix, so a renamed or removed class
        // fails at Class.forName.
        for (String name : new String[]{"OpenSansBold", "OpenSansBoldItalic", "OpenSansExtraBold",
                "OpenSansExtraBoldItalic", "OpenSansItalic", "OpenSansLight", "OpenSansLightItalic",
                "OpenSansRegular", "OpenSansSemibold", "OpenSansSemiboldItalic", "RobotoBold", "RobotoRegular"}) {
            // A font missing from assets throws here.
            TextView view = (TextView) Class.forName("com.ixralor.multileagues.widget.textview.TextView" + name)
                    .getConstructor(Context.class).newInstance(context);
            assertNotNull(name, view.getTypeface());
        }
        // Turns the dashboard's yyyy-MM-dd day into yyyyMMdd, the form PageFragment appends to its
        // offline cache URL.
        assertEquals("20260305", DateFormatter.convertDate("", "2026-03-05", "yyyyMMdd"));
    }
}
