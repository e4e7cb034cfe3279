/*
 * Shows each item of the inherited list as a single line of text, using the item's toString value.
 * Rows are inflated from the node-select layout only when no recycled view is given, and a
 * recycled row reuses the text view kept in its ViewHolder tag.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.R;

public class NodeSelectAdapter extends BaseListAdapter {

	private Context context;

	public NodeSelectAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_nodeselect_lv, parent,
					false);
			holder = new ViewHolder();
			holder.title = convertView
					.findViewById(R.id.item_nodeselect_title);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only toString is called, so the list may hold items of any type.
		holder.title.setText(list.get(position).toString());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
	}
}
