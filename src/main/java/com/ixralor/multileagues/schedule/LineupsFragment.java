/*
 * Loads the two lineups of the match named by MatchDetailActivity.currentMatch and shows them in
 * one list through LineupAdapter. The adapter receives the fragment's home and away lists once and
 * is then told to redraw when they change. onCreateView binds the views and the adapter before the
 * first load, because the load's callback updates both. A REFRESH_DATA broadcast repeats the load
 * until onDestroyView unregisters the receiver. The empty text is updated after every answer the
 * callback receives, whether or not it reports success.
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
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixralor.multileagues.activities.MatchDetailActivity;
import com.ixralor.multileagues.adapter.LineupAdapter;
import com.ixralor.multileagues.api.ApiCallback;
import com.ixralor.multileagues.api.ApiService;
import com.ixralor.multileagues.model.Credentials;
import com.ixralor.multileagues.parser.JsonParser;
import com.ixralor.multileagues.widget.textview.TextViewRobotoRegular;

import java.util.ArrayList;

import mmt.bnfootball.net.R;

/**
 * This page displays the two lineups side by side, home on the left, away on the right.
 */
public class LineupsFragment extends Fragment {
    private ListView listView;
    private LineupAdapter adapter;
    private BroadcastReceiver refreshReceiver;
    private TextViewRobotoRegular emptyText;
    private Context context;
    /**
     * Shared with the adapter by reference, so they must be refilled, never replaced.
     */
    private ArrayList<Credentials> homePlayers = new ArrayList<>();
    private ArrayList<Credentials> awayPlayers = new ArrayList<>();
    private String matchId;

    private void updateEmptyState() {
        // Only the home list is checked, so an answer with away players but no home players shows
        // the empty text.
        if (homePlayers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    private void registerRefreshReceiver() {
        // Only the refresh button reloads the lineups; the live timer refreshes the timeline.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadLineup();
            }
        };
        // Registered on the activity context; onDestroyView unregisters it with the same context.
        context.registerReceiver(refreshReceiver, new IntentFilter("REFRESH_DATA"));
    }

    public void loadLineup() {
        ApiService.loadLineup(context, matchId, true, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                String json = response.toString();
                if (JsonParser.isSuccess(json)) {
                    // The lists given to the adapter are refilled in place.
                    homePlayers.clear();
                    awayPlayers.clear();
                    homePlayers.addAll(JsonParser.parseLineup(json, "home"));
                    awayPlayers.addAll(JsonParser.parseLineup(json, "away"));
                    adapter.notifyDataSetChanged();
                } else {
                    // A reply that is not a success leaves the previous lineups in place and shows
                    // the server's message.
                    Toast.makeText(context, JsonParser.getMessage(json), Toast.LENGTH_SHORT).show();
                }
                updateEmptyState();
            }

            // A failed request changes nothing: the lists, the adapter and the empty text keep
            // their state.
            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frm_lineups, container, false);
        listView = v.findViewById(R.id.lvLineups);
        emptyText = v.findViewById(R.id.txtNotDataLineups);
        context = getActivity();
        // currentMatch must be set by the activity before this view is created, or this line
        // throws.
        matchId = MatchDetailActivity.currentMatch.getMatchId();
        adapter = new LineupAdapter(getActivity(), homePlayers, awayPlayers);
        listView.setAdapter(adapter);
        loadLineup();
        registerRefreshReceiver();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshReceiver != null) {
            context.unregisterReceiver(refreshReceiver);
        }
    }
}
