/*
 * Shows one match: a header with teams, score, penalties, status, date, badges and stadium, above
 * a tabbed pager of detail pages. The data comes from the static currentMatch, which is set before
 * launch, or from a fetch when the intent has an action and carries a match id in its "DATA"
 * bundle. onCreate binds the views, then handleIntent either draws at once or waits for
 * loadMatchAndUpdate. Each successful fetch replaces currentMatch, copies its status into
 * AppState.matchStatus and redraws the header. For a live match with auto refresh on, a Timer
 * re-fetches on the UI thread and sends a broadcast. onStop cancels the timer and onResume starts
 * it again.
 */
package com.ixralor.multileagues.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import com.adjust.sdk.Adjust;
import com.ixralor.multileagues.adapter.MatchDetailPagerAdapter;
import com.ixralor.multileagues.api.ApiCallback;
import com.ixralor.multileagues.api.ApiService;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.config.AppState;
import com.ixralor.multileagues.parser.JsonParser;
import com.ixralor.multileagues.imagecache.ImageLoader;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.util.DateUtils;
import com.ixralor.multileagues.widget.textview.TextViewRobotoRegular;
import com.google.android.material.tabs.TabLayout;

import java.util.Timer;
import java.util.TimerTask;

import mmt.bnfootball.net.R;

public class MatchDetailActivity extends AppCompatActivity {

    /**
     * Shared by every instance and by the fetch callbacks. When the intent has no action it must
     * be set before start. Each successful fetch replaces it with a new object, and updateViews
     * and setupViewPager read only this field.
     */
    public static MatchDetails currentMatch;
    /**
     * One per screen, so a screen opened over this one keeps its own. The null checks before
     * scheduling keep it to a single timer, and onStop clears it.
     */
    private Timer refreshTimer;

    private TextView tvMinute;
    public ViewPager viewPager;
    private TabLayout tabLayout;
    private TextViewRobotoRegular team2Name;
    private TextViewRobotoRegular team1Name;
    private TextViewRobotoRegular stadiumName;
    private TextView score1;
    private TextView score2;
    private TextView tv_date;
    private TextView pen1;
    private TextView pen2;

    private ImageButton backButton;
    private ImageButton refreshButton;
    private ImageView statusImage;
    private ImageView homeBadge;
    private ImageView awayBadge;
    private ImageView btnVideo;


    private MatchDetailPagerAdapter pagerAdapter;
    /**
     * Holds the object currentMatch pointed to when the screen opened. Fetches replace
     * currentMatch, not this, so the video button goes on reading the id taken at open.
     */
    private MatchDetails matchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after the process was killed, a screen opened from a list has no match.
        if (currentMatch == null && getIntent().getAction() == null) {
            finish();
            return;
        }
        matchData = currentMatch;

        setContentView(R.layout.activity_match_detail);

        // The instance is not stored, so any effect comes from its constructor.
        new ImageLoader(getApplicationContext());

