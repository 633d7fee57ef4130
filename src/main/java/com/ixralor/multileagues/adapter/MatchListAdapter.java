/*
 * Feeds a list widget with one row per match and reuses row views through a holder stored on each
 * view's tag. Each getView call first sorts the shared match list by kickoff, then takes the match
 * at that position and fills in team names, logos, scores, penalties, a status label and a date.
 * The status text and the color of the time and date labels are chosen from getMinute() first and
 * getMatchStatus() second. Only upcoming matches get a clickable bell, which hands the match to
 * the MatchCallback set through setClickListener. Logos load asynchronously with Glide into the
 * two flag views.
 */
package com.ixralor.multileagues.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixralor.multileagues.callback.MatchCallback;
import com.ixralor.multileagues.data.HttpClient;
import com.ixralor.multileagues.imagecache.ImageLoader;
import com.ixralor.multileagues.util.DateUtils;
import com.ixralor.multileagues.util.DimenUtils;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.widget.textview.TextViewRobotoBold;
import com.ixralor.multileagues.widget.textview.TextViewRobotoRegular;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import mmt.bnfootball.net.R;

/**
 * Binds one match row. getMatchStatus() is a status code: "0" shows the kickoff time, "1" shows live and
 * "2" shows finished. A getMinute() of Postponed, Cancelled or Abandoned takes precedence over
 * all three codes.
 */
public class MatchListAdapter extends BaseAdapter {
    /**
     * The caller's list, held by reference. getView sorts it in place, so after the first bind,
     * positions and getItem follow kickoff order.
     */
    private ArrayList<MatchDetails> matches;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Taken from the parent of the first inflated row and used as the Glide context. It stays null
     * until some row has been inflated.
     */
    private Context context;
    /**
     * Recreated on every getView and read only for hasReminder in the upcoming-match branch.
     */
    private HttpClient notificationStore;
    private ImageLoader imageLoader;
     /**
      * Receives onMatchLoaded when the bell area of an upcoming match is tapped. It must be set
      * before such a tap, because the listener calls it without a null check.
      */
     private MatchCallback clickListener;

