/*
 * Supplies a view pager with four tabs whose titles come from string resources read once in the
 * constructor. getItem() creates a new fragment on each call, and getCount() follows the length of
 * the titles array. It matches the main pager except that position 0 gives RankGroupFragment.
 */
package com.ixralor.multileagues.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixralor.multileagues.schedule.NewsFragment;
import com.ixralor.multileagues.schedule.RankGroupFragment;
import com.ixralor.multileagues.schedule.ScheduleFragment;
import com.ixralor.multileagues.schedule.SettingsFragment;

import mmt.bnfootball.net.R;

/**
 * Four tabs. The titles array and the cases in getItem() must stay in the same order, because getCount()
 * is taken from the titles.
 */
public class SecondaryPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;

    /**
     * The activity is used only to read the four titles and is not kept.
     */
    public SecondaryPagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        titles = new String[4];
        titles[0] = activity.getResources().getString(R.string.text_rank);
        titles[1] = activity.getResources().getString(R.string.text_schedule);
        titles[2] = activity.getResources().getString(R.string.text_news);
        titles[3] = activity.getResources().getString(R.string.text_settings);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new RankGroupFragment();

            case 1:
                return new ScheduleFragment();
            case 2:
                return new NewsFragment();
            case 3:
                return new SettingsFragment();
        }

        // Reached for any position outside 0 to 3; the message reports the count, which is 4.
        throw new IllegalArgumentException("The item position should be less: " + getCount());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
