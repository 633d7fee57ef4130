/*
 * Shows the league table as a ListView of clubs that can be tapped. initViews clears the static
 * AppConfig.standings and binds StandingsAdapter to it. loadData then fetches through ApiService
 * when online, or shows an offline toast and makes a direct HttpClient request otherwise. Each
 * load that returns rows writes them into that same list and notifies the adapter. Tapping a row
 * hands that team to ClubDetailActivity, the refresh item empties the list before loading again,
 * and the live item opens webLive.
 */
package com.ixralor.multileagues.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixralor.multileagues.activities.ClubDetailActivity;
import com.ixralor.multileagues.adapter.StandingsAdapter;
import com.ixralor.multileagues.api.ApiCallback;
import com.ixralor.multileagues.api.ApiService;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.parser.JsonParser;
import com.ixralor.multileagues.http.HttpClient;
import com.ixralor.multileagues.model.HttpResponse;
import com.ixralor.multileagues.model.TeamItem;
import com.ixralor.multileagues.network.NetworkChecker;
import com.ixralor.multileagues.webLive;

import java.util.ArrayList;

import mmt.bnfootball.net.R;

/**
 * Shows the standings in a ListView. The adapter is built over AppConfig.standings itself, so
 * loads fill that list in place instead of assigning a new one.
 */
public class RankListFragment extends Fragment {

    private View rootView;

    private ListView listView;

    private StandingsAdapter adapter;

    private TextView noDataLabel;

    private RelativeLayout loadingPanel;

    private void loadStandingsOnline() {
        // The reply arrives in the callback as a String, which is parsed into TeamItem rows.
        ApiService.loadLeagueStanding(getActivity(), true, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {

                ArrayList<TeamItem> items = JsonParser.parseStandings((String) response);

                Log.e("rankk", items.toString());

                Log.e("rankkh", response.toString());

                // The panel is hidden on every reply, whether it holds rows or not.
                loadingPanel.setVisibility(View.GONE);
                // An empty or null result leaves the previous rows on screen and only shows the
                // no-data label.
                if (items != null && items.size() > 0 ) {

                    // The answer replaces the rows, so overlapping loads do not list a team twice.
                    AppConfig.standings.clear();
                    AppConfig.standings.addAll(items);
                    adapter.notifyDataSetChanged();
                    noDataLabel.setVisibility(View.GONE);
                } else {
                    noDataLabel.setVisibility(View.VISIBLE);
                }
                
            }

            @Override
            public void onFailure() {
                // On failure only the loading panel changes; rows and label stay as they were.
                loadingPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * HttpClient.get returns its result directly, so this request runs on the calling thread. A
     * null response only hides the loading panel, and an empty parse also shows the no-data label.
     */
    private void loadStandingsSync() {
        HttpResponse response = HttpClient.get(getActivity(),
                "https://api.example/multileagues/backend/web/index.php/api/showLeagueStanding"
                + AppConfig.leagueId);
        loadingPanel.setVisibility(View.GONE);
        if (response != null) {
            ArrayList<TeamItem> items = JsonParser.parseStandings(response.getBody());
            if (items != null && items.size() > 0) {
                // Rows are appended without clearing first; initViews and the refresh handler
                // empty the list before they call loadData.
                AppConfig.standings.addAll(items);
                adapter.notifyDataSetChanged();
                noDataLabel.setVisibility(View.GONE);
            } else {
                noDataLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes AppConfig.standings directly because the adapter is built
                // over that list. The team is placed in the static clubInfo before startActivity,
                // which is how this code hands the row to ClubDetailActivity.
                ClubDetailActivity.clubInfo = AppConfig.standings.get(position);
                startActivity(new Intent(getActivity(), ClubDetailActivity.class));
            }
        });
    }
    private void initViews() {
        loadingPanel = rootView.findViewById(R.id.loadingPanel);
        listView = rootView.findViewById(R.id.lv_rank_clubs);
        noDataLabel = rootView.findViewById(R.id.lbl_no_data);
        loadingPanel.setVisibility(View.VISIBLE);

        // RankGroupFragment also assigns this static list, so clearing it here resets state the
        // two fragments share; the list object stays the same for the adapter and later loads.
        if (AppConfig.standings == null)
            AppConfig.standings = new ArrayList<>();
        else
            AppConfig.standings.clear();
        adapter = new StandingsAdapter(getActivity(), AppConfig.standings);
        listView.setAdapter(adapter);
        // The listener must be bound after setAdapter so positions match the adapter's rows.
        bindItemClick();
    }

    public void loadData() {
        // When online, the result comes through the ApiService callback; otherwise a toast is
        // shown and the request is made directly with HttpClient.
        if (NetworkChecker.getInstance(getActivity()).isOnline())
            loadStandingsOnline();
        else {
            // This branch only runs while offline, so the message is always shown.
            if (!NetworkChecker.getInstance(getContext()).isOnline())
                Toast.makeText(getContext(), getString(R.string.msg_using_offline_data), Toast.LENGTH_LONG).show();
            loadStandingsSync();
        }

    } // main data load function.

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the menu callbacks below are not run for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu so that only menu_main's items are shown.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_rank, container, false);
        // initViews must come first, because loadData writes to the adapter and views it sets up.
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            // The offline load appends, so without this clear a refresh would list every team twice.
            AppConfig.standings.clear();
            // Notifying right away empties the list on screen while the new load is still running.
            adapter.notifyDataSetChanged();
            loadData();
        }
        if (id == R.id.action_live) {

            Intent intent = new Intent(rootView.getContext(), webLive.class);
            startActivity(intent);
        }


        // Always falls through to the superclass, even when one of these items was handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // These ids must be in menu_main, since findItem returns null for a missing id and
        // setVisible would then throw.
        MenuItem filter = menu.findItem(R.id.action_filter);
        filter.setVisible(false);
        MenuItem action_save = menu.findItem(R.id.action_save);
        action_save.setVisible(false);
        MenuItem action_weekVideo = menu.findItem(R.id.weekvideo);
        action_weekVideo.setVisible(false);
    }
}
