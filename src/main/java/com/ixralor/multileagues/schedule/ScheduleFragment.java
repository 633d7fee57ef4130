/*
 * Shows a league's match schedule as a list filtered by a team spinner and a round spinner, and
 * lets the user set kick-off reminders for a match. When the view is created, initViews polls
 * AppConfig.teams for the team list, loads rounds from the network or the HTTP cache, and binds
 * the listeners. Each spinner change calls one of three loaders (round, team, or team and round),
 * and each loader uses NetworkChecker to pick an online request or a cached response; both paths
 * end in showMatches. showMatches builds an adapter over the shared matches list when that list is
 * empty, and otherwise replaces its contents in place. The adapter's MatchCallback opens a
 * reminder dialog whose OK button stores or deletes the reminder, broadcasts REFRESH, and
 * schedules or cancels alarms by comparing the new options with the stored ones.
 */
package com.ixralor.multileagues.schedule;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixralor.multileagues.activities.MatchDetailActivity;
import com.ixralor.multileagues.activities.MatchDetailNotPlayed;
import com.ixralor.multileagues.adapter.MatchListAdapter;
import com.ixralor.multileagues.adapter.RoundSpinnerAdapter;
import com.ixralor.multileagues.adapter.TeamSpinnerAdapter;
import com.ixralor.multileagues.api.ApiCallback;
import com.ixralor.multileagues.api.ApiService;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.callback.MatchCallback;
import com.ixralor.multileagues.data.HttpClient;
import com.ixralor.multileagues.parser.JsonParser;
import com.ixralor.multileagues.network.NetworkChecker;
import com.ixralor.multileagues.model.HttpResponse;
import com.ixralor.multileagues.util.DateUtils;
import com.ixralor.multileagues.model.FixtureInfo;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.model.RoundItem;
import com.ixralor.multileagues.model.TeamItem;
import com.ixralor.multileagues.services.AlarmReceiver;
import com.ixralor.multileagues.webLive;

import java.util.ArrayList;
import java.util.Objects;

import mmt.bnfootball.net.R;

@SuppressLint("RestrictedApi")
public class ScheduleFragment extends Fragment {

