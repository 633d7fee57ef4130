/*
 * Shows the timeline events of the match held in MatchDetailActivity.currentMatch as a vertical
 * list. onCreateView binds the views, reads the match, league and home team ids, then attaches an
 * adapter over the shared events list, starts the first load and registers a receiver so that
 * later broadcasts reload the list. onDestroyView unregisters that receiver. Each load fills
 * events in place and then updates the empty-text view.
 */
package com.ixralor.multileagues.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixralor.multileagues.activities.MatchDetailActivity;
import com.ixralor.multileagues.adapter.TimelineAdapter;
import com.ixralor.multileagues.api.ApiCallback;
import com.ixralor.multileagues.api.ApiService;
import com.ixralor.multileagues.parser.JsonParser;
import com.ixralor.multileagues.model.Standing;
import com.ixralor.multileagues.widget.textview.TextViewRobotoRegular;

import java.util.ArrayList;

import mmt.bnfootball.net.R;

/**
 * This page display Timeline info, like detail game
 */
public class TimelineFragment extends Fragment {
    private RecyclerView recyclerView;
    private TimelineAdapter adapter;
    private BroadcastReceiver refreshReceiver;
    private IntentFilter refreshFilter;
    private TextViewRobotoRegular emptyText;
    private Context context;
    /**
     * The single list the adapter reads from; loadTimeline clears and refills it instead of
     * replacing it, so the adapter sees new data after notifyDataSetChanged.
     */
    private ArrayList<Standing> events = new ArrayList<>();
    private String matchId, leagueId, teamId;

    /**
     * The empty text is visible only while no events are held; INVISIBLE still keeps its layout
     * space.
     */
    private void updateEmptyState() {
        if (events.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    private void initRecyclerView() {
        // The adapter gets the events list itself, so later changes to that list reach it; context
        // must already be set, which onCreateView does before calling this.
        adapter = new TimelineAdapter(context, events, teamId, leagueId);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The load starts only after the adapter exists, because the success callback calls
        // adapter.notifyDataSetChanged.
        loadTimeline();
    }

    private void bindViews(View v) {
        recyclerView = v.findViewById(R.id.rcvTimeline);
        emptyText = v.findViewById(R.id.txtNotDataTimeline);
    }

    private void registerRefreshReceiver() {
        // Both accepted actions run the same reload.
        refreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("REFRESH_DATA")) {
                    loadTimeline();
                } else if (intent.getAction().equals("REFRESH_DATA_TIMELINE")) {
                    loadTimeline();
                }
            }
        };
        refreshFilter = new IntentFilter();
        refreshFilter.addAction("REFRESH_DATA");
        refreshFilter.addAction("REFRESH_DATA_TIMELINE");
        // Registered on the activity context, so the matching unregister in onDestroyView must use
        // that same context.
        context.registerReceiver(refreshReceiver, refreshFilter);
    }

    public void loadTimeline() {
        ApiService.loadEvents(context, matchId, true, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                String json = response.toString();
                // On a success response the contents are replaced: 5 old events and 3 parsed ones
                // leave 3 entries. Otherwise the server message is shown and the old entries stay.
                if (JsonParser.isSuccess(json)) {
                    if (events.size() > 0) {
                        events.clear();
                    }
                    events.addAll(JsonParser.parseEvents(json));
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, JsonParser.getMessage(json), Toast.LENGTH_SHORT).show();
                }
                // Runs on both branches so the empty text matches the list after every response.
                updateEmptyState();
            }

            @Override
            public void onFailure() {
                // On failure the list is left unchanged, so earlier events stay on screen.
                Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                updateEmptyState();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hien thi view cho trang nay
        View v = inflater.inflate(R.layout.frm_timeline, container, false);
        bindViews(v);
        context = getActivity();
        // currentMatch is static and must be set before this view is created.
        matchId = MatchDetailActivity.currentMatch.getMatchId();
        leagueId = MatchDetailActivity.currentMatch.getLeagueId();
        teamId = MatchDetailActivity.currentMatch.getHomeTeamId();
        // If any id is null, no adapter is set and neither the first load nor a refresh runs.
        if (matchId != null && leagueId != null && teamId != null) {
            initRecyclerView();
            // This runs on every view creation that sets the adapter. onDestroyView unregisters
            // it, so the two must stay paired.
            registerRefreshReceiver();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No receiver exists when onCreateView skipped registration, so there is nothing to
        // unregister.
        if (refreshReceiver != null) {
            context.unregisterReceiver(refreshReceiver);
        }
    }
}
