/*
 * Supplies a two-page match-detail pager. The constructor reads the timeline and lineups titles
 * from resources, and getItem() creates a new fragment for position 0 or 1. getCount() and
 * getPageTitle() answer from the stored count and titles.
 */
package com.ixralor.multileagues.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixralor.multileagues.schedule.LineupsFragment;
import com.ixralor.multileagues.schedule.TimelineFragment;

import mmt.bnfootball.net.R;

/**
 * Two titled pages, timeline then lineups.
 */
public class SimpleMatchDetailPagerAdapter extends FragmentPagerAdapter {

    private String[] pageTitles;
    private int pageCount;

    /**
     * The activity is used here only for resource lookups.
     */
    public SimpleMatchDetailPagerAdapter(FragmentManager fm, Activity activity, String imageUrl) {
        super(fm);
        // Kept equal to the length of pageTitles so getCount() and getPageTitle() agree.
        pageCount = 2;
        pageTitles = new String[2];
        pageTitles[0] = activity.getResources().getString(R.string.text_timeline);
        pageTitles[1] = activity.getResources().getString(R.string.text_lineups);
    }

    /**
     * Positions 0 and 1 yield a fragment. Any other position throws.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TimelineFragment();
            case 1:
                return new LineupsFragment();
        }

        throw new IllegalArgumentException("The item position should be less: " + pageCount);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past 1 throw ArrayIndexOutOfBoundsException.
        return pageTitles[position];
    }
}
