package com.ixralor.multileagues.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixralor.multileagues.schedule.SimpleTimelineFragment;

import mmt.bnfootball.net.R;

/**
 * Reports two titled pages from getCount(), but a() only builds the timeline.
 */
public class SimpleMatchDetailPagerAdapter extends androidx.fragment.app.n {

    private String[] pageTitles;
    private int pageCount;

    public SimpleMatchDetailPagerAdapter(FragmentManager fm, Activity activity, String imageUrl) {
        super(fm);
        pageCount = 2;
        pageTitles = new String[2];
        pageTitles[0] = activity.getResources().getString(R.string.text_timeline);
        pageTitles[1] = activity.getResources().getString(R.string.text_lineups);
    }

    /**
     * Only position 0 yields a fragment. Any other position, including 1, throws.
     */
    @Override
    public Fragment a(int position) {
        switch (position) {
            case 0:
                return new SimpleTimelineFragment();
        }

        throw new IllegalArgumentException("The item position should be less: " + pageCount);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }
}