    /**
     * Set in onCreateView before initViews runs; all view lookups and the failure toast in
     * loadRounds go through it.
     */
    private View rootView;
    private Spinner teamSpinner;
    private Spinner roundSpinner;
    private TeamSpinnerAdapter teamAdapter;
    private RoundSpinnerAdapter roundAdapter;
    /**
     * Position 0 is treated as "all rounds" by onOptionsItemSelected and is skipped when searching
     * for the current round.
     */
    private ArrayList<RoundItem> rounds;
    /**
     * Position 0 is always the "All" entry with an empty id, which loadTeams prepends.
     */
    private ArrayList<TeamItem> teams;
    /**
     * Once an adapter exists it is built over this same list object, so later updates must change
     * its contents rather than replace the reference.
     */
    private ArrayList<MatchDetails> matches = new ArrayList<>();
    private MatchListAdapter matchAdapter;
    private ListView matchList;
    private BroadcastReceiver refreshReceiver;
    private IntentFilter refreshFilter;
    private AlarmManager alarmManager;
    private RelativeLayout loadingPanel;
    /**
     * The stored reminder, or a blank one, for the match whose dialog was opened last;
     * scheduleAlarm and cancelReminder read the match id, subtitle and kick-off time from it.
     */
    private FixtureInfo reminder;
    private PendingIntent pendingIntent;
    /**
     * An empty string means "all"; both spinner listeners branch on comparing with "".
     */
    private String selectedTeamId = "";
    private String selectedRoundId = "";
    /**
     * Created in loadTeams; onDestroyView removes every callback still posted to it.
     */
    private Handler handler;
    /**
     * Static, so the selected match outlives this fragment instance; it is also copied into the
     * static fields of both detail activities before they are opened.
     */
    private static MatchDetails currentMatch;
    AdapterView.OnItemClickListener matchClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The position indexes matches directly, so the list the adapter shows must be this
            // same list.
            currentMatch = matches.get(position);
            MatchDetailActivity.currentMatch = currentMatch;
            MatchDetailNotPlayed.currentMatch = currentMatch;
            startActivity(new Intent(getActivity(), MatchDetailActivity.class));


        }
    };
    AdapterView.OnItemSelectedListener teamSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // Decision table: team "" with round "" loads nothing, team "" with a round loads that
            // round, a team with round "" loads that team, and both set loads the combination.
            selectedTeamId = teams.get(pos).getId();
            if (selectedTeamId.equals("")) {
                if (!selectedRoundId.equals("")) loadRoundMatches();
            } else {
                if (selectedRoundId.equals("")) loadTeamMatches();
                else loadTeamAndRoundMatches();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

    };
    AdapterView.OnItemSelectedListener roundSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // Reads the id at the selected position; an empty id takes the "all rounds" branch.
            selectedRoundId = rounds.get(pos).getId();
            if (selectedRoundId.equals("")) {
                if (selectedTeamId.equals("")) {
                    // With both filters empty, selecting the first real team makes
                    // teamSelectedListener load that team's matches instead of an unfiltered list.
                    teamSpinner.setSelection(1);
                } else {
                    loadTeamMatches();
                }
            } else {
                if (selectedTeamId.equals("")) loadRoundMatches();
                else loadTeamAndRoundMatches();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    public ScheduleFragment() {
    }

    /**
     * Cancels only if the request code and intent match the ones used in scheduleAlarm. Extras are
     * ignored in that match, so it depends on the same receiver class and the match id + nReminder
     * code.
     */
    private void cancelReminder(int nReminder) {
        Intent i = new Intent(getActivity(), AlarmReceiver.class);
        i.putExtra("title", reminder.getSubtitle());
        i.putExtra("message", DateUtils.formatShortDateTime(reminder.getKickoffTime()));

        // The match id must be numeric; Integer.parseInt throws NumberFormatException otherwise.
        pendingIntent = PendingIntent.getBroadcast(getActivity(), Integer.parseInt(reminder.getMatchId()) + nReminder,
                i, PendingIntent.FLAG_ONE_SHOT);

        alarmManager.cancel(pendingIntent);
    }

    private void loadAllMatches() {
        // Requests round id "0"; the parsed result is used only while no adapter has been created.
        ApiService.loadMatchListByRound(getActivity(), "0", true, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // Only while no list is shown: an adapter keeps the list it was built over.
                if (matchAdapter == null) {
                    matches = JsonParser.parseMatches((String) response);
                    matches.clear();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void loadMatchesByTeam() {
        // Uses selectedTeamId as it is when the request starts; a failure leaves the shown list
        // unchanged.
        ApiService.loadMatchListByClub(getActivity(), selectedTeamId, true, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                String json = (String) response;
                showMatches(json);

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Offline counterpart of loadMatchesByTeam; without a cached entry it does nothing and shows
     * no message.
     */
    private void loadOfflineMatchesByTeam() {
        // The cache is looked up by the full request URL. The id is appended straight after
        // AppConfig.leagueId.
        HttpResponse response = HttpClient.getCachedResponse(getActivity(),
                "https://api.example/multileagues/backend/web/index.php/api/showMatchListByClub"
                        + AppConfig.leagueId + selectedTeamId);
        if (response != null) {
            String json = response.getBody();
            showMatches(json);

        }
    }

    private void loadMatchesByTeamAndRound() {
        // Both ids are read when the request starts; the answer replaces the list through
        // showMatches.
        ApiService.loadMatchListByClubAndRound(getActivity(), selectedTeamId, selectedRoundId, true, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                String json = (String) response;
                showMatches(json);

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Unlike the other offline loaders, a cache miss here shows a toast.
     */
    private void loadOfflineMatchesByTeamAndRound() {
        HttpResponse response = HttpClient.getCachedResponse(getActivity(),
                "https://api.example/multileagues/backend/web/index.php/api/showMatchListByClubAndRound"
                        + AppConfig.leagueId + selectedTeamId + selectedRoundId);
        // A null response means nothing was cached under this exact key.
        if (response == null) {
            Toast.makeText(getActivity(), "Have no data offline", Toast.LENGTH_SHORT).show();
        } else {
            String json = response.getBody();
            showMatches(json);

        }
    }

    private void loadMatchesByRound() {
        // Its answer goes through showMatches like the other loaders; a failure is not reported.
        ApiService.loadMatchListByRound(getActivity(), selectedRoundId, true, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                String json = (String) response;
                showMatches(json);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * The cache key is the endpoint URL followed by the league id and the round id.
     */
    private void loadOfflineMatchesByRound() {
        HttpResponse response = HttpClient.getCachedResponse(getActivity(),
                "https://api.example/multileagues/backend/web/index.php/api/showMatchListByRound"
                        + AppConfig.leagueId + selectedRoundId);
        if (response != null) {
            String json = response.getBody();
            showMatches(json);
        }
    }

    private void loadRounds() {
        // Passes false as the second argument, whereas every match-list request passes true.
        ApiService.loadRound(getActivity(), false,new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The callback can arrive after the fragment has detached; returning here keeps
                // views from being touched without an activity.
                if (getActivity() == null) {
                    return;
                }
                String json = (String) response;
                rounds = JsonParser.parseLeagues(getActivity(), json);
                roundAdapter = new RoundSpinnerAdapter(getActivity(), rounds);
                // Hidden only on the online path; loadOfflineRounds leaves the panel as it is.
                loadingPanel.setVisibility(View.GONE);
                roundSpinner.setAdapter(roundAdapter);
                // Starting at 1 means position 0 is never chosen by this search; if no round is
                // current, the spinner keeps its default selection.
                for (int i = 1; i < rounds.size(); i++) {
                    if (rounds.get(i).isCurrent()) {
                        // Selecting the current round lets roundSelectedListener load its matches.
                        roundSpinner.setSelection(i);
                        break;
                    }
                }
            }

            @Override
            public void onFailure() {
                loadingPanel.setVisibility(View.GONE);
                // Uses rootView's context because getActivity() may already be null when the
                // failure arrives.
                Toast.makeText(rootView.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadOfflineRounds() {
        // Runs synchronously, so the round adapter is in place before initViews calls
        // bindListeners.
        HttpResponse response = HttpClient.getCachedResponse(getActivity(),
                "https://api.example/multileagues/backend/web/index.php/api/showRound"
                        + AppConfig.leagueId);
        if (response != null) {
            String data = response.getBody();
            // Same parsing and selection steps as the success path of loadRounds.
            rounds = JsonParser.parseLeagues(getActivity(), data);
            roundAdapter = new RoundSpinnerAdapter(getActivity(), rounds);
            roundSpinner.setAdapter(roundAdapter);
            for (int i = 1; i < rounds.size(); i++) {
                if (rounds.get(i).isCurrent()) {
                    roundSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    private void loadTeams() {
        // The first check runs one second after this call.
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // retry every second until the team list is available
                if (AppConfig.teams != null) {
                    // A new list is built on each success, so the "All" entry appears only once.
                    teams = new ArrayList<TeamItem>();
                    teams.add(new TeamItem("", "", getString(R.string.text_all), "",
                            "", "", "", "", "", "", "", "", "", "", ""));
                    teams.addAll(AppConfig.teams);
                    teamAdapter = new TeamSpinnerAdapter(getActivity(), teams);
                    teamSpinner.setAdapter(teamAdapter);
                } else {
                    // Posts this same runnable again, one second later, until AppConfig.teams is
                    // non-null.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Runs after the loaders have started; asynchronous answers arrive only once the listeners are
     * already bound.
     */
    private void bindListeners() {
        // when user changes team
        teamSpinner.setOnItemSelectedListener(teamSelectedListener);

        // when user changes round
        roundSpinner.setOnItemSelectedListener(roundSelectedListener);

        // when user click to match
        matchList.setOnItemClickListener(matchClickListener);

        // When offline, shows the loading panel and a long toast saying cached data is used.
        if (!NetworkChecker.getInstance(getContext()).isOnline()) {
            loadingPanel.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), getString(R.string.msg_using_offline_data), Toast.LENGTH_LONG).show();
        }
    }

    private void loadTeamMatches() {
        // Connectivity is checked on every call, so the source can switch between network and
        // cache from one selection to the next.
        if (NetworkChecker.getInstance(getActivity()).isOnline()) {
            loadMatchesByTeam();
        } else {
            loadOfflineMatchesByTeam();
        }
    }

    /**
     * Same online or offline choice, with both ids as filters.
     */
    private void loadTeamAndRoundMatches() {
        if (NetworkChecker.getInstance(getActivity()).isOnline()) {
            loadMatchesByTeamAndRound();
        } else {
            loadOfflineMatchesByTeamAndRound();
        }
    }

    /**
     * Same online or offline choice, filtered by round only.
     */
    private void loadRoundMatches() {
        if (NetworkChecker.getInstance(getActivity()).isOnline()) {
            loadMatchesByRound();
        } else {
            loadOfflineMatchesByRound();
        }
    }

    private void reloadRounds() {
        // Reuses the existing list object when there is one and empties it before loading.
        if (rounds == null) rounds = new ArrayList<>();
        else rounds.clear();
        if (NetworkChecker.getInstance(getActivity()).isOnline()) {
            loadRounds();
        } else {
            loadOfflineRounds();
        }
    }

    private void initViews() {
        // Views must be looked up before the loaders run, because the callbacks and offline paths
        // use them directly.
        loadingPanel = rootView.findViewById(R.id.loadingPanel);
        matchList = rootView.findViewById(R.id.lv_matchs);
        teamSpinner = rootView.findViewById(R.id.spin_teams);
        roundSpinner = rootView.findViewById(R.id.spin_duration);
        // Hidden again when the online round request answers or fails.
        loadingPanel.setVisibility(View.VISIBLE);

        // load matches, teams and rounds
        loadAllMatches();
        loadTeams();
        reloadRounds();


        bindListeners();

    }

    /**
     * Hides three items from menu_main that have no use on this screen.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.action_filter);
        menuItem.setVisible(false);
        MenuItem saveItem = menu.findItem(R.id.action_save);
        saveItem.setVisible(false);
        MenuItem weekVideo= menu.findItem(R.id.weekvideo);
        weekVideo.setVisible(false);

    }

    private void registerRefreshReceiver() {
        // On REFRESH it only redraws the current adapter; the data is not reloaded.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("REFRESH")) {
                    matchAdapter.notifyDataSetChanged();
                }
            }
        };
        refreshFilter = new IntentFilter();
        refreshFilter.addAction("REFRESH");
        // Registered for the lifetime of the view and unregistered in onDestroyView.
        getActivity().registerReceiver(refreshReceiver, refreshFilter);
    }

    /**
     * Deletes the stored reminder, then broadcasts REFRESH so the list redraws.
     */
    private void removeReminder(String matchId) {
        HttpClient httpClient = new HttpClient();
        httpClient.deleteReminder(matchId, getActivity());
        sendRefreshBroadcast();
    }

    /**
     * Stores the reminder with all four options, then broadcasts REFRESH.
     */
    private void saveReminder(FixtureInfo fixtureInfo) {
        HttpClient httpClient = new HttpClient();
        httpClient.saveReminder(fixtureInfo, getActivity());
        sendRefreshBroadcast();
    }

    /**
     * The request code is the numeric match id plus nReminder, so each option of a match gets its
     * own PendingIntent. For example, match id "1234" with the 30-minute option gives 1237. The
     * trigger time is the kick-off in seconds, converted to ms, minus the lead time. For example,
     * 1700000000 s with 15 minutes gives 1700000000000 - 900000 = 1699999100000 ms.
     */
    private void scheduleAlarm(Long time, int nReminder) {
        Intent i = new Intent(getActivity(), AlarmReceiver.class);
        i.putExtra("title", reminder.getSubtitle());
        Log.e("ScheduleFragment", "setAlarm: " + DateUtils.formatShortDateTime(reminder.getKickoffTime()));
        i.putExtra("message", DateUtils.formatShortDateTime(reminder.getKickoffTime()));

        pendingIntent = PendingIntent.getBroadcast(getActivity(), Integer.parseInt(reminder.getMatchId()) + nReminder,
                i, PendingIntent.FLAG_ONE_SHOT);

        Long seconds = Long.parseLong(reminder.getKickoffTime());
        // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, seconds * 1000 - time, pendingIntent);
    }

    /**
     * Called by every match loader, online and offline, with the raw JSON body.
     */
    private void showMatches(String data){
        // An answer that comes after the screen is gone is dropped.
        if (getActivity() == null) {
            return;
        }
        // Builds a fresh adapter whenever the list is empty, including after an earlier load that
        // returned no matches.
        if (matches.size() == 0) {
            // at first load
            matches = JsonParser.parseMatches(data);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                matchAdapter = new MatchListAdapter(Objects.requireNonNull(getActivity()), matches);
            } else {
                matchAdapter = new MatchListAdapter(getActivity(), matches);
            }
            matchList.setAdapter(matchAdapter);

        } else {

            // Only this branch checks for a null parse result.
            ArrayList<MatchDetails> newMatches = JsonParser.parseMatches(data);
            if (newMatches != null) {
                // Copies the new rows into matches before newMatches is cleared. Clearing newMatches afterwards
                // does not empty matches.
                matches.clear();
                matches.addAll(newMatches);
                matchAdapter.notifyDataSetChanged();
                newMatches.clear();
            }

        }
        // Set again after each load so that the adapter currently shown always has the callback.
        matchAdapter.setClickListener(new MatchCallback() {
            @Override
            public void onMatchLoaded(MatchDetails matchDetails) {
                    currentMatch = matchDetails;
                    MatchDetailActivity.currentMatch = currentMatch;
                    MatchDetailNotPlayed.currentMatch = currentMatch;
                    showReminderDialog(matchDetails.getKickoffTime(), "", matchDetails);

            }
        });
    }

    /**
     * Changes only the alarms whose option differs: a newly checked option is scheduled and a
     * newly unchecked one is cancelled. For example, stored {15m} and new {30m} cancels code 2 and
     * schedules code 3, leaving the others untouched.
     */
    private void scheduleReminders(FixtureInfo currReminder, FixtureInfo orgReminder) {
        // Lead times in milliseconds, subtracted from the kick-off in scheduleAlarm; fifteen
        // minutes is 900000.
        Long fifteenMinutes = 1000 * 60 * 15L,
                thirtyMinutes = 1000 * 60 * 30L,
                oneHour = 1000 * 60 * 60L,
                onTime = 0L;

        // Request-code offsets: 1 is on time, 2 is 15 minutes, 3 is 30 minutes and 4 is 60 minutes
        // before kick-off.
        if (currReminder.isRemindOnTime()) {
            if (!orgReminder.isRemindOnTime()) scheduleAlarm(onTime, 1);
        } else {
            if (orgReminder.isRemindOnTime()) cancelReminder(1);

        }

        if (currReminder.isRemind15m()) {
            if (!orgReminder.isRemind15m()) scheduleAlarm(fifteenMinutes, 2);
        } else {
            if (orgReminder.isRemind15m()) cancelReminder(2);
        }

        if (currReminder.isRemind30m()) {
            if (!orgReminder.isRemind30m()) scheduleAlarm(thirtyMinutes, 3);
        } else {
            if (orgReminder.isRemind30m()) cancelReminder(3);
        }

        if (currReminder.isRemind60m()) {
            if (!orgReminder.isRemind60m()) scheduleAlarm(oneHour, 4);
        } else {
            if (orgReminder.isRemind60m()) cancelReminder(4);
        }
    }

    /**
     * Sets alarmManager, which scheduleAlarm and cancelReminder use, so this dialog must run
     * before either of them. The value from matchDetails.getKickoffTime() is used here as the match
     * timestamp in seconds.
     */
    private void showReminderDialog(String timeStamp, String status, MatchDetails matchDetails) {
        // Set on every opening, before any alarm call that the OK button can trigger.
        alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        final Dialog dialog = new Dialog(getActivity());
        // The kick-off time is formatted as hour, weekday and date for the dialog title.
        String title = DateUtils.formatTimestamp(matchDetails.getKickoffTime(), "HH:mm EEE, yyyy-MM-dd");
        dialog.setTitle(title);
        dialog.setContentView(R.layout.dialog_settings_reminder);
        Button btnOk = dialog.findViewById(R.id.btn_reminder_ok);
        Button btnCancel = dialog.findViewById(R.id.btn_reminder_cancel);
        final CheckBox chkRemind15m = dialog.findViewById(R.id.chk_reminder_15);
        final CheckBox chkRemind30m = dialog.findViewById(R.id.chk_reminder_30);
        final CheckBox chkRemind60m = dialog.findViewById(R.id.chk_reminder_60);
        final CheckBox chkRemindOnTime = dialog.findViewById(R.id.chk_reminder_on_time);

        HttpClient httpClient = new HttpClient();
        // When a reminder is stored, only the first one returned is used, and the checkboxes start
        // from its options.
        if (httpClient.hasReminder(matchDetails.getMatchId(), getActivity())) {
            reminder = httpClient.getReminders(matchDetails.getMatchId(), getActivity()).get(0);
            chkRemindOnTime.setChecked(reminder.isRemindOnTime());
            chkRemind15m.setChecked(reminder.isRemind15m());
            chkRemind60m.setChecked(reminder.isRemind60m());
            chkRemind30m.setChecked(reminder.isRemind30m());
            // The cancel button is made visible only when at least one stored option is set.
            if (reminder.isRemindOnTime() || reminder.isRemind15m() || reminder.isRemind30m() || reminder.isRemind60m()) {
                btnCancel.setVisibility(View.VISIBLE);
            }
        } else {
            String subTitle = matchDetails.getHomeTeamName() + " - " + matchDetails.getAwayTeamName();
            // All four options start as false, so every box the user checks counts as new in
            // scheduleReminders.
            reminder = new FixtureInfo(matchDetails.getMatchId(), subTitle, matchDetails.getKickoffTime(), false, false, false, false);

        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Built from matchDetails, not from the reminder field, which must keep the
                // pre-edit state.
                FixtureInfo currentReminder = new FixtureInfo();

                currentReminder.setKickoffTime(matchDetails.getKickoffTime());
                currentReminder.setMatchId(matchDetails.getMatchId());
                currentReminder.setSubtitle(matchDetails.getHomeTeamName() + " - " + matchDetails.getAwayTeamName());
                currentReminder.setRemindOnTime(chkRemindOnTime.isChecked());
                currentReminder.setRemind15m(chkRemind15m.isChecked());
                currentReminder.setRemind30m(chkRemind30m.isChecked());
                currentReminder.setRemind60m(chkRemind60m.isChecked());

                // If no box is checked the stored reminder is deleted; otherwise it is saved.
                // Alarms are adjusted afterwards in both cases.
                if (!chkRemindOnTime.isChecked() && !chkRemind15m.isChecked()
                        && !chkRemind30m.isChecked() && !chkRemind60m.isChecked()) {
                    // remove reminder alarm from database
                    removeReminder(matchDetails.getMatchId());
                } else {
                    // save alarm to database
                    saveReminder(currentReminder);
                }
                // reminder still holds the stored state here, which serves both as the baseline
                // for comparison and as the source of the id, subtitle and kick-off time used by
                // scheduleAlarm and cancelReminder.
                scheduleReminders(currentReminder, reminder);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Sends an intent that carries only the REFRESH action; the receiver registered in
     * registerRefreshReceiver picks it up while the view exists.
     */
    void sendRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("REFRESH");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, neither onCreateOptionsMenu nor onPrepareOptionsMenu is called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items already in the menu before inflating menu_main, so items are not
        // duplicated.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        // initViews starts the loaders before the REFRESH receiver is registered.
        initViews();
        registerRefreshReceiver();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(refreshReceiver);
        // The team poll ends with the view; a new view starts it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Branches on spinner positions, not ids: team position 0 reloads by round, round position
        // 0 reloads by team, and otherwise both filters are used.
        if (id == R.id.action_refresh) {
            if (teamSpinner.getSelectedItemPosition() == 0) {

                // Show all match data
                loadRoundMatches();
            }else if (roundSpinner.getSelectedItemPosition() == 0) {
                loadTeamMatches();
            }else {
                loadTeamAndRoundMatches();
            }


        }
        if (id == R.id.action_live){
            // Opens the webLive activity in place of this list.
            startActivity(new Intent(rootView.getContext(), webLive.class));
        }
        // Returns the superclass result for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

}