        // getSupportActionBar returns null when the theme gives no action bar. The catch lets the
        // screen build without one.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.dash_board);
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The order is required. initViews must bind the views before handleIntent's updateViews
        // writes to them, and setListeners needs the buttons bound.
        initViews();
        handleIntent();
        setListeners();
    }

    /**
     * Adds no items, so the menu is the default one.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onStop has cleared the timer, coming back starts a new one. While currentMatch is
        // not live, scheduleAutoRefresh schedules nothing, and the fetch callbacks try again once
        // data arrives.
        if (AppConfig.preferenceHelper != null && refreshTimer == null) {
            scheduleAutoRefresh(AppConfig.preferenceHelper.getBoolean("autoRefresh"));
        }
        Adjust.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // After finish() the item still reaches super.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        score1 = findViewById(R.id.txtScoreTeam1MatchDetail);
        score2 = findViewById(R.id.txtScoreTeam2MatchDetail);
        team1Name = findViewById(R.id.txtTeam1MatchDetail);
        team1Name.setSelected(true);
        team2Name = findViewById(R.id.txtTeam2MatchDetail);
        team2Name.setSelected(true);

        stadiumName = findViewById(R.id.txtStadiumMatchDetail);
        tvMinute = findViewById(R.id.tv_minute);
        tv_date = findViewById(R.id.tv_date);
        backButton = findViewById(R.id.bt_back);
        refreshButton = findViewById(R.id.btnRefreshMatchDetail);
        statusImage = findViewById(R.id.iv_status);
        pen1 = findViewById(R.id.tv_home_pen);
        pen2 = findViewById(R.id.tv_away_pen);
        homeBadge = findViewById(R.id.flag1);
        awayBadge = findViewById(R.id.flag2);

        btnVideo = findViewById(R.id.video);
    }

    /**
     * An intent with an action must carry a "DATA" bundle. With a match id, the header and pager
     * are built only when loadMatchAndUpdate succeeds. Otherwise both are drawn at once from
     * currentMatch as it stands.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (intent != null && action != null) {
            // Opened from the reminder notification, from outside the app.
            AppState.openedExternally = true;
            Bundle data = intent.getBundleExtra("DATA");

            String match_id = data.getString("match_id");
            if (match_id != null) {
                // An existing object is kept, so the fields set by the opening screen stay until
                // the fetch replaces it. Otherwise a blank object holds only the id.
                if (currentMatch == null) {
                    currentMatch = new MatchDetails();
                }
                currentMatch.setMatchId(match_id);
                matchData = currentMatch;

                loadMatchAndUpdate(match_id);
            } else {
                updateViews();
                setupViewPager(currentMatch.getMatchStatus());
            }
        } else {
            updateViews();
            setupViewPager(currentMatch.getMatchStatus());
        }
    }

    /**
     * Reads only currentMatch and runs again after every successful fetch. Team names, status,
     * logos and minute must be non-null, because methods are called on each of them.
     */
    private void updateViews() {
        team1Name.setText(currentMatch.getHomeTeamName());
        team2Name.setText(currentMatch.getAwayTeamName());
        String homePenaltyText = "";
        String awayPenaltyText = "";
        // status "0" = not started, "1" = live, "2" = finished
        if (currentMatch.getMatchStatus().equals("2")) {
            // Only finished matches get penalty text. A value that is not blank and not the word
            // "null" is put in brackets, so "4" becomes "(4)"; any other value gives "". For
            // matches not started or live, pen1 and pen2 are therefore cleared.
            homePenaltyText = currentMatch.getHomePenalties() != null && !currentMatch.getHomePenalties().trim().isEmpty() && currentMatch.getHomePenalties().trim().length() != 0 && !currentMatch.getHomePenalties().equals("null") && !currentMatch.getHomePenalties().trim().equals("") ? "(" + currentMatch.getHomePenalties() + ")" : "";
            awayPenaltyText = currentMatch.getAwayPenalties() != null && !currentMatch.getAwayPenalties().trim().isEmpty() && currentMatch.getAwayPenalties().trim().length() != 0 && !currentMatch.getAwayPenalties().equals("null") && !currentMatch.getAwayPenalties().trim().equals("") ? "(" + currentMatch.getAwayPenalties() + ")" : "";
        }
        // Before kickoff the score views are not written; only the penalty views are cleared.
        if (currentMatch.getMatchStatus().equals("0")) {

            DateUtils.formatTimestamp(currentMatch.getKickoffTime(), "HH:mm");
            pen1.setText(homePenaltyText);
            pen2.setText(awayPenaltyText);

        } else {

            score1.setText(currentMatch.getHomeGoals());
            score2.setText(currentMatch.getAwayGoals());
            pen1.setText(homePenaltyText);
            pen2.setText(awayPenaltyText);
        }

        // Used only when a logo is empty. Spaces become %20 and the name is lowercased, so "Real
        // Madrid" becomes "real%20madrid". Lowercasing after the replace leaves %20 as it is.
        String team1 = currentMatch.getHomeTeamName().replaceAll(" ", "%20").toLowerCase().toString();
        String team2 = currentMatch.getAwayTeamName().replaceAll(" ", "%20").toLowerCase().toString();
        String homeLogo = currentMatch.getHomeLogo();
        String awayLogo = currentMatch.getAwayLogo();
        String message = currentMatch.getMatchId() + "///" + currentMatch.getPosition();

        String share_text = awayLogo + "\n" + team2;
        // An empty logo falls back to a badge image addressed by the encoded team name. Loading
        // with the application context ties the Glide request to the app's lifecycle rather than
        // this activity's.
        if (homeLogo.isEmpty()) {
            String image_url = "https://badges.example/multileagues/backend/web/upload/badges/" + team1 + ".png";
            Glide.with(getApplicationContext()).load(image_url).into(homeBadge);
        } else {
            Glide.with(getApplicationContext()).load(homeLogo).into(homeBadge);
        }

        if (awayLogo.isEmpty()) {
            String image_url2 = "https://badges.example/multileagues/backend/web/upload/badges/" + team2 + ".png";
            Glide.with(getApplicationContext()).load(image_url2).into(awayBadge);
        } else {
            Glide.with(getApplicationContext()).load(awayLogo).into(awayBadge);
        }

        String statusCode = currentMatch.getMatchStatus();
        String kickoffTime = currentMatch.getKickoffTime();
        // getKickoffTime() is passed as the timestamp, shown as day and month, for example "05 Mar".
        String kickoffDate = DateUtils.formatTimestamp(kickoffTime, "dd MMM");
        tv_date.setText(kickoffDate);
        String status = "";
        // The minute field can hold a word in place of a number. These three words, trimmed and in
        // any case, override the status code, so " postponed " with status "1" shows "Postponed".
        // These branches set no colour or icon, so the views keep their earlier look.
        if (currentMatch.getMinute().trim().equalsIgnoreCase("Postponed")) {
            status = "Postponed";
        } else if (currentMatch.getMinute().trim().equalsIgnoreCase("Cancelled")) {
            status = "Cancelled ";
        } else if (currentMatch.getMinute().trim().equalsIgnoreCase("Abandoned")) {
            status = "Abandoned ";
        } else if (statusCode.equals("0")) {
            status = DateUtils.formatTimestamp(currentMatch.getKickoffTime(), "HH:mm");
            statusImage.setImageResource(R.drawable.football);
            // Context.getColor(int) exists only from API 23. Older devices get the same colour
            // through ContextCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvMinute.setTextColor(getColor(R.color.white));
                tv_date.setTextColor(getColor(R.color.white));
            } else {
                tvMinute.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_date.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        } else if (statusCode.equals("1")) {
            // Reads as the live label, a comma, then getMinute() with a minute mark, for example
            // "Live, 67'".
            status = getResources().getString(R.string.live) + ", " + currentMatch.getMinute() + "'";
            // The live branch sets no icon, so statusImage keeps whatever it showed before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvMinute.setTextColor(getColor(R.color.green));
                tv_date.setTextColor(getColor(R.color.green));
            } else {
                tvMinute.setTextColor(ContextCompat.getColor(this, R.color.green));
                tv_date.setTextColor(ContextCompat.getColor(this, R.color.green));
            }
        } else if (statusCode.equals("2")) {
            status = getResources().getString(R.string.finish);
            statusImage.setImageResource(R.drawable.football);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvMinute.setTextColor(getColor(R.color.white));
                tv_date.setTextColor(getColor(R.color.white));
            } else {
                tvMinute.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_date.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        }

        // An unknown status code with no override word leaves status empty, which blanks the
        // minute view.
        tvMinute.setText(status);
        stadiumName.setText(currentMatch.getStadium());


    }


    /**
     * Builds a new adapter on every call from the current id and status. loadMatchAndUpdate calls
     * it after each success, so the pages match the fetched status.
     */
    private void setupViewPager(String status) {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new MatchDetailPagerAdapter(fragmentManager, this, currentMatch.getMatchId(), status);
        // Keeps up to two pages on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(2);
        // Clearing the adapter first drops the old adapter's pages before the new one is attached.
        viewPager.setAdapter(null);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // Converts 4dp to pixels, and the int cast truncates. At density 2.0 that is 8px; at 2.625
        // it is 10.5, cut to 10.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());

        viewPager.setPageMargin(margin);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                tabLayout));
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

    }

    /**
     * The back button follows the same rules as onBackPressed. A screen opened from outside starts
     * MainActivity first if the main screen is not open, so leaving lands inside the app.
     * openedExternally is reset on both paths.
     */
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppState.openedExternally) {
                    if (AppState.mainScreenOpen) {
                        AppState.openedExternally = false;
                        finish();
                    } else {
                        Intent intent = new Intent(MatchDetailActivity.this, MainActivity.class);
                        startActivity(intent);
                        AppState.openedExternally = false;
                        finish();
                    }
                } else {
                    finish();
                }
                // Called after finish() so the exit uses the slide animation.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the adapter through loadMatch. The broadcast action here is REFRESH_DATA,
                // while the timer path sends REFRESH_DATA_TIMELINE.
                loadMatch(currentMatch.getMatchId());
                Intent intent = new Intent();
                intent.setAction("REFRESH_DATA");
                sendBroadcast(intent);
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the web view and loads the highlights page for matchData's id. JavaScript
                // is on, and a plain WebViewClient keeps page loads inside the view instead of
                // handing them to a browser.
                WebView webView = findViewById(R.id.webview);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl("http://highlights.example/playground/highlights.php?matchid=" + matchData.getMatchId());
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());

            }
        });

    }

    /**
     * First fetch for a match opened from outside. It always rebuilds the pager on success. On
     * failure nothing happens, so the header and pager stay unset until a later fetch succeeds.
     */
    private void loadMatchAndUpdate(String matchId) {
        ApiService.loadMatchDetail(this, matchId, true, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                MatchDetails match = JsonParser.parseMatch((String) response);
                // An error answer has no match: its message is shown and the screen keeps its own.
                if (match == null) {
                    Toast.makeText(MatchDetailActivity.this, JsonParser.getMessage((String) response), Toast.LENGTH_SHORT).show();
                    return;
                }
                currentMatch = match;
                // Copies the status into shared state, where code outside this class can read it.
                AppState.matchStatus = currentMatch.getMatchStatus();
                updateViews();
                setupViewPager(currentMatch.getMatchStatus());
                // The timer starts here because at onResume the match may not yet be known or
                // live.
                if (AppConfig.preferenceHelper != null && refreshTimer == null) {
                    scheduleAutoRefresh(AppConfig.preferenceHelper.getBoolean("autoRefresh"));
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Schedules only for a live match with autoRefresh on. Delay and period are both progressValue
     * minutes in ms, so 2 gives 2*60*1000 = 120000, with the first run after the same wait. A
     * value of zero or less makes scheduleAtFixedRate throw IllegalArgumentException. The Timer
     * still stays assigned, so no new schedule is tried until onStop clears it.
     */
    private void scheduleAutoRefresh(boolean auto_refresh) {
        // only live matches are refreshed periodically
        if (auto_refresh && "1".equalsIgnoreCase(currentMatch.getMatchStatus())) {
            refreshTimer = new Timer();
            RefreshTask task = new RefreshTask();
            try {
                refreshTimer.scheduleAtFixedRate(task, AppConfig.preferenceHelper.getInt("progressValue") * 60 * 1000, AppConfig.preferenceHelper.getInt("progressValue") * 60 * 1000);
            } catch (IllegalArgumentException e) {
                Log.e("Error refresh", e.toString());
            }
        }
    }

    /**
     * Timer runs tasks on its own thread. Posting to the UI thread runs refreshData on the main
     * thread, as the button path does.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            });
        }
    }

    /**
     * Re-fetches through loadMatch, which reuses the existing pager.
     */
    private void refreshData() {
        loadMatch(currentMatch.getMatchId());
        Intent intent = new Intent();
        intent.setAction("REFRESH_DATA_TIMELINE");
        sendBroadcast(intent);

        // While the timer that called this is alive, refreshTimer is set and this check does
        // nothing.
        if (AppConfig.preferenceHelper != null && refreshTimer == null) {
            scheduleAutoRefresh(AppConfig.preferenceHelper.getBoolean("autoRefresh"));
        }
    }

    /**
     * Reuses the existing adapter, or builds it when no fetch has answered yet.
     */
    private void loadMatch(String matchId) {
        ApiService.loadMatchDetail(this, matchId, true, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                MatchDetails match = JsonParser.parseMatch((String) response);
                // An error answer has no match: its message is shown and the screen keeps its own.
                if (match == null) {
                    Toast.makeText(MatchDetailActivity.this, JsonParser.getMessage((String) response), Toast.LENGTH_SHORT).show();
                    return;
                }
                currentMatch = match;
                AppState.matchStatus = currentMatch.getMatchStatus();
                updateViews();
                // Before a first fetch has answered there is no pager yet, so it is built here.
                if (pagerAdapter == null) {
                    setupViewPager(currentMatch.getMatchStatus());
                } else {
                    // Reuses the adapter built earlier, with the id and status it was given then.
                    pagerAdapter.notifyDataSetChanged();
                }

                if (AppConfig.preferenceHelper != null && refreshTimer == null) {
                    scheduleAutoRefresh(AppConfig.preferenceHelper.getBoolean("autoRefresh"));
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Same rules as the back button in setListeners, except super.onBackPressed() replaces
     * finish().
     */
    @Override
    public void onBackPressed() {
        if (AppState.openedExternally) {
            if (AppState.mainScreenOpen) {
                AppState.openedExternally = false;

                super.onBackPressed();
            } else {
                Intent intent = new Intent(MatchDetailActivity.this, MainActivity.class);
                startActivity(intent);
                AppState.openedExternally = false;

                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    /**
     * No refreshes run while the screen is hidden. Clearing the field lets onResume or a fetch
     * callback schedule again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

}
