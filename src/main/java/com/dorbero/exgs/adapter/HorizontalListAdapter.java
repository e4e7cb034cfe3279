/*
 * Drives a horizontal RecyclerView of icon-and-label items built from maps, enlarging the image of
 * one selected item with a scale animation that holds its end state. Selection moves inside the
 * per-item click handler, which also forwards the click to the registered listener while
 * clickEnabled is set. setAutoClickSelection lets a caller preselect an item and have a handler
 * run programmatically when a given position is bound. selectedView, selectedPosition and
 * clickEnabled are shared by all item handlers.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.R;

import java.util.ArrayList;
import java.util.Map;

public class HorizontalListAdapter extends RecyclerView.Adapter<HorizontalListAdapter.HorizontalViewHolder> {
    private ArrayList<Map> items = new ArrayList();
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private ScaleAnimation scaleAnimation;
    private View selectedView;
    /**
     * A value of -1 means nothing is selected, since no bound position can match it.
     */
    private int selectedPosition=-1;
    private boolean clickEnabled=true;
    /**
     * This defaults to 0. When a listener is set, the first item's click handler therefore runs
     * every time position 0 is bound, including rebinds after scrolling.
     */
    private int autoClickPosition;
    private Context context;

    /**
     * Stores the position whose handler runs on bind and the position already treated as selected,
     * and stops forwarding clicks to the listener. It does not call notifyDataSetChanged, so the
     * change applies from the next bind. If both positions are equal, the handler finds no
     * selection change, so clickEnabled stays false until some other item is clicked.
     */
    public void setAutoClickSelection(int position, int selectedPosition) {
        autoClickPosition = position;
        clickEnabled = false;
        this.selectedPosition = selectedPosition;

    }

    public HorizontalListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_horizontal_list_item, parent, false);
        HorizontalViewHolder holder = new HorizontalViewHolder(view);
        holder.text = view.findViewById(R.id.text_list_item);
        holder.image = view.findViewById(R.id.image_list_item);
        return holder;
    }

    @Override
    public void onBindViewHolder(final HorizontalViewHolder holder, final int position) {
        Map map = items.get(position);
        holder.text.setText(map.get("Name").toString());
        holder.image.setImageURI(Uri.parse("res://"+context.getPackageName()+"/"+map.get("Img")));
        // A recycled view may still be enlarged for the item it showed before; the selected item is
        // enlarged on whichever view shows it now.
        holder.image.clearAnimation();
        if (position == selectedPosition) {
            // The image scales from 1.0 to 1.3 on both axes around its horizontal center and
            // bottom edge (pivots 0.5 and 1.0), so it grows upward. With no duration set it jumps
            // straight to its end state, and setFillAfter keeps it there.
            scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setFillAfter(true);
            holder.image.startAnimation(scaleAnimation);
            selectedView = holder.image;
            scaleAnimation = null;
        }
        if (listener != null) {

            // The handler captures this bind's holder and position. It is attached only if a
            // listener exists at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While clickEnabled is false the click still moves the selection below, but
                    // it is not passed to the listener.
                    if (clickEnabled) {
                        listener.onItemClick(holder.itemView, position);
                    }
                    // Shrinks the image enlarged before. Clicking the already selected item skips
                    // this step and everything below, leaving the state unchanged.
                    if (selectedView != null && selectedPosition != position) {
                        selectedView.clearAnimation();
                    }
                    if (selectedPosition != position) {
                        scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                        // Clicks animate over 100 ms, unlike the instant enlargement applied
                        // during binding.
                        scaleAnimation.setDuration(100);
                        scaleAnimation.setFillAfter(true);
                        holder.image.startAnimation(scaleAnimation);
                        selectedView = holder.image;
                        scaleAnimation = null;
                        selectedPosition = position;
                        // Forwarding resumes only after the selection has moved. The click that
                        // moves it is itself not forwarded when forwarding was off.
                        clickEnabled=true;
                    }

                }
            });
        }
        if (position == autoClickPosition) {
            // callOnClick runs the handler attached above. If no listener was set, no handler
            // exists and nothing happens.
            holder.itemView.callOnClick();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list reference and rebinds every item. selectedPosition is kept, so the same
     * index stays enlarged in the new list.
     */
    public void setItems(ArrayList<Map> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static class HorizontalViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView text;

        public HorizontalViewHolder(View v) {
            super(v);
        }
    }
}
