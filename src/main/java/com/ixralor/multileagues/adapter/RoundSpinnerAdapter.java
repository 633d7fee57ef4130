/*
 * Supplies rows for a round picker, one per RoundItem, and reuses each row's label through a
 * holder on the view's tag. A row shows the round label in red when isCurrent() is true and in
 * white otherwise.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixralor.multileagues.model.RoundItem;

import java.util.ArrayList;

import mmt.bnfootball.net.R;

@SuppressLint("NewApi")
public class RoundSpinnerAdapter extends BaseAdapter {
    private ArrayList<RoundItem> rounds;
    private LayoutInflater inflater;
    private Activity activity;

    public RoundSpinnerAdapter(Activity activity, ArrayList<RoundItem> rounds) {
        this.rounds = rounds;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // Logs the round count at error level on every call, and the framework may call getCount
        // many times.
        Log.e("SpinnerRoundAdapter", String.valueOf(rounds.size()));
        return rounds.size();
    }

    @Override
    public Object getItem(int position) {
        return rounds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot rather than the round if the list changes
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final RoundViewHolder holder;

        // A new row inflates item_spinner without a parent. The label is selected so that a
        // marquee ellipsize can scroll.
        if (convertView == null) {
            holder = new RoundViewHolder();
            convertView = inflater.inflate(R.layout.item_spinner, null);
            holder.label = convertView.findViewById(R.id.lbl_item_spinner);
            holder.label.setSelected(true);
            convertView.setTag(holder);
        } else {
            holder = (RoundViewHolder) convertView.getTag();
        }
        RoundItem round = rounds.get(position);
        // One of the two colors is set on every bind, so a recycled label never keeps the red of
        // an earlier current round. A null item leaves the recycled text as it was.
        if (round != null) {
            holder.label.setText(round.getLabel());
            if (round.isCurrent())
                holder.label.setTextColor(ContextCompat.getColor(activity, R.color.red));
            else
                holder.label.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
        return convertView;
    }

    class RoundViewHolder {
        private TextView label;

    }
}
