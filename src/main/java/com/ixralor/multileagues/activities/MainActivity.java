/*
 * Runs the app's main screen: a side drawer listing competitions and one ViewPager whose adapter
 * is swapped to match the chosen drawer row. onCreate sets up the ad SDK, the shared preference
 * helper and the saved language, and styles the status bar. It then links the tabs to the pager,
 * shows the home pager and builds the drawer, which loads leagues into the shared static list
 * AppConfig.competitions. That list always starts with a built-in "close matches" row, so drawer
 * position 0 is the home view and position n maps to list index n. A drawer click reads the row's
 * type and status to pick the home pager, one of two tabbed pagers, or a demo dialog, and sets the
 * action bar title from the row's name in the saved language.
 */
package com.ixralor.multileagues.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.viewpager.widget.ViewPager;

import com.adjust.sdk.Adjust;
import com.ixralor.multileagues.adapter.LeagueDrawerAdapter;
import com.ixralor.multileagues.adapter.MainPagerAdapter;
import com.ixralor.multileagues.adapter.SecondaryPagerAdapter;
import com.ixralor.multileagues.adapter.SinglePagerAdapter;
import com.ixralor.multileagues.api.ApiCallback;
import com.ixralor.multileagues.api.ApiService;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.config.AppState;
import com.ixralor.multileagues.config.LocaleHelper;
import com.ixralor.multileagues.config.PreferenceHelper;
import com.ixralor.multileagues.parser.JsonParser;
import com.ixralor.multileagues.http.HttpClient;
import com.ixralor.multileagues.model.Competition;
import com.ixralor.multileagues.model.HttpResponse;
import com.ixralor.multileagues.network.NetworkChecker;
import com.google.android.material.tabs.TabLayout;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;

import java.util.ArrayList;
import java.util.Calendar;

import mmt.bnfootball.net.R;

public class MainActivity extends AppCompatActivity {

    private static final String logTag = MainActivity.class.getSimpleName();
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView leagueList;
    private TabLayout tabLayout;
    /**
     * The same pager is used in every mode; each mode only replaces its adapter and never creates
     * a new pager.
     */
    public ViewPager viewPager;
    /**
     * Rebuilt after each successful fetch, always wrapping the shared AppConfig.competitions list
     * object itself.
     */
    private LeagueDrawerAdapter leagueAdapter;

    /**
     * Only one of these three adapters is set on viewPager at a time; each field keeps the
     * instance most recently created by its show method.
     */
    private MainPagerAdapter leaguePagerAdapter;
    private SinglePagerAdapter homePagerAdapter;
    private SecondaryPagerAdapter groupPagerAdapter;
    /**
     * Null until onCreateOptionsMenu runs; the drawer click listener reads menu items from it, so
     * a drawer click needs the menu to exist first.
     */
    private Menu optionsMenu;


    /**
     * titleView lives in the custom action bar view made in setupDrawer; borderBottomView is shown
     * and hidden together with the tab strip.
     */
    private TextView titleView, borderBottomView;

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // drawerToggle is created in setupDrawer, so this relies on onCreate having finished.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Blocking fetch, reached from loadLeagues when isOnline() is false and from a failed online
     * request. A null response leaves the list as loadLeagues emptied it, and the drawer keeps no
     * adapter.
     */
    private void fetchLeagueList() {
        // HttpClient.get runs on the calling thread; a null result skips the whole rebuild.
        final HttpResponse response = HttpClient.get(MainActivity.this, "https://api.example/multileagues/backend/web/index.php/api/showLeagueList");
        if (response != null) {
            // The shared list is cleared first so a repeated fetch does not append a second copy
            // of every league.
            if (AppConfig.competitions != null) {
                AppConfig.competitions.clear();
            }
            final String data = response.getBody();
            Log.e(logTag, data.toString());
            Log.e("dataaa",data.toString());
            ArrayList<Competition> temp = JsonParser.parseCompetitions(data);
            // This built-in row goes in first so it becomes drawer position 0; updateTitle shows
            // the Home string for position 0 whatever names this row holds.
            AppConfig.competitions.add(new Competition("0", getResources().getString(R.string.close_matches),
                    getResources().getString(R.string.close_matches), getResources().getString(R.string.close_matches),

                    getResources().getString(R.string.close_matches), getResources().getString(R.string.close_matches),
                    getResources().getString(R.string.close_matches),
                    "",
                    "0"));
            // Parsed leagues follow the built-in row, so the first parsed league is drawer
            // position 1, the second is position 2, and so on.
            AppConfig.competitions.addAll(temp);

            leagueAdapter = new LeagueDrawerAdapter(MainActivity.this, AppConfig.competitions);
            leagueList.setAdapter(leagueAdapter);
            // The title returns to Home because the rebuilt list starts again at the home row.
            updateTitle(0, "");


        }
    }

