/*
 * Shows the title of each Monitor in a RecyclerView and reports taps, with the tapped position, to
 * an optional OnMonitorClickListener. setMonitors replaces the list as a whole and redraws every
 * item. Creation and binding go through the public newViewHolder and bindItem, which the
 * RecyclerView callbacks simply forward to.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.R;

import java.util.ArrayList;

public class MonitorGridAdapter extends RecyclerView.Adapter<MonitorGridAdapter.ViewHolder> {

	private LayoutInflater inflater;
	/**
	 * Starts empty, so getItemCount is 0 until setMonitors is called.
	 */
	private ArrayList<Monitor> monitors = new ArrayList();
	private OnMonitorClickListener listener;

	public MonitorGridAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return monitors.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return newViewHolder(viewGroup, i);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		bindItem(viewHolder, i);
	}

	public void setOnMonitorClickListener(OnMonitorClickListener listener){
		this.listener = listener;
	}

	public void bindItem(final ViewHolder holder, final int position){
		Monitor monitor = monitors.get(position);
		holder.titleView.setText(monitor.getName());
		// Views bound before a listener is set get no click handler until they are bound again.
		if(listener != null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is the one captured when the view was bound, not looked up at
					// click time.
					listener.onItemClick(holder.itemView, position);
				}
			});
		}
	}
	
	public void setMonitors(ArrayList<Monitor> monitors){
		// The given list is stored by reference, so later changes to it appear only after another
		// notify call.
		this.monitors = monitors;
		notifyDataSetChanged();
	}

	public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_monitor_grid, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.titleView = view.findViewById(R.id.item_monitorlist_title);
		holder.image = view.findViewById(R.id.item_monitorlist_img);
		return holder;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		SimpleDraweeView image;
		TextView titleView;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface OnMonitorClickListener {
		void onItemClick(View v, int position);
	}
}
