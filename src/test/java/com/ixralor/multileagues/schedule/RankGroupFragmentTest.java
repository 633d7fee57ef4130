/*
 * Checks the group standings page on drawer entry 2. The RecyclerView holds a header item per
 * group followed by that group's club rows; a header binds the group name, and a club row's tap
 * stores the club in ClubDetailActivity.clubInfo and starts that screen. A second test builds the
 * page with no network and expects the loading panel hidden. Both use RankListFragmentTest's
 * network helpers, and the @After resets the network checker so later tests see a network again.
 */
package com.ixralor.multileagues.schedule;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.activities.ClubDetailActivity;
import com.ixralor.multileagues.activities.MainActivity;
import com.ixralor.multileagues.activities.MainActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankGroupFragmentTest {

    @Test
    public void groupTableHasAHeaderPerGroup() {
        MainActivity activity = MainActivityTest.open("en");
        MainActivityTest.pick(activity, 2);
        final RecyclerView table = MainActivityTest.page(activity, RankGroupFragment.class)
                .getView().findViewById(R.id.rcl_rank);
        // Six clubs in groups A, B and C: a header before each group's two rows.
        assertTrue(TestSupport.waitUntil(() -> table.getAdapter().getItemCount() == 9, 15000));
        RecyclerView.Adapter adapter = table.getAdapter();
        String[] titles = {"A", "B", "C"};
        for (int g = 0; g < 3; g++) {
            // Headers sit at positions 0, 3 and 6; binding by hand through createViewHolder and
            // bindViewHolder does not need a laid-out list.
            RecyclerView.ViewHolder header = adapter.createViewHolder(table, adapter.getItemViewType(g * 3));
            adapter.bindViewHolder(header, g * 3);
            assertEquals(titles[g], ((TextView) header.itemView.findViewById(R.id.lbl_section)).getText().toString());
            // The row after each header must have a different view type from it.
            assertTrue(adapter.getItemViewType(g * 3 + 1) != adapter.getItemViewType(g * 3));
        }

        // The second row of group B is club 204; a tap opens its detail.
        RecyclerView.ViewHolder row = adapter.createViewHolder(table, adapter.getItemViewType(5));
        adapter.bindViewHolder(row, 5);
        assertEquals("Red Hill", ((TextView) row.itemView.findViewById(R.id.lbl_name_clubs)).getText().toString());
        row.itemView.findViewById(R.id.ll_rank_club).performClick();
        assertEquals("Red Hill", ClubDetailActivity.clubInfo.getName());
        assertEquals(ClubDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheSpinnerGoes() throws Exception {
        MainActivityTest.open("en");
        View page = MainActivityTest.page(RankListFragmentTest.offline(2), RankGroupFragment.class).getView();
        // With no network the page must still hide its loading panel instead of spinning.
        assertEquals(View.GONE, page.findViewById(R.id.loadingPanel).getVisibility());
    }

    @After
    public void online() throws Exception {
        // Clears the NetworkChecker singleton so the next test's checker is built with that test's
        // context.
        RankListFragmentTest.forgetNetwork();
    }
}
