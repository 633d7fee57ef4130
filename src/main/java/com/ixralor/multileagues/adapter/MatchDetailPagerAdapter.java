/*
 * Supplies the match-detail pager with a timeline page and a lineups page. The constructor stores
 * the status and fills in the titles and the count. getItem() tests the same status again before
 * it picks a fragment. Every status value ends with the same two titles and the same two
 * fragments, so the status only needs to be non-null.
 */
package com.ixralor.multileagues.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixralor.multileagues.schedule.LineupsFragment;
import com.ixralor.multileagues.schedule.TimelineFragment;

import mmt.bnfootball.net.R;

public class MatchDetailPagerAdapter extends FragmentPagerAdapter {

    private String[] pageTitles;
    private int pageCount;
    /**
     * Kept for getItem(), which tests it on every call.
     */
    private String matchStatus;

    /**
     * status must not be null, since equals is called on it here and in getItem().
     */
    public MatchDetailPagerAdapter(FragmentManager fm, Activity activity, String matchId, String status) {
        super(fm);
        // Both branches below also set the count to 2, so 2 is what getCount() returns for every
        // status.
        pageCount = 2;
        matchStatus = status;
        if (matchStatus.equals("1") || matchStatus.equals("0")){
            pageCount = 2;
            pageTitles = new String[2];
            pageTitles[0] = activity.getResources().getString(R.string.text_timeline);
            pageTitles[1] = activity.getResources().getString(R.string.text_lineups);
        }
        else {
            pageCount = 2;
            pageTitles = new String[2];
            pageTitles[0] = activity.getResources().getString(R.string.text_timeline);
            pageTitles[1] = activity.getResources().getString(R.string.text_lineups);
        }

    }

    @Override
    public Fragment getItem(int position) {
        if (matchStatus.equals("1") || matchStatus.equals("0")) {
            switch (position) {
                case 0:
                    return new TimelineFragment();

                case 1:
                    return new LineupsFragment();


            }

            // Positions other than 0 and 1 throw; the message reports pageCount, which is 2.
            throw new IllegalArgumentException("The item position should be less: " + pageCount);
        }
        else
        {
            switch (position) {
                case 0:
                    return new TimelineFragment();

                case 1:
                    return new LineupsFragment();


            }


        throw new IllegalArgumentException("The item position should be less: " + pageCount);

    }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position beyond 1 throws ArrayIndexOutOfBoundsException.
        return pageTitles[position];
    }
}
