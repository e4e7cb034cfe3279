/*
 * Fills each row of a list with a news item's title and time, taking items from the inherited list
 * and inflating rows with the inherited inflater. A row is inflated only when no recycled view is
 * passed in, and its text views are found once and kept in a ViewHolder.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.NewsBean;
import com.dorbero.exgs.R;

public class NewsListAdapter extends BaseListAdapter {

	private Context context;

	public NewsListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_newslist_lv, parent,
					false);
			holder = new ViewHolder();
			holder.title = convertView
					.findViewById(R.id.item_newslist_title);
			holder.time = convertView
					.findViewById(R.id.item_newslist_time);

			// The holder stays on the row, so when this view comes back as convertView its text
			// views are already found.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsBean bean = list.get(position);
		holder.title.setText(bean.getTitle());
		holder.time.setText(bean.getIntime());
		return convertView;
	}

	static class ViewHolder {
		TextView title, time;
	}
}