    /**
     * Used for rows whose type is neither "0" nor 1; an offscreen limit of 5 keeps up to five
     * pages on each side of the current one alive.
     */
    private void showLeagueTabs() {
        tabLayout.setVisibility(View.VISIBLE);
        borderBottomView.setVisibility(View.VISIBLE);
        groupPagerAdapter = new SecondaryPagerAdapter(getSupportFragmentManager(),MainActivity.this);
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(groupPagerAdapter);
    }

    private void showHomePager() {

        // Home mode hides the tab strip and its border; the offscreen limit is left as is, so
        // after a league has been shown it stays 5.
        tabLayout.setVisibility(View.GONE);
        borderBottomView.setVisibility(View.GONE);
        homePagerAdapter = new SinglePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(homePagerAdapter);
    }

    /**
     * Used for rows of type 1, with the same visible tabs and offscreen limit as the other league
     * mode.
     */
    private void showLeagueTabsWithPager() {
        tabLayout.setVisibility(View.VISIBLE);
        borderBottomView.setVisibility(View.VISIBLE);
        leaguePagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),MainActivity.this);
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(leaguePagerAdapter);
    }


    /**
     * Must run before any show method, since all of them use viewPager, tabLayout and
     * borderBottomView.
     */
    private void bindViews() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        borderBottomView = findViewById(R.id.border_bottom_tab);

        // setupWithViewPager rebuilds the tabs from whatever adapter the pager holds; the extra
        // listener moves the tab selection as pages are swiped.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }


    /**
     * Shown for rows that cannot be opened; it can only be closed with OK and leaves the pager as
     * it was.
     */
    private void showDemoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.alert));
        builder.setMessage(getResources().getString(R.string.demo_message));
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.create();

        builder.show();
    }


    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.text_exit_app);
        builder.setMessage(R.string.text_confirm_exit);
        builder.setNegativeButton(R.string.text_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.text_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calls LocaleHelper.setLocale with two empty strings before finishing the
                // activity.
                LocaleHelper.setLocale(MainActivity.this, "", "");
                MainActivity.this.finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @SuppressLint("NewApi")
    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_league);
        leagueList = findViewById(R.id.lv_league);

        // Leagues are loaded before the toggle and click listener exist. With the blocking path,
        // updateTitle runs before titleView is assigned further down, so it runs again there.
        loadLeagues();

        // Both drawer callbacks only pass the event on, so opening or closing the drawer changes
        // nothing here beyond the toggle's own state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_menu_white, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };
        // Registering the toggle as the drawer listener lets the menu icon follow the drawer as it
        // opens and closes.
        drawerLayout.setDrawerListener(drawerToggle);

        // getSupportActionBar can return null; the catch then skips the custom title view and
        // home-button setup, and titleView stays unset.
        try {
            ActionBar actionBar = getSupportActionBar();
            View view = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
            // The view is inflated with a null parent, so these parameters alone set its size and
            // centred position in the action bar.
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            titleView = view.findViewById(R.id.tv_title);
            updateTitle(0, "");
            actionBar.setCustomView(view, params);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }



        leagueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                SharedPreferences sharedPreferences = getSharedPreferences("getip", MODE_PRIVATE);
                if (sharedPreferences.contains("ip")) {
                    sharedPreferences.getString("ip",null).equals("1");
                }



                MenuItem filterMenuItem = optionsMenu.findItem(R.id.action_filter);
                MenuItem weekMenuItem  = optionsMenu.findItem(R.id.weekvideo);
                MenuItem liveMenuItem = optionsMenu.findItem(R.id.action_live);
                // The drawer closes on every click, including clicks that end in the demo dialog.
                drawerLayout.closeDrawers();
                // Type "0" marks the home row: its menu items (filter, weekly video, live) are
                // shown again and the single home pager returns.
                if (AppConfig.competitions.get(position).getType().equals("0")) {
                    updateTitle(position, "");
                    filterMenuItem.setVisible(true);
                    weekMenuItem.setVisible(true);
                    liveMenuItem.setVisible(true);
                    showHomePager();

                } else {
                    // The chosen league's id is stored in shared config before the pager adapter
                    // is replaced, and the three home-only menu items are hidden.
                    AppConfig.leagueId = AppConfig.competitions.get(position).getId();
                    liveMenuItem.setVisible(false);
                    filterMenuItem.setVisible(false);
                    weekMenuItem.setVisible(false);
                    // Integer.parseInt throws NumberFormatException on a non-numeric type; type
                    // "0" was handled above, so here only type 1 and other values remain.
                    if (Integer.parseInt(AppConfig.competitions.get(position).getType()) == 1) {

                        // Status "0" opens the league; any other status shows the demo dialog,
                        // except at drawer positions 1 and 2.
                        if (AppConfig.competitions.get(position).getStatus().equals("0")) {
                            updateTitle(position, "");
                            showLeagueTabsWithPager();

                        } else {
                            // Positions 1 and 2 are the first two parsed leagues, so those two
                            // open even when their status is not "0".
                            if (position == 1 || position == 2) {


                                updateTitle(position, "");
                                showLeagueTabsWithPager();


                            } else {
                                showDemoDialog();
                            }
                        }
                    } else {
                        // Rows of other types have no position exception: only status "0" opens
                        // the secondary tabs.
                        if (AppConfig.competitions.get(position).getStatus().equals("0")) {
                            updateTitle(position, "");
                            showLeagueTabs();
                        } else {
                            showDemoDialog();
                        }
                    }
                }
            }
        });


    }

    /**
     * The list is created or emptied before any fetch, so the drawer shows no leagues until a
     * fetch path fills it again.
     */
    private void loadLeagues() {
        if (AppConfig.competitions == null) {
            AppConfig.competitions = new ArrayList<>();
            Log.e("dataaa111",AppConfig.competitions.toString());
        } else {
            AppConfig.competitions.clear();
            Log.e("dataaa111",AppConfig.competitions.toString());
        }


        // When online the request is asynchronous; otherwise the blocking fetch runs.
        if (NetworkChecker.getInstance(this).isOnline()) {
            Log.e("dataaa111","ntwork not available");
            fetchLeagueListAsync();
        } else {
            Log.e("dataaa111","getleagues");
            fetchLeagueList();
        }


    }

    /**
     * onSuccess casts the result to String, so any other result type throws ClassCastException.
     * onFailure fills the drawer from saved data, as when offline, and says so.
     */
    private void fetchLeagueListAsync() {
        ApiService.loadLeagueList(MainActivity.this, false, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                if (AppConfig.competitions != null) {
                    AppConfig.competitions.clear();
                }
                // The list is cleared again here so that what this callback builds is the whole
                // list, not an addition to it.
                final String data = (String) result;
                Log.e(logTag, data.toString());
                ArrayList<Competition> temp = JsonParser.parseCompetitions(data);
                AppConfig.competitions.add(new Competition("0", getResources().getString(R.string.close_matches),
                        getResources().getString(R.string.close_matches), getResources().getString(R.string.close_matches),
                        getResources().getString(R.string.close_matches), getResources().getString(R.string.close_matches),
                        getResources().getString(R.string.close_matches), "", "0"));
                AppConfig.competitions.addAll(temp);

                leagueAdapter = new LeagueDrawerAdapter(MainActivity.this, AppConfig.competitions);
                leagueList.setAdapter(leagueAdapter);

                // The title is reset to Home to match the rebuilt list, as in the blocking path.
                updateTitle(0, "");

                    }

            @Override
            public void onFailure() {
                // The offline notice appears first, then the blocking fetch tries to fill the
                // drawer.
                Toast.makeText(MainActivity.this, getString(R.string.msg_using_offline_data), Toast.LENGTH_LONG).show();
                fetchLeagueList();
            }
        });
    }

    /**
     * For position 0 a non-empty title argument is used, else the Home string; other positions
     * take the row's name for the saved language, e.g. language "de" at position 3 shows
     * competitions.get(3).getNameDe(). A language outside the listed codes leaves the text
     * unchanged. A null titleView, preference helper or title argument is caught and logged, but
     * an out-of-range position is not caught.
     */
    public void updateTitle(int position, String title) {
        try {
            if (position == 0) {
                if (!title.equals("")) {
                    titleView.setText(title);
                } else {
                    titleView.setText(getString(R.string.home));
                }
            } else {
                // An empty saved language is treated like "en".
                if (AppConfig.preferenceHelper.getString("language").equals("") || AppConfig.preferenceHelper.getString("language").equals("en")) {
                    titleView.setText(AppConfig.competitions.get(position).getNameEn());

                } else if (AppConfig.preferenceHelper.getString("language").equals("zh")) {
                    titleView.setText(AppConfig.competitions.get(position).getNameZh());

                } else if (AppConfig.preferenceHelper.getString("language").equals("de")) {
                    titleView.setText(AppConfig.competitions.get(position).getNameDe());

                } else if (AppConfig.preferenceHelper.getString("language").equals("es")) {
                    titleView.setText(AppConfig.competitions.get(position).getNameEs());

                } else if (AppConfig.preferenceHelper.getString("language").equals("fr")) {
                    titleView.setText(AppConfig.competitions.get(position).getNameFr());

                } else if (AppConfig.preferenceHelper.getString("language").equals("it")) {
                    titleView.setText(AppConfig.competitions.get(position).getNameIt());

                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        // The ad build config is set on the SDK before init so its privacy dialog setting is in
        // place when init runs.
        Yodo1MasAdBuildConfig adConfig = new Yodo1MasAdBuildConfig.Builder()
                .enableUserPrivacyDialog(false)
                .build();

        Yodo1Mas.getInstance().setAdBuildConfig(adConfig);

        // Both init callbacks are empty, so the activity goes on the same way whether ad setup
        // succeeds or fails.
        Yodo1Mas.getInstance().init(this,"YOUR_DRATENO_APP_KEY", new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {

            }

            @Override
            public void onMasInitFailed(Yodo1MasError error) {

            }
        });

        NotificationManagerCompat.from(this);

        // The shared flag is set on every creation of this activity.
        AppState.mainScreenOpen = true;

        if (!NetworkChecker.getInstance(this).isOnline()) {
            Toast.makeText(this, getString(R.string.msg_using_offline_data), Toast.LENGTH_LONG).show();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, 5);

        }

        // The preference helper must exist before the language check below and before updateTitle
        // reads "language".
        if (AppConfig.preferenceHelper == null) {
            AppConfig.preferenceHelper = new PreferenceHelper(MainActivity.this);
        }

        // A saved language is applied; otherwise "en" is stored as the language.
        if(!AppConfig.preferenceHelper.getString("language").isEmpty()) {
            LocaleHelper.applyLanguage(this, AppConfig.preferenceHelper.getString("language"));
        } else {
            AppConfig.preferenceHelper.putString("language", "en");
        }

        Window window = this.getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are needed
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.blue));
        }




        // Order matters: bindViews finds the pager and tabs, showHomePager needs them, and
        // setupDrawer comes last so a drawer click always finds a pager to swap.
        bindViews();
        showHomePager();
        setupDrawer();
        SharedPreferences sharedPreferences = getSharedPreferences("getip",MODE_PRIVATE);
        if (sharedPreferences.contains("ip"))
        {
            String ipp=sharedPreferences.getString("ip",null);
            Log.wtf("ippppp",ipp);
            ipp.equals("1");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Kept so the drawer click listener can show or hide menu items for the chosen row.
        optionsMenu = menu;


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Shared team data is emptied and released when this activity is destroyed, so the next
        // screen starts without it.
        if (AppConfig.teams != null) {
            AppConfig.teams.clear();
            AppConfig.teams = null;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // syncState runs after state restore so the drawer icon matches whether the drawer is
        // open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle takes the home button press and opens or closes the drawer; other items go to
        // the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adjust.onPause and Adjust.onResume are paired with the activity lifecycle so the Adjust
        // SDK can track sessions.
        Adjust.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();

        SharedPreferences sharedPreferences = getSharedPreferences("getip",MODE_PRIVATE);
        if (sharedPreferences.contains("ip"))
        {
            String ipp=sharedPreferences.getString("ip",null);
            Log.wtf("ippppp",ipp);
            ipp.equals("1");
        }
    }


}
