/*
 * Exercises ClubDetailActivity, which takes its club from the static clubInfo field rather than
 * from the intent, so the field must be set before each build. The test checks the figure labels,
 * that empty and "n/a" fields hide their labels, that the details button opens the club's page,
 * and that a null clubInfo makes the screen finish at once.
 */
package com.ixralor.multileagues.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixralor.multileagues.model.TeamItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClubDetailActivityTest {

    @Test
    public void showsTheFiguresHidesNaFieldsAndOpensTheClubPage() {
        // The constructor is positional; the assertions below pin the mapping: 10 played, 6 won, 3
        // drawn, 1 lost, +8 difference, 21 points, established 1898, while the empty and "n/a"
        // strings belong to the three labels expected to be GONE.
        ClubDetailActivity.clubInfo = new TeamItem("102", "1", "Harbor City", "", "n/a", "1898", "n/a", "",
                "https://api.example/clubs/102.html", "10", "6", "3", "1", "+8", "21");
        ClubDetailActivity activity = Robolectric.buildActivity(ClubDetailActivity.class).setup().get();
        assertEquals("10", text(activity, R.id.lbl_value_played));
        assertEquals("6", text(activity, R.id.lbl_value_win));
        assertEquals("3", text(activity, R.id.lbl_value_draw));
        assertEquals("1", text(activity, R.id.lbl_value_lose));
        assertEquals("+8", text(activity, R.id.lbl_value_goal_difference));
        assertEquals("21", text(activity, R.id.lbl_value_point));
        // The expected text is built from the text_established format string, so the check holds
        // in whatever language the resource is in.
        assertEquals(String.format(activity.getString(R.string.text_established), "1898"), text(activity, R.id.lbl_established));
        assertEquals(View.GONE, activity.findViewById(R.id.lbl_manager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lbl_nick_name).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lbl_stadium).getVisibility());

        activity.findViewById(R.id.btn_view_club_detail).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://api.example/clubs/102.html", page.getDataString());

        // Recreated after the process was killed, with no club set: the screen closes.
        ClubDetailActivity.clubInfo = null;
        // Building a second instance with clubInfo null reads the same static field, so finishing
        // here shows the null check runs during setup.
        assertTrue(Robolectric.buildActivity(ClubDetailActivity.class).setup().get().isFinishing());
    }

    private static String text(ClubDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
