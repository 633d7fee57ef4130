/*
 * Shows league standings split into group sections in a RecyclerView. onCreateView builds the
 * views and adapters through initViews, then loadData calls ApiService when NetworkChecker reports
 * online, or makes a direct HttpClient request when it does not. Both paths store the parsed rows
 * in the static AppConfig.standings and call rebuildSections. rebuildSections copies the rows into
 * the fragment's own list, adds a header wherever the group name changes, and passes the headers
 * to the SectionedAdapter. The refresh menu item runs loadData again, and the live item opens
 * webLive.
 */
package com.ixralor.multileagues.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixralor.multileagues.adapter.RankGroupAdapter;
import com.ixralor.multileagues.adapter.SectionedAdapter;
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
import java.util.List;

import mmt.bnfootball.net.R;

public class RankGroupFragment extends Fragment {

    private View rootView;

    private RelativeLayout loadingPanel;

    private RecyclerView rankRecycler;

    private RankGroupAdapter adapter;

    /**
     * This is the filtered copy of AppConfig.standings that RankGroupAdapter is built over; it is
     * cleared and refilled in place, so the adapter keeps the same list object.
     */
    private ArrayList<TeamItem> standings;

    /**
     * Each header pairs the index of a group's first row in standings with that group's name.
     */
    private List<SectionedAdapter.SectionHeader> sections;

    private SectionedAdapter sectionAdapter;

    /**
     * This array is sized while sections is empty, so toArray allocates a new array of the right
     * length whenever there are headers.
     */
    private SectionedAdapter.SectionHeader[] sectionArray;

    private TextView noDataLabel;

    private void loadStandingsOnline() {
        // The reply comes back through the callback as a String, which is handed to
        // parseGroupStandings.
        ApiService.loadGroupStanding(getActivity(), true, "", new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The shared list is replaced rather than filled in place, and rebuildSections
                // then copies the kept rows into standings.
                AppConfig.standings = JsonParser.parseGroupStandings((String) response);
                rebuildSections();
                // The check runs on the filtered list, so a reply that holds only excluded rows
                // also shows the no-data label.
                if (standings.size() == 0) {
                    loadingPanel.setVisibility(View.GONE);
                    noDataLabel.setVisibility(View.VISIBLE);
                    rankRecycler.setVisibility(View.GONE);
                } else {
                    loadingPanel.setVisibility(View.GONE);
                    noDataLabel.setVisibility(View.GONE);
                    rankRecycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure() {
                // On failure the label and the list keep whatever visibility they had.
                loadingPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * HttpClient.get returns its result directly, so the request runs on the calling thread. It
     * fetches the standings for AppConfig.leagueId. A null response only hides the loading panel.
     */
    private void loadStandingsSync() {
        HttpResponse response = HttpClient.get(getActivity(),
                "https://api.example/multileagues/backend/web/index.php/api/showGroupStanding"
                + AppConfig.leagueId);
        loadingPanel.setVisibility(View.GONE);
        if (response != null) {
            // The body is parsed with parseStandings here, while the online path uses
            // parseGroupStandings.
            AppConfig.standings = JsonParser.parseStandings(response.getBody());
            rebuildSections();
            if (standings.size() == 0) {
                noDataLabel.setVisibility(View.VISIBLE);
                rankRecycler.setVisibility(View.GONE);
            } else {
                noDataLabel.setVisibility(View.GONE);
                rankRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This function notify that the app will be using local data
     * because network is not available.
     * If network is available there is no code running here.
     */
    private void showOfflineNotice() {
        if (!NetworkChecker.getInstance(getContext()).isOnline())
            Toast.makeText(getContext(), getString(R.string.msg_using_offline_data), Toast.LENGTH_LONG).show();
    }

    private void initViews() {
        loadingPanel = rootView.findViewById(R.id.loadingPanel);
        rankRecycler = rootView.findViewById(R.id.rcl_rank);
        rankRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        noDataLabel = rootView.findViewById(R.id.lbl_no_data);
        loadingPanel.setVisibility(View.VISIBLE);

        // The fragment instance can outlive its view, so a list left from an earlier view is
        // emptied rather than replaced.
        if (standings == null)
            standings = new ArrayList<>();
        else
            standings.clear();

        adapter = new RankGroupAdapter(getActivity(), standings);

        if (sections == null)
            sections = new ArrayList<>();
        else
            sections.clear();
        sectionArray = new SectionedAdapter.SectionHeader[sections.size()];
        // Wraps RankGroupAdapter with header rows taken from layout_rank_header's lbl_section;
        // rebuildSections calls into it, so initViews must run first.
        sectionAdapter = new SectionedAdapter(getActivity(), R.layout.layout_rank_header, R.id.lbl_section, adapter);
        rankRecycler.setAdapter(sectionAdapter);
    }

    /**
     * Copies AppConfig.standings into standings without the rows whose league id is "539". It then
     * records a header at each row whose group name differs, ignoring case, from the row before
     * it.
     */
    private void rebuildSections() {
        if (sections == null)
            sections = new ArrayList<>();
        else
            sections.clear();
        if (standings == null)
            standings = new ArrayList<>();
        else
            standings.clear();
        if (AppConfig.standings != null && AppConfig.standings.size() > 0)
            for (int i = 0; i < AppConfig.standings.size(); i++) {
                // The constant-first equals keeps a null league id from throwing, and such rows
                // are kept.
                if (!"539".equals(AppConfig.standings.get(i).getLeagueId()))
                    standings.add(AppConfig.standings.get(i));
            }
        // A new section header starts wherever the group name changes.
        String lastHeader = "";
        // Only neighbouring rows merge. For example, group names A, A, B, a give the headers (0,
        // A), (2, B) and (3, a).
        for (int i = 0; i < standings.size(); i++) {
            if (!lastHeader.equalsIgnoreCase(standings.get(i).getGroupName())) {
                lastHeader = standings.get(i).getGroupName();
                sections.add(new SectionedAdapter.SectionHeader(i, lastHeader));
            }
        }
        sectionAdapter.setSections(sections.toArray(sectionArray));
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * This runs for both the first load and each refresh; NetworkChecker alone picks the callback
     * path or the direct request.
     */
    public void loadData() {
        if (NetworkChecker.getInstance(getActivity()).isOnline())
            loadStandingsOnline();
        else
            loadStandingsSync();
    } // main data load function.


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu so menu_main is not added next to them.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_rank_group, container, false);
        // Views and adapters must exist before loadData writes to them and to sectionAdapter.
        initViews();
        showOfflineNotice();
        loadData();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Refresh does not show the loading panel again; it only reruns loadData.
        if (id == R.id.action_refresh) {
            loadData();
        }

        if (id == R.id.action_live) {

            Intent intent = new Intent(rootView.getContext(), webLive.class);
            startActivity(intent);
        }



        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // These ids must be in menu_main, since findItem returns null for an id the menu lacks and
        // setVisible would then throw.
        MenuItem filter = menu.findItem(R.id.action_filter);
        filter.setVisible(false);
        MenuItem action_save = menu.findItem(R.id.action_save);
        action_save.setVisible(false);
        MenuItem action_weekVideo = menu.findItem(R.id.weekvideo);
        action_weekVideo.setVisible(false);
    }

}
