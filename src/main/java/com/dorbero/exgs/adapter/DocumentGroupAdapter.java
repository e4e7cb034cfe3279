/*
 * Renders each element of the inherited list as a one-line title row, reusing recycled rows
 * through a holder kept in the view's tag.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.R;

public class DocumentGroupAdapter extends BaseListAdapter {
	private Context context;

	public DocumentGroupAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DocumentViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_documentgroup_lv, parent,
					false);
			holder = new DocumentViewHolder();
			holder.titleText = convertView
					.findViewById(R.id.item_documentgroup_title);
			convertView.setTag(holder);
		} else {
			holder = (DocumentViewHolder) convertView.getTag();
		}
		// The displayed text is the element's toString(), so any object type can be listed. A null
		// element throws NullPointerException here.
		holder.titleText.setText(list.get(position).toString());
		return convertView;
	}

	static class DocumentViewHolder {
		TextView titleText;
	}
}
