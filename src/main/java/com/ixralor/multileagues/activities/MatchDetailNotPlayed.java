/*
 * Shows a match that has not started as a tabbed pager whose adapter gets only the match id from
 * the static currentMatch, which must be set before launch. The pager is built once in onCreate
 * and never refreshed. The refresh item switches to MatchDetailActivity once LocaleHelper reports
 * that kickoff time has come, and the live item opens webLive. Both switches finish this screen.
 */
package com.ixralor.multileagues.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.adjust.sdk.Adjust;
import com.ixralor.multileagues.adapter.SimpleMatchDetailPagerAdapter;
import com.ixralor.multileagues.config.LocaleHelper;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.webLive;
import com.google.android.material.tabs.TabLayout;

import mmt.bnfootball.net.R;

public class MatchDetailNotPlayed extends AppCompatActivity {

    /**
     * Must be set before start. When it is null, onCreate finishes at once.
     */
    public static MatchDetails currentMatch;

    private TabLayout tabLayout;
    public ViewPager viewPager;


    private SimpleMatchDetailPagerAdapter pagerAdapter;

    /**
     * Holds this for building intents inside the menu handler.
     */
    private MatchDetailNotPlayed activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after the process was killed, the static match is gone.
        if (currentMatch == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_match_detail_not_played);
        activity = this;

        // getSupportActionBar returns null when the theme gives no action bar. The catch lets the
        // screen build without one.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.dash_board);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The items come from menu_main; onPrepareOptionsMenu then hides the filter entry.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Requires menu_main to contain action_filter, because findItem's result is used directly.
        menu.findItem(R.id.action_filter).setVisible(false);


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Switches only once getTimeSinceKickoff returns zero or more; before that the tap does
                // nothing. The intent has no action, so MatchDetailActivity uses its own static
                // currentMatch as already set.
                if (LocaleHelper.getTimeSinceKickoff(currentMatch) >= 0) {
                    startActivity(new Intent(activity, MatchDetailActivity.class));
                    finish();
                }
                break;

            // Finishes after starting webLive, so back from there does not return here.
            case R.id.action_live:
                startActivity(new Intent(MatchDetailNotPlayed.this, webLive.class));
                finish();
                break;

            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs once from onCreate. The 4dp page margin is converted to pixels the same way as in
     * MatchDetailActivity.
     */
    private void setupViewPager() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new SimpleMatchDetailPagerAdapter(fragmentManager, this, currentMatch.getMatchId());
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the Adjust.onResume call in onResume.
        Adjust.onPause();
    }

}
