/*
 * Lists every league's matches for one chosen day and sends taps to the right match screen.
 * loadMatches either fetches the dashboard for selectedDay when online or reads the cached
 * response through HttpClient when offline. Both paths end in showMatches, which parses the JSON,
 * builds a new MatchSectionAdapter and switches between the list and the no-data label. The date
 * picker changes selectedDay, updates the host's title and reloads. A REFRESH receiver lives from
 * onCreateView to onDestroyView and redraws the current adapter. Match screens get their match
 * through static currentMatch fields, which are set just before startActivity.
 */
package com.ixralor.multileagues.schedule;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixralor.multileagues.activities.MainActivity;
import com.ixralor.multileagues.activities.MatchDetailActivity;
import com.ixralor.multileagues.activities.MatchDetailNotPlayed;
import com.ixralor.multileagues.activities.MatchDetailNotPlayedActivity;
import com.ixralor.multileagues.adapter.MatchSectionAdapter;
import com.ixralor.multileagues.api.ApiCallback;
import com.ixralor.multileagues.api.ApiService;
import com.ixralor.multileagues.callback.MatchCallback;
import com.ixralor.multileagues.http.HttpClient;
import com.ixralor.multileagues.model.HttpResponse;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.network.NetworkChecker;
import com.ixralor.multileagues.parser.JsonParser;
import com.ixralor.multileagues.util.DateFormatter;
import com.ixralor.multileagues.webLive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import mmt.bnfootball.net.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Home page: the matches of one day in every league, under a sticky header per league.
 */
public class PageFragment extends Fragment {

    private View rootView;
    private BroadcastReceiver refreshReceiver;
    private StickyListHeadersListView matchList;
    private RelativeLayout loadingPanel;
    private TextView noDataLabel;
    /**
     * Must be the list the adapter was built from, because the row click reads it by position.
     */
    private ArrayList<MatchDetails> matches = new ArrayList<>();
    /**
     * Null until the first day with matches is shown; the refresh receiver checks for that.
     */
    private MatchSectionAdapter matchAdapter;
    // The day shown; today until the filter picks another one.
    private Calendar selectedDay = Calendar.getInstance();

    /**
     * The dashboard takes the day as yyyy-MM-dd.
     */
    private String getSelectedDate() {
        // Locale.US keeps the digits ASCII whatever the device locale. Calendar's zero-based MONTH
        // is printed one-based, so a MONTH of 2 prints as 03.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDay.getTime());
    }

    private void loadMatches() {
        // Made visible before either branch; the offline branch hides it again straight away.
        loadingPanel.setVisibility(View.VISIBLE);
        if (NetworkChecker.getInstance(getActivity()).isOnline()) {
            // "0" is the id of the home entry: all leagues.
            ApiService.loadDashboard(getActivity(), getSelectedDate(), "0", true, new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    showMatches((String) response);
                }

                @Override
                public void onFailure() {
                    // On failure the previous list stays as it was; only the spinner is hidden.
                    loadingPanel.setVisibility(View.GONE);
                }
            });
        } else {
            // Same key loadDashboard caches the day under.
            HttpResponse response = HttpClient.get(getActivity(),
                    "https://api.example/multileagues/backend/web/index.php/api/showDashboard"
                            + DateFormatter.convertDate("", getSelectedDate(), "yyyyMMdd"));
            // The cached read returns synchronously, so the spinner can be hidden before the
            // result is checked.
            loadingPanel.setVisibility(View.GONE);
            if (response != null) {
                showMatches(response.getBody());
            } else {
                // Nothing cached for that day: the no-data label, as for a day without matches.
                matchList.setVisibility(View.GONE);
                noDataLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * MatchSectionAdapter reads the first match when it is built, so a day without matches only
     * shows the no-data label.
     */
    private void showMatches(String data) {
        // A callback that arrives after the fragment is detached returns here, before it touches
        // views or builds an adapter with a null context.
        if (getActivity() == null) {
            return;
        }
        loadingPanel.setVisibility(View.GONE);
        // Replaced before the adapter is built so that the adapter and the row click read the same
        // list.
        matches = JsonParser.parseMatches(data);
        if (matches.size() == 0) {
            matchList.setVisibility(View.GONE);
            noDataLabel.setVisibility(View.VISIBLE);
            return;
        }
        noDataLabel.setVisibility(View.GONE);
        matchList.setVisibility(View.VISIBLE);
        // Each load builds a new adapter instead of updating the old one; the refresh receiver
        // then redraws whichever adapter is current.
        matchAdapter = new MatchSectionAdapter(getActivity(), matches);
        // The bell of a match not started yet opens its reminder screen.
        matchAdapter.setOnMatchClickListener(new MatchCallback() {
            @Override
            public void onMatchLoaded(MatchDetails matchDetails) {
                // Set before startActivity because the started screen reads this static field.
                MatchDetailNotPlayedActivity.currentMatch = matchDetails;
                startActivity(new Intent(getActivity(), MatchDetailNotPlayedActivity.class));
            }
        });
        matchList.setAdapter(matchAdapter);
    }

    private void showDatePicker() {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker reports months zero-based, as Calendar stores them, so month passes
                // through unchanged. The hour and minute of selectedDay stay as they were.
                selectedDay.set(year, month, dayOfMonth);
                // Home shows the picked day as its title.
                ((MainActivity) getActivity()).updateTitle(0, getSelectedDate());
                loadMatches();
            }
        }, selectedDay.get(Calendar.YEAR), selectedDay.get(Calendar.MONTH),
                selectedDay.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Registered in onCreateView and unregistered in onDestroyView. Saving or deleting a reminder
     * sends REFRESH, and the bells are drawn again.
     */
    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A REFRESH can arrive before any day with matches has been shown, when
                // matchAdapter is still null.
                if (matchAdapter != null) {
                    matchAdapter.notifyDataSetChanged();
                }
            }
        };
        // Registered on the activity, so onDestroyView must unregister it from that same activity.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("REFRESH"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_page, container, false);
        matchList = rootView.findViewById(R.id.lv_day_matches);
        loadingPanel = rootView.findViewById(R.id.loadingPanel);
        noDataLabel = rootView.findViewById(R.id.lbl_no_data);
        matchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Both match screens read the static currentMatch; status "0" has not started.
                MatchDetails match = matches.get(position);
                MatchDetailActivity.currentMatch = match;
                MatchDetailNotPlayed.currentMatch = match;
                // The status is compared as a string; a null status would throw
                // NullPointerException.
                if (match.getMatchStatus().equals("0")) {
                    startActivity(new Intent(getActivity(), MatchDetailNotPlayed.class));
                } else {
                    startActivity(new Intent(getActivity(), MatchDetailActivity.class));
                }
            }
        });
        // Each onCreateView stores a new receiver in the field. It is paired with the unregister
        // in onDestroyView.
        registerRefreshReceiver();
        loadMatches();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the receiver from the last onCreateView. Without this, the activity would keep
        // delivering REFRESH to a destroyed view.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * menu_main with the filter and week video items shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Cleared first so items the host already added are not inflated a second time.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_filter) {
            showDatePicker();
        } else if (id == R.id.action_refresh) {
            loadMatches();
        } else if (id == R.id.action_live || id == R.id.weekvideo) {
            startActivity(new Intent(rootView.getContext(), webLive.class));
        }
        // Always returns false, even for a handled item, so the activity and other fragments are
        // still offered it.
        return false;
    }
}
