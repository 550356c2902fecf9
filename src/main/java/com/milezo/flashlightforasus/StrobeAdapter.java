/*
 * Adapts a mutable list of Strobe modes to a RecyclerView, showing each name in a StrobeView
 * coloured by name. The addAll methods only change the list, so callers must send the insert
 * notification themselves, as MainActivity's scroll listener does; add sends its own notification.
 */
package com.milezo.flashlightforasus;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class StrobeAdapter extends RecyclerView.Adapter<StrobeAdapter.StrobeViewHolder> {

    private List<Strobe> strobes;

    public StrobeAdapter(ArrayList<Strobe> strobes) {
        // Keeps the passed list itself, so later inserts change the caller's list.
        this.strobes = strobes;
    }

    @Override
    public StrobeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new StrobeViewHolder(layoutInflater.inflate(R.layout.layout_strobe, parent, false));
    }

    @Override
    public void onBindViewHolder(StrobeViewHolder holder, int position) {
        // Reads the holder's current adapter position instead of the position argument.
        Strobe strobe = strobes.get(holder.getAdapterPosition());
        holder.tvStrobe.setText(strobe.getName());
        int color = R.color.colorStrobeText;
        // SOS and "0" get their own text colours; every other name uses the default.
        if (strobe.getName().equals("SOS")) {
            color = R.color.colorSosText;
        }
        else if (strobe.getName().equals("0")) {
            color = R.color.colorZeroText;
        }
        holder.tvStrobe.setTextColor(ContextCompat.getColor(holder.tvStrobe.getContext(), color));
    }

    @Override
    public int getItemCount() {
        return strobes == null ? 0 : strobes.size();
    }

    public void addAll(List<Strobe> strobes) {
        // Appends by inserting at the current size.
        addAll(this.strobes.size(), strobes);
    }

    public void addAll(int position, List<Strobe> strobes) {
        // Existing items from position onward shift back by the inserted count; position must lie
        // between 0 and the size.
        this.strobes.addAll(position, strobes);
    }

    public void add(Strobe strobe) {
        strobes.add(strobe);
        notifyItemInserted(strobes.size() - 1);
    }

    public Strobe getStrobeAt(int position) {
        return strobes.get(position);
    }

    public class StrobeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.strobe_view)
        StrobeView tvStrobe;

        public StrobeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
