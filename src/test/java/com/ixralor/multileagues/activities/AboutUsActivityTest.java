/*
 * Checks the about screen: clicking the home-page label must start a VIEW intent whose data string
 * equals the about_link resource, and back must finish the activity. The started intent is taken
 * from the activity's Robolectric shadow, so nothing is actually launched.
 */
package com.ixralor.multileagues.activities;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void homePageLinkOpensTheAboutUrlAndBackCloses() {
        // setup() runs create, start and resume, so the click listener on the label is attached
        // before the click.
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        activity.findViewById(R.id.lblHomePage).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(activity.getString(R.string.about_link), link.getDataString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
