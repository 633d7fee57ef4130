/*
 * Binds a list of ItemFlag teams to RecyclerView rows. Each row shows the team's value as a name,
 * a badge image fetched from a URL built from that value, and a checkbox. Toggling the checkbox
 * writes the state straight into the ItemFlag in the list passed in, so the caller reads the
 * chosen teams from those same objects. Rows are inflated from item_fav_team in onCreateViewHolder
 * and refilled in onBindViewHolder as they scroll.
 */
package com.ixralor.multileagues.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixralor.multileagues.imagecache.ImageLoader;
import com.ixralor.multileagues.model.ItemFlag;
import com.ixralor.multileagues.volley.ControllerRequest;

import java.util.ArrayList;
import java.util.Locale;

import mmt.bnfootball.net.R;

/**
 * Adapter for the list of teams
 *
 */
public class FavTeamAdapter extends RecyclerView.Adapter<FavTeamAdapter.FavTeamViewHolder> {
    private ImageLoader imageLoader;
    private ArrayList<ItemFlag> teams;
    private Activity activity;

    public FavTeamAdapter(Activity activity, ArrayList<ItemFlag> teams, CheckBox checkBox) {
        this.activity = activity;
        this.teams = teams;
        // One loader serves the whole adapter and is built on the application context from
        // ControllerRequest, not on the activity. Every bound row sends its badge through it.
        imageLoader = new ImageLoader(ControllerRequest.getAppContext());
    }

    @Override
    public void onBindViewHolder(FavTeamViewHolder holder, int pos) {
        final ItemFlag item = this.teams.get(pos);
        if (item != null) {
            holder.nameView.setText(item.getValue());
            String badgeName = null;
            try {
                // The badge file name is the value lowercased, with each space turned into %20.
                // For example, "Aston Villa" gives "aston%20villa", so the path ends in
                // "aston%20villa.png". Locale.US keeps the lowercasing the same on every device
                // language.
                badgeName = String.valueOf(item.getValue()).replaceAll(" ", "%20").toLowerCase(Locale.US);
                String imgUrl = "http://media.example/multileagues/backend/web/upload/badges/" + badgeName + "." + "png";
                String imgUrl2 = imgUrl + "///" + badgeName;
                imageLoader.displayImage(imgUrl, holder.flag);
            } catch (NullPointerException npe) {
                // A null team name reads as "null" above, so it does not land here.
                npe.printStackTrace();
                Toast.makeText(activity, "Network is unavailable right now please refresh", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(activity, "Network is unavailable right now please refresh", Toast.LENGTH_SHORT).show();
            }


            // Recycled holders still carry the listener of the item they last showed. Clearing it
            // before setChecked stops the new state from firing that old listener and overwriting
            // the previous item's enabled flag.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.isEnabled());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Writes into the list item itself, so the choice survives scrolling and the
                    // list's owner sees it.
                    item.setEnabled(isChecked);
                }
            });
        }
    }

    @Override
    public FavTeamAdapter.FavTeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_fav_team, parent, false);

        return new FavTeamViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null team list counts as zero rows.
        try {
            return teams.size();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            return 0;
        }
    }

    public static class FavTeamViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView nameView;
        private ImageView flag;

        public FavTeamViewHolder(View v) {
            super(v);
            flag = v.findViewById(R.id.teamflag);
            checkBox = v.findViewById(R.id.chk_team);
            nameView = v.findViewById(R.id.tv_name);
        }
    }

}
