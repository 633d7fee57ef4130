/*
 * Supplies rows for a team picker, one per TeamItem, and shows each name in a label that is reused
 * through a holder on the view's tag.
 */
package com.ixralor.multileagues.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixralor.multileagues.model.TeamItem;

import java.util.ArrayList;

import mmt.bnfootball.net.R;

@SuppressLint("NewApi")
public class TeamSpinnerAdapter extends BaseAdapter {
    private ArrayList<TeamItem> items;
    private LayoutInflater inflater;
    private Activity activity;


    public TeamSpinnerAdapter(Activity activity, ArrayList<TeamItem> items) {
        this.items = items;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns null, and getView then leaves the row's text untouched.
        if (items == null)
            return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final TeamViewHolder holder;

        // A new row inflates the shared item_spinner layout without a parent and marks the label
        // as selected for marquee scrolling.
        if (view == null) {
            holder = new TeamViewHolder();
            view = inflater.inflate(R.layout.item_spinner, null);
            holder.label = view.findViewById(R.id.lbl_item_spinner);
            holder.label.setSelected(true);
            view.setTag(holder);
        } else {
            holder = (TeamViewHolder) view.getTag();
        }
        // Goes through getItem, so the null-list case falls into the null check below.
        TeamItem item = (TeamItem) getItem(position);
        if (item != null) {
            holder.label.setText(item.getName());
            // Both branches set white, so position 0 looks like every other row. The color is set
            // on every bind.
            if (position == 0)
                holder.label.setTextColor(ContextCompat.getColor(activity, R.color.white));
            else
                holder.label.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
        return view;
    }

    class TeamViewHolder {

        private TextView label;

    }
}
