/*
 * Lays out a match lineup as rows that pair the home player and the away player at the same index,
 * using one item_lineups_firstteam layout per row. The row count comes from the home list. The
 * away side is read at the same position and blanked where the away list has no entry. The pair
 * being drawn is kept in two fields that getView overwrites on each call.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixralor.multileagues.model.Credentials;
import com.ixralor.multileagues.widget.textview.TextViewRobotoRegular;

import java.util.ArrayList;
import java.util.Locale;

import mmt.bnfootball.net.R;

/**
 * Adapter to initialize the list of lineups
 *
 */
public class LineupAdapter extends BaseAdapter {

    /**
     * Both fields are reassigned in getView for each row drawn. They hold the last row rendered,
     * not a selection.
     */
    private Credentials awayPlayer;
    private Credentials homePlayer;
    private ArrayList<Credentials> homePlayers;
    private ArrayList<Credentials> awayPlayers;

    private LayoutInflater inflater;

    public LineupAdapter(Activity activity, ArrayList<Credentials> homePlayerList, ArrayList<Credentials> awayPlayerList) {
        this.homePlayers = homePlayerList;
        this.awayPlayers = awayPlayerList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Row count follows the home list only; when the away list is shorter, the extra rows
        // leave the away side blank.
        return homePlayers.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so callers work with positions only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        LineupViewHolder holder;
        if (convertView == null) {
            holder = new LineupViewHolder();

            view = inflater.inflate(R.layout.item_lineups_firstteam, null);

            holder.awayName = view.findViewById(R.id.lbl_player_name_firstteam_away);
            // Name labels are marked selected so a long name can marquee.
            holder.awayName.setSelected(true);
            holder.homeName = view.findViewById(R.id.lbl_player_name_firstteam_home);
            holder.homeName.setSelected(true);
            holder.awayNumber = view.findViewById(R.id.lbl_player_number_firstteam_away);
            holder.homeNumber = view.findViewById(R.id.lbl_player_number_firstteam_home);
            holder.awayPosition = view.findViewById(R.id.lbl_player_pos_firstteam_away);
            holder.homePosition = view.findViewById(R.id.lbl_player_pos_firstteam_home);

            holder.container = view.findViewById(R.id.liner);


            view.setTag(holder);
        } else {
            // A recycled row reuses the holder stored in its tag instead of looking the views up
            // again.
            holder = (LineupViewHolder) convertView.getTag();
        }
        try {
            // The bound check keeps a shorter away list from throwing. With 11 home and 10 away
            // players, position 10 yields null, and the away labels are cleared below.
            awayPlayer = position < awayPlayers.size() ? awayPlayers.get(position) : null;
            // If this get throws, the catch only logs. homePlayer then keeps the value from the
            // previously drawn row.
            homePlayer = homePlayers.get(position);
        } catch (IndexOutOfBoundsException ioobe) {
            Log.e("TAG", ioobe.getMessage());
        }

        if (awayPlayer != null) {
            holder.awayName.setText(awayPlayer.getName());
            holder.awayNumber.setText(awayPlayer.getNumber());
            holder.awayPosition.setText(awayPlayer.getPosition().toUpperCase(Locale.getDefault()));
        } else {
            holder.awayName.setText("");
            holder.awayNumber.setText("");
            holder.awayPosition.setText("");
        }
        // A null home entry sets nothing, so those labels keep whatever the view showed before.
        if (homePlayer != null) {
            holder.homeName.setText(homePlayer.getName());
            holder.homeNumber.setText(homePlayer.getNumber());
            // Upper-casing uses the device's default locale, so letters such as the Turkish dotted
            // i can convert differently on different devices.
            holder.homePosition.setText(homePlayer.getPosition().toUpperCase(Locale.getDefault()));

        }
        return view;
    }

    class LineupViewHolder {
        private TextViewRobotoRegular awayName;
        private TextViewRobotoRegular homeName;
        private TextView awayNumber;
        private TextView homeNumber;
        private TextViewRobotoRegular awayPosition;
        private TextViewRobotoRegular homePosition;
        private LinearLayout container;
    }
}
