/*
 * Binds a list of match events into a two-column timeline in a RecyclerView. onCreateViewHolder()
 * inflates one row, and the holder looks up its seven views once. onBindViewHolder() picks the
 * row's connector image from the position and chooses the column by comparing the event's team id
 * with the id given to the constructor. It then fills that column's minute, player and icon. The
 * adapter only reads the list and the team id and never changes them.
 */
package com.ixralor.multileagues.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixralor.multileagues.model.Standing;
import com.ixralor.multileagues.widget.textview.TextViewRobotoRegular;

import java.util.ArrayList;

import mmt.bnfootball.net.R;

/**
 * One timeline row per Standing (a match event: its team, minute, player and event code).
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {

    /**
     * Must be non-null by the time the RecyclerView calls getItemCount(); the constructor stores
     * whatever list it is given.
     */
    private ArrayList<Standing> events = null;
    /**
     * The team id whose events are drawn in the team1 column.
     */
    private String teamId;

    public TimelineAdapter(Context context, ArrayList<Standing> events, String teamId, String teamName) {
        this.events = events;
        this.teamId = teamId;
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        // The RecyclerView asks only for positions below events.size(), so this read stays in
        // range.
        Standing event = events.get(position);
        // Position 0 takes the start image even when the list holds a single event, so a one-row
        // timeline shows only the start image. The end image goes on the last row of a list with
        // two or more events.
        if (position == 0) {
            holder.timelineIcon.setImageResource(R.mipmap.timline_start);
        } else if (position == events.size() - 1) {
            holder.timelineIcon.setImageResource(R.mipmap.timline_end);
        } else {
            holder.timelineIcon.setImageResource(R.mipmap.timline_middle);
        }

        // An event goes in the left column only when getTeamId() equals teamId. Every other value,
        // including blank, goes right. Both columns are set on every bind because holders are
        // recycled, and INVISIBLE keeps the hidden side's space so the columns stay aligned.
        if (event.getTeamId().equals(teamId)) {
            holder.team1EventIcon.setVisibility(View.VISIBLE);
            holder.team1Time.setVisibility(View.VISIBLE);
            holder.team1Player.setVisibility(View.VISIBLE);
            holder.team2EventIcon.setVisibility(View.INVISIBLE);
            holder.team2Time.setVisibility(View.INVISIBLE);
            holder.team2Player.setVisibility(View.INVISIBLE);
            // The minute gets an apostrophe appended, so 45 becomes "45'".
            holder.team1Time.setText(event.getMinute() + "'");
            holder.team1Player.setText(event.getPlayer());
            // Codes 1 to 5 choose the same icons on both sides, while 6 and 7 use side-specific
            // drawables. A code outside 1 to 7 sets no image, so a recycled view keeps the icon
            // from its previous event.
            switch (event.getEventCode()) {
                case 1:
                    holder.team1EventIcon.setImageResource(R.mipmap.football1);
                    break;
                case 2:
                    holder.team1EventIcon.setImageResource(R.mipmap.red_card);
                    break;
                case 3:
                    holder.team1EventIcon.setImageResource(R.mipmap.yellow);
                    break;
                case 4:
                    holder.team1EventIcon.setImageResource(R.mipmap.ic_own_goal);
                    break;
                case 5:
                    holder.team1EventIcon.setImageResource(R.mipmap.penalty);
                    break;
                case 6:
                    holder.team1EventIcon.setImageResource(R.drawable.ic_in_teama);
                    break;
                case 7:
                    holder.team1EventIcon.setImageResource(R.drawable.ic_out_teama);
                    break;
            }
        } else {
            // Mirrors the left branch for the team2 column, showing team2 views and hiding team1
            // views.
            holder.team2EventIcon.setVisibility(View.VISIBLE);
            holder.team2Time.setVisibility(View.VISIBLE);
            holder.team2Player.setVisibility(View.VISIBLE);
            holder.team1EventIcon.setVisibility(View.INVISIBLE);
            holder.team1Time.setVisibility(View.INVISIBLE);
            holder.team1Player.setVisibility(View.INVISIBLE);
            holder.team2Time.setText(event.getMinute() + "'");
            holder.team2Player.setText(event.getPlayer());
            switch (event.getEventCode()) {
                case 1:
                    holder.team2EventIcon.setImageResource(R.mipmap.football1);
                    break;
                case 2:
                    holder.team2EventIcon.setImageResource(R.mipmap.red_card);
                    break;
                case 3:
                    holder.team2EventIcon.setImageResource(R.mipmap.yellow);
                    break;
                case 4:
                    holder.team2EventIcon.setImageResource(R.mipmap.ic_own_goal);
                    break;
                case 5:
                    holder.team2EventIcon.setImageResource(R.mipmap.penalty);
                    break;
                case 6:
                    // Codes 6 and 7 use the team-b drawables here, matching the team-a ones used
                    // on the left.
                    holder.team2EventIcon.setImageResource(R.drawable.ic_in_teamb);
                    break;
                case 7:
                    holder.team2EventIcon.setImageResource(R.drawable.ic_out_teamb);
                    break;
            }
        }
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView adds the row itself while the
        // parent still supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .custom_timeline_item, parent, false);
        TimelineViewHolder viewHolder = new TimelineViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Throws if the list given to the constructor was null.
        return events.size();
    }

    public class TimelineViewHolder extends RecyclerView.ViewHolder {

        private ImageView timelineIcon;
        private ImageView team1EventIcon;
        private ImageView team2EventIcon;
        private TextViewRobotoRegular team1Time;
        private TextViewRobotoRegular team2Time;
        private TextViewRobotoRegular team1Player;
        private TextViewRobotoRegular team2Player;

        /**
         * Looks up each child view once, so binds need no repeated findViewById calls.
         */
        public TimelineViewHolder(View view) {
            super(view);
            timelineIcon = view.findViewById(R.id.imgTimelineItem);
            team1EventIcon = view.findViewById(R.id.imgEventTeam1);
            team2EventIcon = view.findViewById(R.id.imgEventTeam2);
            team1Time = view.findViewById(R.id.txtTimeTeam1);
            team2Time = view.findViewById(R.id.txtTimeTeam2);
            team1Player = view.findViewById(R.id.txtPlayerTeam1);
            team2Player = view.findViewById(R.id.txtPlayerTeam2);
        }
    }
}
