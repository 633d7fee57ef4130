/*
 * Pager adapter with exactly one page: a new PageFragment with an empty title. It suits a
 * ViewPager that needs only that single page.
 */
package com.ixralor.multileagues.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixralor.multileagues.schedule.PageFragment;

/**
 * Adapter for the singlePager.
 *
 */
public class SinglePagerAdapter extends FragmentStatePagerAdapter {

    public SinglePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 throws, matching the count of 1.
        if (position != 0) {
            throw new IllegalArgumentException("The item position should be less: 1");
        }

        return new PageFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
