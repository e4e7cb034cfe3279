/*
 * Binds a list of RoadInfo items to RecyclerView tiles, each showing a name and a logo that
 * SimpleDraweeView loads by URI. setRoads swaps in a new list and redraws everything.
 * onCreateViewHolder and onBindViewHolder only forward to createHolder and bindItem, which do the
 * real work. Taps on a tile reach an optional listener supplied from outside.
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

public class GalleryAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private ArrayList<RoadInfo> roads = new ArrayList<>();
    private OnItemClickListener listener;

    @Override
    public int getItemCount() {
        return roads.size();
    }

    public GalleryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindItem((GalleryViewHolder) holder, position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //set listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only rows bound after this call pick up the listener, because bindItem attaches it at
        // bind time.
        this.listener = listener;
    }

    /**
     * The logo is fetched from a fixed server base URL with the item's relative logo path
     * appended. The click listener is attached only if one was set before this bind. It reports
     * the position captured at bind time.
     */
    public void bindItem(final GalleryViewHolder holder, final int position) {
        RoadInfo roadInfo = roads.get(position);
        holder.title.setText(roadInfo.getName());
        Uri uri = Uri.parse("http://203.0.113.15:89/" + roadInfo.getLogo());
        holder.image.setImageURI(uri);
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * The given list is kept as is, and getItemCount reads its size directly from then on.
     */
    public void setRoads(ArrayList<RoadInfo> roads) {
        this.roads = roads;
        notifyDataSetChanged();
    }

    public GalleryViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_service_gallery, parent, false);
        GalleryViewHolder holder = new GalleryViewHolder(itemView);

        holder.title = itemView.findViewById(R.id.item_service_title);
        holder.image = itemView.findViewById(R.id.item_service_img);

        return holder;
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView title;

        public GalleryViewHolder(View v) {
            super(v);
        }
    }
}
