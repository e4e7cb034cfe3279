/*
 * Fills a detail row for each WorkPoint in the inherited list with its department, content, assist
 * and main names, type, completion time and state. The seven text views are cached in a holder
 * stored on the row's tag.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.WorkPoint;
import com.dorbero.exgs.R;

public class WorkPointDetailAdapter extends BaseListAdapter {
	private Context context;

	public WorkPointDetailAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkPointViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_workpoint_detail_list_lv,
					parent, false);
			holder = new WorkPointViewHolder();
			holder.deptText = convertView
					.findViewById(R.id.item_workpointdetail_dept);
			holder.titleText = convertView
					.findViewById(R.id.item_workpointdetail_title);
			// assistText is wired to item_workpointdetail_name and mainText to
			// item_workpointdetail_name2. The ids, not the field names, decide which layout slot
			// each value lands in.
			holder.assistText = convertView
					.findViewById(R.id.item_workpointdetail_name);
			holder.typeText = convertView
					.findViewById(R.id.item_workpointdetail_type);
			holder.mainText = convertView
					.findViewById(R.id.item_workpointdetail_name2);
			holder.doneTimeText = convertView
					.findViewById(R.id.item_workpointdetail_time);
			holder.stateText = convertView
					.findViewById(R.id.item_workpointdetail_state);
			convertView.setTag(holder);
		} else {
			holder = (WorkPointViewHolder) convertView.getTag();
		}
		// Every text field is reassigned on each call, so a reused row keeps nothing from its
		// previous WorkPoint. The element must be non-null, because its getters are called
		// directly.
		WorkPoint point = list.get(position);
		holder.deptText.setText(point.getDepartment());
		holder.titleText.setText(point.getContent());
		holder.assistText.setText(point.getAssist());
		holder.typeText.setText(point.getType());
		holder.mainText.setText(point.getMain());
		holder.doneTimeText.setText(point.getDoneTime());
		holder.stateText.setText(point.getState());
		return convertView;
	}

	static class WorkPointViewHolder {
		TextView deptText;
		TextView titleText;
		TextView assistText;
		TextView typeText;
		TextView mainText;
		TextView doneTimeText;
		TextView stateText;
	}
}
