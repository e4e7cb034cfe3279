/*
 * Shows a horizontal list of RoadInfo logos with names and enlarges the selected road's icon to
 * 1.3 times, anchored at its bottom centre. The selection is held in selectedPosition and in the
 * last enlarged view. A tap informs the listener, clears the previous icon's scale and enlarges
 * the tapped one. setSelection sets the selected position and a highlight position whose row is
 * clicked in code when bound, so the listener hears of it without a user tap.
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
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.R;

import java.util.ArrayList;

public class RoadAdapter extends RecyclerView.Adapter<RoadAdapter.ViewHolder> {
	
	/**
	 * -1 means no road is selected, so no icon is enlarged when rows are bound.
	 */
	private int selectedPosition = -1;
	private LayoutInflater inflater;
	private ArrayList<RoadInfo> roads = new ArrayList();
	private OnRoadClickListener listener;
	private View lastAnimatedView;
	private ScaleAnimation animation;
	/**
	 * Defaults to 0, so while a listener is set the first row is clicked in code when bound unless
	 * setSelection chose another.
	 */
	private int highlightPosition;
	
	public RoadAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return roads.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return newViewHolder(viewGroup, i);
	}

	/**
	 * Neither value causes a redraw here; both take effect on the next bind.
	 */
	public void setSelection(int highlightPosition, int selectedPosition){
		this.highlightPosition = highlightPosition;
		this.selectedPosition = selectedPosition;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		bindItem(viewHolder, i);
	}
	
	public void setOnRoadClickListener(OnRoadClickListener listener){
		this.listener = listener;
	}

	public void bindItem(final ViewHolder holder, final int position){
		RoadInfo info = roads.get(position);
		holder.titleView.setText(info.getName());
		Uri uri = Uri.parse("http://203.0.113.15:89/" + info.getLogo());
		holder.imageView.setImageURI(uri);
		// A recycled view may still be enlarged for the road it showed before; the selected road is
		// enlarged on whichever view shows it now.
		holder.imageView.clearAnimation();
		if (position == selectedPosition) {
			// The pivot sits at half the width and the full height, so the icon grows upward from
			// its bottom edge, and fill-after keeps it at 1.3 times.
			animation = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
			animation.setFillAfter(true);
			holder.imageView.startAnimation(animation);
			lastAnimatedView = holder.imageView;
			animation = null;
		}
		if(listener != null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(holder.itemView, position);
					// Tapping the road already selected only informs the listener and leaves its
					// icon enlarged.
					if (lastAnimatedView != null && selectedPosition != position) {
						lastAnimatedView.clearAnimation();
					}
					// 放大新选中项的图标
					if (selectedPosition != position) {
						animation = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
						animation.setDuration(100);
						animation.setFillAfter(true);
						holder.imageView.startAnimation(animation);
						lastAnimatedView = holder.imageView;
						selectedPosition = position;
						animation = null;
					}
				}
			});
		}
		// This runs after the click handler is attached; when highlightPosition equals
		// selectedPosition the icon is already enlarged, so the click only informs the listener.
		if(position == highlightPosition){
			holder.itemView.callOnClick();
		}
	}
	
	public void setRoads(ArrayList<RoadInfo> roads){
		// The list is kept by reference and every row is bound again.
		this.roads = roads;
		notifyDataSetChanged();
	}

	public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.lay_horizontal_list_item, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.titleView = view.findViewById(R.id.text_list_item);
		holder.imageView = view.findViewById(R.id.image_list_item);
		return holder;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		SimpleDraweeView imageView;
		TextView titleView;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface OnRoadClickListener {
		void onItemClick(View v, int position);
	}
}
