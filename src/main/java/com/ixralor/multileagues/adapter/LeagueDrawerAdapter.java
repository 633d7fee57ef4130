/*
 * Feeds the navigation drawer's league list from a list of Competition objects. Row views are
 * reused through a view holder kept in each view's tag. Row 0 shows the home string instead of its
 * competition name. Logos load through Glide when a URL is present and fall back to a stadium
 * drawable otherwise. The separator line is hidden only under the final row.
 */
package com.ixralor.multileagues.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixralor.multileagues.imagecache.ImageLoader;
import com.ixralor.multileagues.model.Competition;

import java.util.ArrayList;

import mmt.bnfootball.net.R;

/**
 * Adapter to initialize the list of leagues in NavigationDrawer
 *
 */
public class LeagueDrawerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Competition> leagues;
    private Activity activity;

    public LeagueDrawerAdapter(Activity activity, ArrayList<Competition> leagueList) {
        leagues = leagueList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        new ImageLoader(activity);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        try {
            // A null list gives zero rows instead of an exception.
            return leagues.size();
        } catch (NullPointerException npe) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return leagues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        LeagueViewHolder holder;
        // Child views are looked up only on a fresh inflate. A recycled view brings its holder
        // back through its tag.
        if (convertView == null) {
            holder = new LeagueViewHolder();
            vi = inflater.inflate(R.layout.item_drawer_league, null);
            holder.logo = vi.findViewById(R.id.logo_league);

            holder.nameView = vi.findViewById(R.id.lbl_league);
            // Marking the label selected is what lets a marquee-ellipsized TextView scroll a long
            // league name.
            holder.nameView.setSelected(true);
            holder.separator = vi.findViewById(R.id.vw_separate);

            vi.setTag(holder);
        } else {
            holder = (LeagueViewHolder) vi.getTag();
        }

        Competition league = leagues.get(position);

        if (league != null) {
            if (position == 0) {
                holder.nameView.setText(activity.getString(R.string.home));
            } else {
                holder.nameView.setText(league.getName());
            }
            // An empty logo URL picks the bundled stadium image. Because both branches set the
            // image, a recycled row never keeps another league's logo.
            if (!league.getLogoUrl().equals("")) {
                Glide.with(activity)
                        .load(league.getLogoUrl()).into(holder.logo);
            } else {
                holder.logo.setImageResource(R.drawable.stadium);
            }


            // Comparing with the last index hides the line under the final row only. Every other
            // row sets it visible again, which matters when that final row's view is recycled
            // higher up.
            if (position == leagues.size() - 1) {
                holder.separator.setVisibility(View.GONE);
            } else {
                holder.separator.setVisibility(View.VISIBLE);
            }
        }
        return vi;
    }

    class LeagueViewHolder {
        ImageView logo;
        TextView nameView;
        View separator;
    }
}