    public void setClickListener(MatchCallback  clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Keeps the list by reference and gets the inflater from the activity. The image loader field
     * is built one second later on the looper of the thread that ran the constructor, so the field
     * is null during that first second.
     */
    public MatchListAdapter(Activity activity, ArrayList<MatchDetails> matches) {
        this.matches = matches;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        new Handler().postDelayed(new Runnable() {
            public void run() {

                imageLoader = new ImageLoader(MatchListAdapter.this.activity.getApplicationContext());

            }
        }, 1000);
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public Object getItem(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the match id parsed as a long. A null id, or one that is not a plain
        // decimal number, throws NumberFormatException.
        return Long.parseLong(matches.get(position).getMatchId());
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final MatchViewHolder holder;

        // A new row is inflated without a parent and its views are cached in a holder on the tag,
        // so later binds of a recycled row skip the findViewById lookups.
        if (convertView == null) {
            holder = new MatchViewHolder();
            convertView = inflater.inflate(R.layout.item_match_new, null);
            holder.homeScore = convertView.findViewById(R.id.lbl_home_score);
            holder.awayScore = convertView.findViewById(R.id.lbl_away_score);
            holder.flagTeam1 = convertView.findViewById(R.id.flagteam1);
            holder.flagTeam2 = convertView.findViewById(R.id.flagteam2);
            holder.dotLabel = convertView.findViewById(R.id.tv_two_dot);
            holder.dateLabel = convertView.findViewById(R.id.lbl_date_match);
            holder.team1Name = convertView.findViewById(R.id.lbl_name_team1);
            // Selecting the name view lets a marquee ellipsize, if the layout sets one, scroll
            // long names.
            holder.team1Name.setSelected(true);
            holder.team2Name = convertView.findViewById(R.id.lbl_name_team2);
            holder.team2Name.setSelected(true);
            holder.timeLabel = convertView.findViewById(R.id.lbl_time_match);
            holder.vsLabel = convertView.findViewById(R.id.lbl_vs);
            holder.bellIcon = convertView.findViewById(R.id.iv_notification);
            holder.notificationContainer = convertView.findViewById(R.id.ll_iv_notification);

            holder.homePenaltyLabel = convertView.findViewById(R.id.tv_home_pen);
            holder.awayPenaltyLabel = convertView.findViewById(R.id.tv_away_pen);

            convertView.setTag(holder);
            context = viewGroup.getContext();

        } else {
            holder = (MatchViewHolder) convertView.getTag();
        }

        // Sorts the shared list in place by getKickoffTime() on every bind, before the match is
        // picked. Position therefore indexes kickoff order, and the caller's list is reordered as
        // well.
        Collections.sort(matches, new Comparator<MatchDetails>() {
            public int compare(MatchDetails m1, MatchDetails m2) {
                // Note: Ensure that none of the objects being compared are Null!
                return m1.getKickoffTime().compareTo(m2.getKickoffTime());
            }
        });
        notificationStore = new HttpClient();
        final MatchDetails match = matches.get(position);
        // A null entry leaves the returned row unchanged, so it still shows whatever a recycled
        // view last held.
        if (match != null) {
            // Defaults: primary text color and "?" scores, kept when no status branch below
            // applies. The penalty texts start empty so that a recycled row loses any old
            // penalties.
            int color = activity.getResources().getColor(R.color.textColorPrimary);
            int bellIconTint = activity.getResources().getColor(R.color.tranparent);

            String home = "?";
            String away = "?";
            String pen_hoVal = "";
            String pen_awVal = "";
            // Scores come from getHomeGoals()/getAwayGoals() only for codes "1" and "2". Any other code
            // shows "?".
            if (match.getMatchStatus().equals("1") || match.getMatchStatus().equals("2")) {
                home = match.getHomeGoals();
                away = match.getAwayGoals();
            }
            if (match.getMatchStatus().equals("2")) {

                // A penalty is shown only when the value is non-null, not blank and not the
                // literal "null". It is wrapped untrimmed, so "4" becomes "(4)" and " 4" becomes
                // "( 4)".
                String home_pen = (match.getHomePenalties() != null && !match.getHomePenalties().trim().isEmpty() && match.getHomePenalties().trim().length() != 0 && !match.getHomePenalties().equals("null") && !match.getHomePenalties().trim().equals("")) ? "(" + match.getHomePenalties() + ")" : "";
                String away_pen = (match.getAwayPenalties() != null && !match.getAwayPenalties().trim().isEmpty() && match.getAwayPenalties().trim().length() != 0 && !match.getAwayPenalties().equals("null") && !match.getAwayPenalties().trim().equals("")) ? "(" + match.getAwayPenalties() + ")" : "";
                pen_hoVal = home_pen;
                pen_awVal = away_pen;


            }

            // A null team name reads as "null" here, so both badges still load.
            try {

                String homeBadgeName = String.valueOf(match.getHomeTeamName()).replaceAll(" ", "%20").toLowerCase();
                String home_Logo_Url = match.getHomeLogo();
                String awayBadgeName = String.valueOf(match.getAwayTeamName()).replaceAll(" ", "%20").toLowerCase();
                String away_Logo_Url = match.getAwayLogo();

                try {
                    ImageLoader imageLoader = new ImageLoader(activity.getApplicationContext());
                    // Glide loads each logo URL asynchronously into its flag view. An exception
                    // thrown while starting either load shows a refresh toast instead of ending
                    // the bind.
                    Glide.with(context.getApplicationContext())
                            .load(home_Logo_Url)
                            .into(holder.flagTeam1);
                    Glide.with(context.getApplicationContext())
                            .load(away_Logo_Url)
                            .into(holder.flagTeam2);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Network is unavailable right now please refresh", Toast.LENGTH_SHORT).show();

                }


            } catch (NullPointerException nullpointer) {
                nullpointer.printStackTrace();
                Toast.makeText(activity, "Network is unavailable right now please refresh", Toast.LENGTH_SHORT).show();
            }

            holder.team1Name.setText(match.getHomeTeamName());

            holder.team2Name.setText(match.getAwayTeamName());
            holder.team1Name.setSelected(true);
            holder.team2Name.setSelected(true);
            // These scores can be overwritten below: by "-" for postponed, cancelled or abandoned
            // matches, and by the kickoff hour and minute for code "0".
            holder.homeScore.setText(home);
            holder.awayScore.setText(away);
            holder.homePenaltyLabel.setText(pen_hoVal);
            holder.awayPenaltyLabel.setText(pen_awVal);


            // A recycled row drops the bell listener of the match it showed; only code "0" sets one.
            holder.notificationContainer.setOnClickListener(null);
            // The getMinute() checks are trimmed and case-insensitive, so " postponed" also
            // matches. A null getMinute() throws NullPointerException here.
            if (match.getMinute().trim().equalsIgnoreCase("Postponed")) {
                color = activity.getResources().getColor(R.color.red);
                holder.timeLabel.setText("Postponed");
                holder.homeScore.setText("-");
                holder.awayScore.setText("-");

            } else if (match.getMinute().trim().equalsIgnoreCase("Cancelled")) {
                holder.timeLabel.setText("Cancelled ");
                holder.homeScore.setText("-");
                holder.awayScore.setText("-");

                color = activity.getResources().getColor(R.color.red);

            } else if (match.getMinute().trim().equalsIgnoreCase("Abandoned")) {

                holder.timeLabel.setText("Abandoned ");
                holder.homeScore.setText("-");
                holder.awayScore.setText("-");
                color = activity.getResources().getColor(R.color.red);

            } else if (match.getMatchStatus().equals("0")) {

                try {
                    // Reads whether a reminder is stored for this match id. The result only
                    // chooses between the red bell and the plain bell drawable.
                    boolean isSet = notificationStore.hasReminder(match.getMatchId(), activity);

                    // getKickoffTime() is used as the kickoff timestamp. "HH:mm" yields e.g.
                    // "19:45", which is split into "19" and "45" for the two score views.
                    String time = DateUtils.formatTimestamp(match.getKickoffTime(), "HH:mm");
                    String day = DateUtils.formatTimestamp(match.getKickoffTime(), "EEEE");
                    bellIconTint = activity.getResources().getColor(R.color.tranparent);


                    // The substring calls need time to be at least five characters long. With
                    // "HH:mm", index 2 holds the colon, which is skipped.
                    holder.homeScore.setText(time.substring(0, 2));
                    holder.awayScore.setText(time.substring(3, 5));

                    if (isSet) {
                        holder.bellIcon.setImageResource(R.drawable.ic_red_bell);
                    } else {
                        holder.bellIcon.setImageResource(R.drawable.ic_bg_bell);

                    }
                    // Upcoming rows get a 13 dp bell, while live and finished rows use a 10 dp
                    // circle, so each branch sets the size it needs on a recycled row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(activity, 13.0f), DimenUtils.dpToPx(activity, 13.0f));
                    holder.bellIcon.setLayoutParams(layoutParams);

                    // The listener captures this bind's match, so a tap reports the match shown
                    // now, not one the row displayed earlier.
                    holder.notificationContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            clickListener.onMatchLoaded(match);
                        }
                    });
                    // The time label shows the weekday name produced by the "EEEE" pattern. The
                    // dot becomes " : " so the two score views read as a clock.
                    holder.timeLabel.setText(day);
                    holder.dotLabel.setText(" : ");

                    color = activity.getResources().getColor(R.color.blue);

                } catch (NumberFormatException e) {

                    e.printStackTrace();
                } catch (Resources.NotFoundException ex) {

                    ex.printStackTrace();
                }

            } else if (match.getMatchStatus().equals("1")) {

                try {
                    // Live and finished rows put " - " between the scores, which restores it on a
                    // row that earlier showed a kickoff time.
                    holder.dotLabel.setText(" - ");
                    String live = viewGroup.getContext().getString(R.string.live);
                    // With getMinute() "67", this appends ", 67'" to the live string.
                    live = live + ", " + match.getMinute() + "'";
                    holder.timeLabel.setText(live);
                    color = activity.getResources().getColor(R.color.text_color_green_item_match);
                    bellIconTint = activity.getResources().getColor(R.color.background_lable_live);
                    // A green 10 dp circle replaces the bell. No click listener is attached,
                    // because it was cleared above.
                    holder.bellIcon.setImageResource(R.drawable.ic_green_circle);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(activity, 10.0f), DimenUtils.dpToPx(activity, 10.0f));
                    holder.bellIcon.setLayoutParams(layoutParams);
                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }

            } else if (match.getMatchStatus().equals("2")) {

                try {
                    holder.dotLabel.setText(" - ");


                    // Finished rows show the finish string in black, with a gray 10 dp circle.
                    String finish = viewGroup.getContext().getString(R.string.finish);
                    holder.timeLabel.setText(finish);
                    color = activity.getResources().getColor(R.color.black);
                    bellIconTint = activity.getResources().getColor(R.color.tranparent);
                    holder.bellIcon.setImageResource(R.drawable.ic_gray_circle);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(activity, 10.0f), DimenUtils.dpToPx(activity, 10.0f));
                    holder.bellIcon.setLayoutParams(layoutParams);
                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }

            }
            // Applies the chosen color: red for the getMinute() cases, blue for upcoming, green
            // for live, black for finished, and primary otherwise. The date label below gets the
            // same color.
            holder.timeLabel.setTextColor(color);

            // The date label formats the kickoff with the "dd - MMM" pattern, whatever the status.
            holder.dateLabel.setText(DateUtils.formatTimestamp(match.getKickoffTime(), "dd - MMM"));
            holder.dateLabel.setTextColor(color);
            holder.vsLabel.setText(match.getVenue());
            holder.vsLabel.setSelected(true);

        }
        return convertView;
    }

    /**
     * Holds the views of one inflated row. It is stored on that row's tag and reused whenever the
     * row is recycled.
     */
    class MatchViewHolder {
        private TextViewRobotoBold homeScore;
        private TextViewRobotoBold awayScore;
        private TextView dotLabel;
        private ImageView flagTeam1;
        private ImageView flagTeam2;
        private TextViewRobotoRegular team1Name;
        private TextViewRobotoRegular team2Name;
        private TextViewRobotoRegular dateLabel;
        private TextViewRobotoRegular timeLabel;
        private TextView vsLabel;
        private ImageView bellIcon;
        private TextViewRobotoRegular homePenaltyLabel;
        private TextViewRobotoRegular awayPenaltyLabel;
        private LinearLayout notificationContainer;
    }
}
