/*
 * Shows a group's league table in a RecyclerView, keeping the list's given order. Each TeamItem
 * row gets rank, name, played, wins, draws, losses, goal difference, points and a Glide-loaded
 * logo. Tapping a row puts that team into the static ClubDetailActivity.clubInfo field and then
 * starts ClubDetailActivity. The team travels through that field, not through intent extras. A
 * null list gives zero rows, and a null entry is skipped.
 */
package com.ixralor.multileagues.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixralor.multileagues.activities.ClubDetailActivity;
import com.ixralor.multileagues.imagecache.ImageLoader;
import com.ixralor.multileagues.model.TeamItem;

import java.util.ArrayList;

import mmt.bnfootball.net.R;

/**
 * Adapter to initialize the list of ranks groups
 *
 */
public class RankGroupAdapter extends RecyclerView.Adapter<RankGroupAdapter.RankGroupViewHolder> {
    private Activity activity;
    private ArrayList<TeamItem> clubs;

    public RankGroupAdapter(Activity activity, ArrayList<TeamItem> clubs) {
        this.activity = activity;
        this.clubs = clubs;
        new ImageLoader(activity.getApplicationContext());

    }

    @Override
    public void onBindViewHolder(RankGroupViewHolder holder, int pos) {
        try {
            // getItemCount folds a null list to zero, so this check keeps binding away from an
            // empty or null list.
            if (getItemCount() > 0) {
                final TeamItem team = clubs.get(pos);
                if (team != null) {
                    Log.e("rankk", clubs.toString());
                    holder.rank.setText(team.getRank());
                    holder.clubName.setText(team.getName());
                    holder.played.setText(team.getPlayed());
                    holder.wins.setText(team.getWins());
                    holder.draws.setText(team.getDraws());
                    holder.losses.setText(team.getLosses());
                    holder.goalDiff.setText(team.getGoalDiff());
                    holder.points.setText(team.getPoints());
                    String badgeName = String.valueOf(team.getName()).replaceAll(" ", "%20").toLowerCase();
                    // Glide loads the team's own logo URL. It is bound to the application context,
                    // so the request does not follow the activity's lifecycle.
                    Glide.with(activity.getApplicationContext()).load(team.getLogoUrl()).into(holder.logo);
                    // A fresh listener is attached on every bind and captures this row's team. A
                    // recycled row therefore opens the team it now shows, not the one bound
                    // earlier.
                    holder.row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The static field must be filled before startActivity so the detail
                            // screen finds this team once it starts.
                            ClubDetailActivity.clubInfo = team;
                            activity.startActivity(new Intent(activity, ClubDetailActivity.class));
                        }
                    });
                }
            }
        } catch (NullPointerException npe) {
            // A null name reads as "null" above and no longer ends up here; labels already set
            // stay.
            npe.printStackTrace();
            Toast.makeText(activity, "Network is unavailable right now please refresh", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public RankGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_rank_group, parent, false);
        return new RankGroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        try {
            return clubs.size();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            return 0;
        }
    }

    public static class RankGroupViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout row;
        private TextView rank;
        private TextView clubName;
        private TextView played;
        private TextView wins;
        private TextView draws;
        private TextView losses;
        private TextView goalDiff;
        private TextView points;
        private ImageView logo;

        public RankGroupViewHolder(View v) {
            super(v);
            row = v.findViewById(R.id.ll_rank_club);
            rank = v.findViewById(R.id.lbl_rank_clubs);
            clubName = v.findViewById(R.id.lbl_name_clubs);
            // Selected state lets a long club name marquee.
            clubName.setSelected(true);
            played = v.findViewById(R.id.lbl_value_p);
            wins = v.findViewById(R.id.lbl_value_w);
            draws = v.findViewById(R.id.lbl_value_d);
            losses = v.findViewById(R.id.lbl_value_l);
            goalDiff = v.findViewById(R.id.lbl_value_gd);
            points = v.findViewById(R.id.lbl_value_pts);
            logo = v.findViewById(R.id.img_logoClub);
        }
    }

}
