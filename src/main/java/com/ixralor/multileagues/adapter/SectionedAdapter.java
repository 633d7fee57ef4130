/*
 * Inserts title rows into another adapter's list without changing that adapter. setSections sorts
 * the headers, gives each one its list position and keys them by it in a SparseArray. Every later
 * call asks that array whether a list position is a header, and otherwise maps it back to the
 * wrapped adapter's row by subtracting the headers at or before it. View types are shifted up by
 * one so that 0 is left for headers, and creating, binding and counting rows all go through the
 * same mapping.
 */
package com.ixralor.multileagues.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps another RecyclerView adapter and puts a header row before the rows where a section
 * starts. A section's position counts rows of the wrapped adapter only; header rows are inflated
 * from the given layout and their title goes into the given text view.
 */
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of header rows. Wrapped types are stored as type + 1, so a wrapped type of -1
     * would land on this value.
     */
    private static final int SECTION_TYPE = 0;

    private LayoutInflater inflater;
    private int sectionResourceId;
    private int textResourceId;
    private RecyclerView.Adapter baseAdapter;
    /**
     * Headers keyed by list position, kept in ascending key order; sectionedPositionToPosition
     * relies on that order to stop its loop early.
     */
    private SparseArray<SectionHeader> sections = new SparseArray<SectionHeader>();

    public SectionedAdapter(Context context, int sectionResourceId, int textResourceId,
                            RecyclerView.Adapter baseAdapter) {
        this.inflater = LayoutInflater.from(context);
        this.sectionResourceId = sectionResourceId;
        this.textResourceId = textResourceId;
        this.baseAdapter = baseAdapter;
    }

    public static class SectionHeader {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public SectionHeader(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = view.findViewById(textResourceId);
        }
    }

    /**
     * Each header takes the place before its first row, so a header's list position is its first
     * row plus the headers before it: sections at rows 0, 2 and 5 sit at 0, 3 and 7.
     */
    public void setSections(SectionHeader[] headers) {
        sections.clear();
        // Sorts the caller's array in place by first row. Headers with the same first row both
        // stay and end up on consecutive list positions.
        Arrays.sort(headers, new Comparator<SectionHeader>() {
            @Override
            public int compare(SectionHeader a, SectionHeader b) {
                return a.firstPosition == b.firstPosition ? 0 : (a.firstPosition < b.firstPosition ? -1 : 1);
            }
        });
        int offset = 0;
        for (SectionHeader header : headers) {
            header.sectionedPosition = header.firstPosition + offset;
            sections.append(header.sectionedPosition, header);
            ++offset;
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    /**
     * Returns NO_POSITION for a header. Otherwise it subtracts one for each header at or before
     * the position: with headers at 0, 3 and 7, list position 5 passes two headers and maps to row
     * 3.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = inflater.inflate(sectionResourceId, parent, false);
            return new SectionViewHolder(view, textResourceId);
        }
        // Undoes the +1 shift from getItemViewType before asking the wrapped adapter for its
        // holder.
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header positions got SECTION_TYPE in getItemViewType, so their holder was built as a
        // SectionViewHolder and the cast below holds.
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(sections.get(position).title);
        } else {
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public int getItemCount() {
        return baseAdapter.getItemCount() + sections.size();
    }
}
