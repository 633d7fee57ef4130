/*
 * Opens the main screen in English, moves to drawer entry 1 and checks its news page. Once the two
 * items load, the first row shows its title and a non-empty date. A tap starts an ACTION_VIEW
 * intent carrying that item's link. The title and link expected are those the test backend serves
 * for that league.
 */
package com.ixralor.multileagues.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.activities.MainActivity;
import com.ixralor.multileagues.activities.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void leagueNewsShowTitleAndDateAndOpenTheirLink() {
        MainActivity activity = MainActivityTest.open("en");
        MainActivityTest.pick(activity, 1);
        final ListView list = MainActivityTest.page(activity, NewsFragment.class).getView().findViewById(R.id.lv_news);
        // The list fills asynchronously, so the test polls for up to 15 seconds until the adapter
        // holds both items.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 15000));

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Riverside FC stay top", ((TextView) row.findViewById(R.id.lbl_news_title)).getText().toString());
        // Only non-empty is checked for the date, so the test does not depend on how the date is
        // formatted.
        assertFalse(((TextView) row.findViewById(R.id.lbl_news_date)).getText().toString().isEmpty());

        // The click goes through the list's item listener, which must hand the link to a viewer
        // through an intent and not open an in-app screen.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://api.example/news/1.html", open.getDataString());
    }
}
