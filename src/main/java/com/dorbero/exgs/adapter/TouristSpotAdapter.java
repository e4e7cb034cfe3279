/*
 * Supplies tourist spot cards to a RecyclerView, each showing a name and a logo loaded from a
 * server URL built from the spot's logo path. Taps are reported to an optional listener together
 * with the adapter position captured when the card was bound.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Data.Bean.TouristSpot;
import com.dorbero.exgs.R;

import java.util.ArrayList;

public class TouristSpotAdapter extends RecyclerView.Adapter<TouristSpotAdapter.TouristSpotViewHolder> {
    /**
     * The list starts empty, so getItemCount returns 0 before data arrives. The second constructor
     * and setSpots both store the given list itself rather than a copy.
     */
    private ArrayList<TouristSpot> spots = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public TouristSpotAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * This constructor takes a raw ArrayList, so element types are not checked here. A
     * non-TouristSpot element fails with ClassCastException in onBindViewHolder.
     */
    public TouristSpotAdapter(Context context, ArrayList spots) {
        inflater = LayoutInflater.from(context);
        this.spots = spots;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TouristSpotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_tourist_gallery, parent, false);
        TouristSpotViewHolder holder = new TouristSpotViewHolder(view);
        holder.title = view.findViewById(R.id.item_tourist_title);
        holder.image = view.findViewById(R.id.item_tourist_img);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TouristSpotViewHolder holder, final int position) {
        TouristSpot spot = spots.get(position);
        holder.title.setText(spot.getName());
        // SimpleDraweeView loads the image from the parsed URI asynchronously, with the logo path
        // appended directly to the base URL.
        holder.image.setImageURI(Uri.parse("http://203.0.113.1:89/" +spot.getLogo()));
        // The click handler is attached only when a listener is registered at bind time, so a
        // listener set later reaches only items bound afterwards.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return spots.size();
    }

    public void setSpots(ArrayList<TouristSpot> spots) {
        this.spots = spots;
        notifyDataSetChanged();
    }

    public static class TouristSpotViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView title;

        public TouristSpotViewHolder(View v) {
            super(v);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
