/*
 * RecyclerView adapter that shows each RoadInfo as a card with its name and a logo loaded from the
 * server. onCreateViewHolder delegates to newHolder, which inflates the card and caches its views,
 * and onBindViewHolder delegates to bindItem, which fills them. setRoads replaces the data and
 * refreshes every item. An optional click listener receives the clicked item view and its
 * position.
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
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.R;

import java.util.ArrayList;

/**
 * 路段 recyclerview gallery adapter
 */
public class RoadGalleryAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;

    /**
     * Starts empty, so getItemCount returns 0 until setRoads is called; it must never be set to
     * null, since getItemCount calls size on it.
     */
    private ArrayList<RoadInfo> roads = new ArrayList<>();

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    private ItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return roads.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because newHolder creates every holder this adapter returns.
        bindItem((RoadGalleryAdapter.RoadViewHolder) holder, position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindItem(final RoadViewHolder holder, final int position) {
        RoadInfo roadInfo = roads.get(position);
        holder.titleText.setText(roadInfo.getName());
        // The logo's relative path is appended to a fixed server base to form the image URI.
        holder.logo.setImageURI(Uri.parse("http://203.0.113.15:89/" + roadInfo.getLogo()));

        // The listener is read at bind time, so a listener set later affects a row only once that
        // row is bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when the row was bound.
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public void setRoads(ArrayList<RoadInfo> roads) {
        // Keeps the caller's list reference, not a copy, and refreshes all items.
        this.roads = roads;
        notifyDataSetChanged();
    }

    public RoadGalleryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public RoadGalleryAdapter.RoadViewHolder newHolder(ViewGroup parent, int viewType) {
        //false表示暂时不添加
        View view = inflater.inflate(R.layout.item_exi_gallery, parent, false);
        RoadGalleryAdapter.RoadViewHolder holder = new RoadGalleryAdapter.RoadViewHolder(view);
        holder.titleText = view.findViewById(R.id.item_exi_title);
        holder.logo = view.findViewById(R.id.item_exi_img);
        return holder;
    }

    /**
     * Holds the title and logo views that newHolder looks up once per inflated card.
     */
    public static class RoadViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView logo;
        TextView titleText;

        public RoadViewHolder(View vi) {
            super(vi);
        }
    }
}
