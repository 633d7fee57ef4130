/*
 * Renders a league standings table in a ListView from a list of TeamItem. Every getView call sorts
 * that list in place and takes the row's rank from its position after sorting. Because the adapter
 * holds the caller's reference, the caller's list is reordered too. Top-four rows of type
 * "champions" show a champions icon, and all stat labels are white either way. Badge images load
 * through Glide from a URL built from the club name.
 */
package com.ixralor.multileagues.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.ixralor.multileagues.imagecache.ImageLoader;
import com.ixralor.multileagues.model.TeamItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import mmt.bnfootball.net.R;

/**
 * Adapter to initialize the list of ranks
 *
 */
public class StandingsAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<TeamItem> clubs;
    /**
     * selectedClub and rank are scratch fields that each getView call overwrites. They carry the
     * row being drawn, not a user choice.
     */
    private TeamItem selectedClub;
    private int rank = 0;
    private LayoutInflater inflater;

    public StandingsAdapter(Activity activity, ArrayList<TeamItem> teams) {
        this.activity = activity;
        clubs = teams;
        new ImageLoader(activity.getApplicationContext());
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        if (clubs != null) {
            return clubs.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list yields null rather than an index error.
        if (clubs != null && clubs.size() > 0) {
            return clubs.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View vi = convertView;
        StandingsViewHolder holder;
        // Views are looked up only when a row is first inflated. Reused rows fetch the same holder
        // from their tag.
        if (convertView == null) {
            holder = new StandingsViewHolder();

            vi = inflater.inflate(R.layout.item_rank_clubs, null);
            holder.row = vi.findViewById(R.id.ll_rank_club);
            holder.rank = vi.findViewById(R.id.lbl_rank_clubs);
            holder.logo = vi.findViewById(R.id.img_logoClub);
            holder.championIcon = vi.findViewById(R.id.championsicon);
            holder.clubName = vi.findViewById(R.id.lbl_name_clubs);
            holder.clubName.setSelected(true);
            holder.played = vi.findViewById(R.id.lbl_value_p);
            holder.wins = vi.findViewById(R.id.lbl_value_w);
            holder.draws = vi.findViewById(R.id.lbl_value_d);
            holder.losses = vi.findViewById(R.id.lbl_value_l);
            holder.goalDiff = vi.findViewById(R.id.lbl_value_gd);
            holder.points = vi.findViewById(R.id.lbl_value_pts);
            vi.setTag(holder);
        } else {
            holder = (StandingsViewHolder) convertView.getTag();
        }

        // Order by points, then goal difference, then wins (all descending)
        Collections.sort(clubs, new Comparator<TeamItem>() {
            @Override
            public int compare(TeamItem lhs, TeamItem rhs) {
                Integer points = Integer.valueOf(lhs.getPoints());
                Integer points2 = Integer.valueOf(rhs.getPoints());
                Integer goalDiff = Integer.valueOf(lhs.getGoalDiff());
                Integer goalDiff2 = Integer.valueOf(rhs.getGoalDiff());
                Integer wins = Integer.valueOf(lhs.getWins());
                Integer wins2 = Integer.valueOf(rhs.getWins());
                // Comparing rhs against lhs puts larger values first. For lhs on 28 points and rhs
                // on 30, the result is positive, so 30 sorts ahead. On equal points, goal
                // differences of 12 and 5 put the 12 first. Teams equal on all three keep their
                // order, since Collections.sort is stable.
                if (points2.compareTo(points) != 0) {
                    return points2.compareTo(points);
                } else if (goalDiff2.compareTo(goalDiff) != 0) {
                    return goalDiff2.compareTo(goalDiff);
                } else
                    return wins2.compareTo(wins);
            }
        });

        // The sort runs before this lookup, so pos indexes the sorted order. The rank shown is pos
        // plus one: the top row reads 1 whatever the team's own rank field holds.
        selectedClub = clubs.get(pos);
        rank = pos + 1;


        if (selectedClub != null) {
            // Rows are filled for a table of any size.
            if (clubs.size() >= 1) {
                // The icon shows only for ranks 1 to 4 with a type of exactly "champions". A
                // fifth-placed champions-type team, or a top-four team of another type, gets it
                // hidden. Both branches set every color, so a recycled row never keeps stale
                // styling.
                if ((rank == 1 || rank == 2 || rank == 3 || rank == 4) && (selectedClub.getType().equals("champions"))) {
                    holder.rank.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.clubName.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.played.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.wins.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.draws.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.losses.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.goalDiff.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.points.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.championIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.championIcon.setVisibility(View.INVISIBLE);
                    holder.rank.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.clubName.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.played.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.wins.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.draws.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.losses.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.goalDiff.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.points.setTextColor(activity.getResources().getColor(R.color.white));
                }


                try {
                    // "Manchester City" becomes "manchester%20city", giving a path that ends in
                    // "manchester%20city.png". Locale.US keeps the lowercasing independent of the
                    // device language.
                    String f = String.valueOf(selectedClub.getName()).replaceAll(" ", "%20").toLowerCase(Locale.US);
                    String imgUrl = "http://media.example/multileagues/backend/web/upload/badges/" + f + "." + "png";
                    f = selectedClub.getLogoUrl();
                    Log.e("rankkloo", imgUrl);
                    // The context passed to Glide comes from FacebookSdk's application context, so
                    // the load is not tied to this activity's lifecycle.
                    Glide.with(FacebookSdk.getApplicationContext()).load(imgUrl).into(holder.logo);
                    // Appending "" turns the int rank into text. Passing the int alone would make
                    // setText look up a string resource with that id.
                    holder.rank.setText(rank + "");
                    holder.clubName.setText(selectedClub.getName());
                    holder.played.setText(selectedClub.getPlayed());
                    holder.wins.setText(selectedClub.getWins());
                    holder.draws.setText(selectedClub.getDraws());
                    holder.losses.setText(selectedClub.getLosses());
                    holder.goalDiff.setText(selectedClub.getGoalDiff());
                    holder.points.setText(selectedClub.getPoints());
                } catch (NullPointerException npe) {
                    // A null name reads as "null" above and a null stat shows blank, so neither
                    // ends up here.
                    npe.printStackTrace();
                    Toast.makeText(activity, "Network is unavailable right now please refresh", Toast.LENGTH_SHORT).show();
                }
            }

        }

        return vi;
    }

    class StandingsViewHolder {

        private LinearLayout row;
        private TextView rank;
        private ImageView logo;
        private ImageView championIcon;
        private TextView clubName;
        private TextView played;
        private TextView wins;
        private TextView draws;
        private TextView losses;
        private TextView goalDiff;
        private TextView points;
    }
}
