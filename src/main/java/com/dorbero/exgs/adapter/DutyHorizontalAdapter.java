/*
 * Shows each element of the inherited list as a tab-like title and highlights one chosen index.
 * The chosen row gets a pressed background with dark text, and every other row gets the normal
 * background with white text.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.R;

public class DutyHorizontalAdapter extends BaseListAdapter {

	private Context context;

	/**
	 * Index of the highlighted row. It starts at 0, so the first row is highlighted until
	 * setSelectedPosition is called.
	 */
	private int selectedPosition = 0;

	public DutyHorizontalAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 设置被选中的列表项下标
	 * 
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Rebinds every visible row, so the old highlight is redrawn as normal and the new one as
		// pressed.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DutyHorizontalViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_duty_horizontallist_lv,
					parent, false);
			holder = new DutyHorizontalViewHolder();
			holder.titleText = convertView
					.findViewById(R.id.item_duty_hzlist_title);
			convertView.setTag(holder);
		} else {
			holder = (DutyHorizontalViewHolder) convertView.getTag();
		}
		// Concatenating onto an empty string goes through String.valueOf, so a null element shows
		// as "null" instead of throwing.
		holder.titleText.setText(""
				+ list.get(position));

		// Both branches set the background and the text color, because a recycled row may still
		// carry the other state.
		if (selectedPosition == position) {
			holder.titleText
					.setBackgroundResource(R.drawable.costmain_tab_back_pressed);
			holder.titleText.setTextColor(context.getResources().getColor(
					R.color.main_textblack));

		} else {
			holder.titleText
					.setBackgroundResource(R.drawable.costmain_tab_back_nom);
			holder.titleText.setTextColor(context.getResources().getColor(
					R.color.white));
		}
		return convertView;
	}

	static class DutyHorizontalViewHolder {
		TextView titleText;
	}

}
