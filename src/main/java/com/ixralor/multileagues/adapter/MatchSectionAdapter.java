/*
 * Feeds a sticky-header list of matches grouped by league. The constructor works out where each
 * run of equal league ids starts and which league id sits at each start, and the SectionIndexer
 * methods answer from those two arrays. getHeaderId() and getHeaderView() give each league run a
 * header whose name comes from AppConfig.competitions in the saved language. getView() fills one
 * recycled match row, choosing scores, penalties, labels, colour and bell from the match status
 * and its minute text. A tap on the bell of a status "0" row is passed to the MatchCallback set
 * through setOnMatchClickListener().
 */
package com.ixralor.multileagues.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixralor.multileagues.callback.MatchCallback;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.data.HttpClient;
import com.ixralor.multileagues.imagecache.ImageLoader;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.sticky.StickyHeaderAdapter;
import com.ixralor.multileagues.util.DateUtils;
import com.ixralor.multileagues.util.DimenUtils;
import com.ixralor.multileagues.widget.textview.TextViewRobotoBold;
import com.ixralor.multileagues.widget.textview.TextViewRobotoRegular;

import java.util.ArrayList;
import java.util.Locale;

import mmt.bnfootball.net.R;

public class MatchSectionAdapter extends BaseAdapter implements StickyHeaderAdapter,
        SectionIndexer {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<MatchDetails> matches;
    /**
     * Index of the first match in each run of equal getPosition() values. It is built once in the
     * constructor, so later changes to the list do not update it.
     */
    private int[] sectionStarts;
    /**
     * League id of the match at each section start, in the same order as sectionStarts.
     */
    private Integer[] sectionLabels;
    /**
     * Replaced with a new instance on every getView() call and used for the reminder lookup.
     */
    private HttpClient notifier;
    /**
     * Taken from the list's parent when a row is first inflated, then used for the Glide loads in
     * every later row.
     */
    private Context context;
    private MatchCallback matchClickListener;

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_league_header, parent, false);
            holder.headerText = convertView.findViewById(R.id.lblHeader);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // The league id is turned into a string because competition ids are compared as strings.
        String league_id = matches.get(position).getPosition() + "";

        // The search starts at index 1, so the first competition is never compared. When no id
        // matches, the header keeps whatever text it had.
        for (int i = 1; i < AppConfig.competitions.size(); i++) {
            if (league_id.equals(AppConfig.competitions.get(i).getId())) {
                // An empty or "en" language shows the English name, and zh, de, es, fr and it each
                // pick their own name. Any other code sets no text, so a recycled header keeps its
                // previous label.
                if (!AppConfig.preferenceHelper.getString("language").isEmpty() && !AppConfig.preferenceHelper.getString("language").equals("en")) {
                    if (AppConfig.preferenceHelper.getString("language").equals("zh")) {
                        holder.headerText.setText(AppConfig.competitions.get(i).getNameZh());
                    } else if (AppConfig.preferenceHelper.getString("language").equals("de")) {
                        holder.headerText.setText(AppConfig.competitions.get(i).getNameDe());
                    } else if (AppConfig.preferenceHelper.getString("language").equals("es")) {
                        holder.headerText.setText(AppConfig.competitions.get(i).getNameEs());
                    } else if (AppConfig.preferenceHelper.getString("language").equals("fr")) {
                        holder.headerText.setText(AppConfig.competitions.get(i).getNameFr());
                    } else if (AppConfig.preferenceHelper.getString("language").equals("it")) {
                        holder.headerText.setText(AppConfig.competitions.get(i).getNameIt());
                    }

                } else {
                    holder.headerText.setText(AppConfig.competitions.get(i).getNameEn());
                }

                // Stops at the first competition with the same id.
                break;

            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // matches are grouped under one header per league id
        return matches.get(position).getPosition();
    }

    public MatchSectionAdapter(Activity activity, ArrayList<MatchDetails> matches) {
        super();
        this.activity = activity;
        this.matches = matches;
        this.inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        ImageLoader imageLoader = new ImageLoader(activity.getApplicationContext());
        // The labels are read from the section starts, so the starts must be built first.
        this.sectionStarts = buildSectionStarts();
        this.sectionLabels = buildSectionLabels();
    }

    /**
     * Requires a non-empty list, since the first match's league id is read before the loop. Each
     * index whose id differs from the previous row's id starts a new section, so ids 5, 5, 7, 7,
     * 7, 5 give starts 0, 2, 5. A league that comes back later gets a second section.
     */
    private int[] buildSectionStarts() {
        ArrayList<Integer> starts = new ArrayList<>();
        int currentLeague = matches.get(0).getPosition();
        starts.add(0);
        for(int i = 1; i < matches.size(); i++) {
            if(matches.get(i).getPosition() != currentLeague) {
                currentLeague = matches.get(i).getPosition();
                starts.add(i);
            }
        }
        // Converted into a plain int array, which the section lookups below index directly.
        int[] starts_ = new int[starts.size()];
        for(int i = 0; i < starts.size(); ++i)
            starts_[i] = starts.get(i);
        return starts_;
    }

    /**
     * The callback receives the match whose bell was tapped; rows of other statuses never call it.
     */
    public void setOnMatchClickListener(MatchCallback matchCallback) {
        this.matchClickListener = matchCallback;
    }

    @Override
    public int getCount() {
        // Returns 0 instead of throwing when reading the size fails, as with a null list.
        try {
            return this.matches.size();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the MatchDetails stored at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // This guards the index below. buildSectionStarts() always adds index 0, so after
        // construction the array has at least one entry.
        if(this.sectionStarts.length == 0)
            return 0;
        // Out-of-range sections are clamped. With starts 0, 2, 5, section 9 becomes index 2 and
        // returns 5, and section -1 returns 0.
        if(section >= this.sectionStarts.length) {
            section =  this.sectionStarts.length-1;
        } else if (section < 0) {
            section = 0;
        }
        return this.sectionStarts[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section just before the first start that lies past the position. With starts
        // 0, 2, 5, position 3 stops at index 2 and returns 1. Position 6 runs off the end and
        // returns 2, and a negative position returns -1.
        for(int i = 0; i < this.sectionStarts.length; i++) {
            if(position < this.sectionStarts[i]) {
                return i - 1;
            }
        }
        return this.sectionStarts.length-1;
    }

    @Override
    public Object[] getSections() {
        // Returns the league ids as section labels, the same array on every call.
        return this.sectionLabels;
    }

    private Integer[] buildSectionLabels() {
        Integer[] labels = new Integer[this.sectionStarts.length];
        for(int i = 0; i < this.sectionStarts.length; i++) {
            // With league ids 5, 5, 7, 7, 7, 5 the labels are 5, 7, 5.
            labels[i] = matches.get(this.sectionStarts[i]).getPosition();
        }
        return labels;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MatchHolder holder;
        if (convertView == null) {
            holder = new MatchHolder();
            // Inflated with a null parent, so the layout parameters of the row's root in the XML
            // are not applied.
            convertView = inflater.inflate(R.layout.item_match_new, null);
            holder.homeFlag = convertView.findViewById(R.id.flagteam1);
            holder.awayFlag = convertView.findViewById(R.id.flagteam2);
            holder.homeScore = convertView.findViewById(R.id.lbl_home_score);
            holder.awayScore = convertView.findViewById(R.id.lbl_away_score);
            holder.dateLabel = convertView.findViewById(R.id.lbl_date_match);
            holder.homeTeamName = convertView.findViewById(R.id.lbl_name_team1);
            holder.homeTeamName.setSelected(true);
            holder.dashLabel = convertView.findViewById(R.id.tv_two_dot);
            holder.awayTeamName = convertView.findViewById(R.id.lbl_name_team2);
            holder.awayTeamName.setSelected(true);
            holder.timeLabel = convertView.findViewById(R.id.lbl_time_match);
            holder.vsLabel = convertView.findViewById(R.id.lbl_vs);
            holder.notificationIcon = convertView.findViewById(R.id.iv_notification);
            holder.notificationContainer =
                    convertView.findViewById(R.id.ll_iv_notification);
            holder.homePenalty = convertView.findViewById(R.id.tv_home_pen);
            holder.awayPenalty = convertView.findViewById(R.id.tv_away_pen);
            convertView.setTag(holder);
            context = parent.getContext();
        } else {
            holder = (MatchHolder) convertView.getTag();
        }
        // Penalty texts default to empty and are filled only for status "2".
        String homePen ="", awayPen="";
        final MatchDetails match = matches.get(position);
        // A null entry leaves the recycled row showing the previous match.
        if (match != null) {
            int color = activity.getResources().getColor(R.color.black);
            int bellIconTint = activity.getResources().getColor(R.color.tranparent);

            String homeScore, awayScore;

            // Scores are shown only for status "1" or "2", where getHomeGoals() and getAwayGoals() hold
            // the home and away values. Any other status shows "?".
            if (match.getMatchStatus().equals("1") || match.getMatchStatus().equals("2")) {
                homeScore = match.getHomeGoals();
                awayScore = match.getAwayGoals();
            } else {
                homeScore = "?";
                awayScore = "?";
            }

            // Each side's penalty value is shown in brackets only when it is non-null, not blank
            // and not the text "null", so "4" becomes "(4)".
            if (match.getMatchStatus().equals("2"))
            {
                if (match.getHomePenalties()!= null && !match.getHomePenalties().trim().isEmpty() && match.getHomePenalties().trim().length() != 0 && !match.getHomePenalties().equals("null")
                        && !match.getHomePenalties().trim().equals("")) {
                    homePen = "(" + match.getHomePenalties() + ")";
                }
                else
                {
                    homePen = "";
                }

            if (match.getAwayPenalties()!= null && !match.getAwayPenalties().trim().isEmpty() && match.getAwayPenalties().trim().length() != 0 && !match.getAwayPenalties().equals("null")
                        && !match.getAwayPenalties().trim().equals("")) {
                    awayPen = "(" + match.getAwayPenalties() + ")";
                }
            else
                {
                    awayPen = "";
                }
            }
            else
            {
                homePen = "";
                awayPen = "";
            }

            // A team name equal to "null" in any letter case shows as blank. getHomeTeamName()
            // itself must be non-null because it is uppercased.
            if (match.getHomeTeamName().toUpperCase(Locale.US).equals("NULL")) {
                holder.homeTeamName.setText("");
            }
            else {
                holder.homeTeamName.setText(match.getHomeTeamName());
            }
            if (match.getAwayTeamName().toUpperCase(Locale.US).equals("NULL")) {
                holder.awayTeamName.setText("");
            }
            else {
                holder.awayTeamName.setText(match.getAwayTeamName());
            }
            // The badge key is the team name with each space replaced by %20, then lowercased, so
            // "New Town" becomes "new%20town".
            String home_flag = match.getHomeTeamName().replaceAll(" ", "%20").toLowerCase(Locale.US);
            // Logos must be non-null, since equals is called on them below.
            String home_flag_sec = match.getHomeLogo();
            String away_flag = match.getAwayTeamName().replaceAll(" ", "%20").toLowerCase(Locale.US);
            String away_flag_sec = match.getAwayLogo();

            Log.e("flagssimmm",home_flag_sec+"///"+away_flag_sec+"///"+match.getHomeTeamName());

            // An empty home or away logo URL falls back to the name-based badge URL. Otherwise
            // that value is used as the URL.
            if (home_flag_sec.equals("")) {
                Glide.with(context.getApplicationContext()).load("https://api.example/multileagues/backend/web/upload/badges/" + home_flag + ".png").into(holder.homeFlag);
            }
            else {
                Glide.with(context.getApplicationContext()).load(home_flag_sec).into(holder.homeFlag);
            }

            if (away_flag_sec.equals("")) {
                Glide.with(context.getApplicationContext()).load("https://api.example/multileagues/backend/web/upload/badges/" + away_flag + ".png").into(holder.awayFlag);
            }
            else {
                Glide.with(context.getApplicationContext()).load(away_flag_sec).into(holder.awayFlag);
            }

            holder.homeTeamName.setSelected(true);
            holder.awayTeamName.setSelected(true);
            holder.homeScore.setText(homeScore);
            holder.awayScore.setText(awayScore);
            holder.homePenalty.setText(homePen);
            holder.awayPenalty.setText(awayPen);
            // The reminder check for status "0" rows goes through this instance.
            notifier = new HttpClient();

            // A recycled row drops the bell listener of the match it showed; only status "0" sets one.
            holder.notificationContainer.setOnClickListener(null);
            // The minute text is checked first, trimmed and ignoring case, so "postponed",
            // "cancelled" or "abandoned" overrides the status. Both scores become "-" and the
            // colour turns red.
            if (match.getMinute().trim().equalsIgnoreCase("Postponed")){
                color = activity.getResources().getColor(R.color.red);
                holder.timeLabel.setText("Postponed");
                holder.homeScore.setText("-");
                holder.awayScore.setText("-");

            }
            else if (match.getMinute().trim().equalsIgnoreCase("Cancelled")){
                color = activity.getResources().getColor(R.color.red);
                holder.timeLabel.setText("Postponed");
                holder.homeScore.setText("-");
                holder.awayScore.setText("-");

            }

            else if (match.getMinute().trim().equalsIgnoreCase("Abandoned")){
                holder.timeLabel.setText("Postponed");
                holder.homeScore.setText("-");
                holder.awayScore.setText("-");
                color = activity.getResources().getColor(R.color.red);

            }
            else if (match.getMatchStatus().equals("0")) {
                // Status "0" shows the weekday name and splits the kickoff time across the score
                // fields. "19:45" puts "19" to the left and "45" to the right of " : ", so the
                // formatted time needs at least five characters.
                String day = DateUtils.formatTimestamp(
                        match.getKickoffTime(), "EEEE");
                holder.timeLabel.setText(day);
                // The bell image depends on whether a reminder is stored for this match id.
                boolean isReg = notifier.hasReminder(match.getMatchId(), activity);
                String time = DateUtils.formatTimestamp(match.getKickoffTime(), "HH:mm");
                color = activity.getResources().getColor(R.color.black);
                bellIconTint = activity.getResources().getColor(R.color.tranparent);
                holder.homeScore.setText(time.substring(0, 2));
                holder.awayScore.setText(time.substring(3, 5));
                holder.dashLabel.setText(" : ");


                if (isReg) {
                    holder.notificationIcon.setImageResource(R.drawable.ic_red_bell);
                } else {
                    holder.notificationIcon.setImageResource(R.drawable.ic_bg_bell);
                }
                // The icon size is set on each bind because status "1" and "2" rows use 10 dp and
                // a recycled view keeps its last size.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(DimenUtils.dpToPx(activity, 13),
                                DimenUtils.dpToPx(activity, 13));
                holder.notificationIcon.setLayoutParams(params);
                holder.notificationContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setOnMatchClickListener() must have been called before a bell is tapped.
                        matchClickListener.onMatchLoaded(match);
                    }
                });
            } else if (match.getMatchStatus().equals("1")) {
                // Shows the live text followed by the minute taken from getMinute(), e.g. "…,
                // 63'".
                String time = parent.getContext().getString(R.string.live) + ", "+match.getMinute() +"'";
                holder.timeLabel.setText(time);
                color = activity.getResources().getColor(R.color.text_color_green_item_match);
                holder.notificationIcon.setImageResource(R.drawable.ic_green_circle);
                holder.dashLabel.setText(" - ");
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(DimenUtils.dpToPx(activity, 10),
                                DimenUtils.dpToPx(activity, 10));
                holder.notificationIcon.setLayoutParams(params);
            } else if (match.getMatchStatus().equals("2")) {
                holder.dashLabel.setText(" - ");
                String time = parent.getContext().getString(R.string.finish);
                holder.timeLabel.setText(time);
                color = activity.getResources().getColor(R.color.textColorPrimary);
                holder.notificationIcon.setImageResource(R.drawable.ic_gray_circle);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(DimenUtils.dpToPx(activity, 10),
                                DimenUtils.dpToPx(activity, 10));
                holder.notificationIcon.setLayoutParams(params);
            }

            // The colour chosen above is applied to both the time label and the date label. Rows
            // with none of the three minute texts and a status other than "0", "1" or "2" keep
            // black.
            holder.timeLabel.setTextColor(color);
            // The date is shown as day, dash, short month, for example "07 - Mar".
            holder.dateLabel.setText(DateUtils.formatTimestamp(match.getKickoffTime(), "dd - MMM"));
            holder.dateLabel.setTextColor(color);
            // The venue text goes into the label held as vsLabel.
            holder.vsLabel.setText(match.getVenue());
            holder.vsLabel.setSelected(true);
        }
        return convertView;
    }

    /**
     * Holds the row's child views so getView() looks them up only when a row is first inflated.
     */
    public class MatchHolder {

        private ImageView homeFlag;
        private ImageView awayFlag;
        private ImageView notificationIcon;
        private LinearLayout notificationContainer;
        private TextView vsLabel;
        private TextView dashLabel;
        private TextViewRobotoRegular dateLabel;
        private TextViewRobotoRegular timeLabel;
        private TextViewRobotoRegular homeTeamName;
        private TextViewRobotoRegular awayTeamName;
        private TextViewRobotoRegular homePenalty;
        private TextViewRobotoRegular awayPenalty;
        private TextViewRobotoBold homeScore;
        private TextViewRobotoBold awayScore;

    }

    /**
     * Holds the header's title view for reuse by getHeaderView().
     */
    class HeaderHolder {
        TextView headerText;
    }
}
