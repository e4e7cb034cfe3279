/*
 * Fills list rows with an office item's title, contributor and update time. A row is inflated only
 * when no recycled view is passed in, and its three text views are found once and kept in a
 * ViewHolder tag, so later calls only reset the text.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.OfficeListBean;
import com.dorbero.exgs.R;

public class OfficeListAdapter extends BaseListAdapter {

	private Context context;

	public OfficeListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_officelist_lv, parent,
					false);
			holder = new ViewHolder();
			holder.title = convertView
					.findViewById(R.id.item_officelist_title);
			holder.person = convertView
					.findViewById(R.id.item_officelist_person);
			holder.time = convertView
					.findViewById(R.id.item_officelist_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OfficeListBean bean = list.get(position);
		// Each &nbsp; entity becomes two spaces, so "A&nbsp;B" shows as "A  B". The title must not
		// be null here.
		String title=bean.getTitle().replaceAll("&nbsp;", "  ");
		holder.title.setText(title);
		holder.person.setText(bean.getContributor());
		holder.time.setText(bean.getUpdatetime());
		return convertView;
	}

	/**
	 * Holds the row's three text views so findViewById runs once per inflated row rather than on
	 * every call to getView.
	 */
	static class ViewHolder {
		TextView title, person, time;
	}
}
