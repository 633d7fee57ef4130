/*
 * Shows a league's RSS news as a list and opens a tapped item's link in another app. onCreateView
 * binds the views and calls loadData. loadData asks ApiService for the feed, parses it with
 * RssParser into the news field, and maps each item to a title/date row for a SimpleAdapter. The
 * click listener reads the same news list by position, so rows and items line up because both come
 * from one parse. The options menu reuses menu_main, hides three of its items and sends refresh
 * back into loadData.
 */
package com.ixralor.multileagues.schedule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixralor.multileagues.api.ApiCallback;
import com.ixralor.multileagues.api.ApiService;
import com.ixralor.multileagues.model.NewsItem;
import com.ixralor.multileagues.parser.rss.RssParser;
import com.ixralor.multileagues.webLive;

import java.util.ArrayList;
import java.util.HashMap;

import mmt.bnfootball.net.R;

/**
 * The league's news from its RSS feed: title and date per row; a tap opens the item's link.
 */
public class NewsFragment extends Fragment {

    private View rootView;
    private ListView newsList;
    private RelativeLayout loadingPanel;
    private TextView noDataLabel;
    /**
     * Replaced as a whole on each successful load. The row click indexes into it, so it must stay
     * the list the current adapter was built from.
     */
    private ArrayList<NewsItem> news = new ArrayList<>();

    /**
     * The feed is not cached, so there is nothing to show offline.
     */
    public void loadData() {
        loadingPanel.setVisibility(View.VISIBLE);
        ApiService.loadRssByLeague(getActivity(), true, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is taken as the raw feed text; a response that is not a String
                // would throw ClassCastException here.
                news = RssParser.parseItems((String) response);
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                for (NewsItem item : news) {
                    // The keys "title" and "date" must match the from array below. SimpleAdapter
                    // puts each key's value into the view id at the same index.
                    HashMap<String, String> row = new HashMap<>();
                    row.put("title", item.getTitle());
                    row.put("date", item.getPubDate());
                    rows.add(row);
                }
                newsList.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.item_news,
                        new String[]{"title", "date"}, new int[]{R.id.lbl_news_title, R.id.lbl_news_date}));
                loadingPanel.setVisibility(View.GONE);
                // The label shows only when the parse yields zero items. The list itself is not
                // hidden, so it simply stays empty behind the label.
                noDataLabel.setVisibility(news.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                // On failure the previous adapter and news stay in place, so an earlier result is
                // still shown and clickable.
                loadingPanel.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already added by the host, so menu_main is not merged twice.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        newsList = rootView.findViewById(R.id.lv_news);
        loadingPanel = rootView.findViewById(R.id.loadingPanel);
        noDataLabel = rootView.findViewById(R.id.lbl_no_data);
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If no installed app handles ACTION_VIEW for the parsed link, startActivity
                // throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(news.get(position).getLink())));
            }
        });
        // Runs on every view creation, so returning to this tab fetches the feed again.
        loadData();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            loadData();
        }
        if (id == R.id.action_live) {
            startActivity(new Intent(rootView.getContext(), webLive.class));
        }
        // Handled items still fall through to super, which returns false by default, so other
        // handlers also see the item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // As on the other league tabs: filter, save and week video belong to other screens.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.weekvideo).setVisible(false);
    }
}
