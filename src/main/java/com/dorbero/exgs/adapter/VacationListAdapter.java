/*
 * Binds VacationBean elements into leave-request rows showing the applicant, the department in
 * parentheses, an optional type, the day count, the status and the application date. Recycled rows
 * are reused through a holder kept in the view tag.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.VacationBean;
import com.dorbero.exgs.R;

public class VacationListAdapter extends BaseListAdapter {
	private Context context;

	public VacationListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VacationViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_getvacationlist_lv, parent,
					false);
			holder = new VacationViewHolder();
			holder.applicantText = convertView
					.findViewById(R.id.item_getvacationlist_name);
			holder.departmentText = convertView
					.findViewById(R.id.item_getvacationlist_station);
			holder.typeText = convertView
					.findViewById(R.id.item_getvacationlist_type);
			holder.daysText = convertView
					.findViewById(R.id.item_getvacationlist_duration);
			holder.statusText = convertView
					.findViewById(R.id.item_getvacationlist_agree);

			holder.dateText = convertView.findViewById(R.id.item_getvacationlist_time);
			convertView.setTag(holder);
		} else {
			holder = (VacationViewHolder) convertView.getTag();
		}
		VacationBean bean = list.get(position);
		holder.applicantText.setText(bean.getApplicant());
		// The department is wrapped in parentheses, so department X shows as (X).
		holder.departmentText.setText("（" + bean.getDepartment() + ")");
		// An empty or null type hides the type line. The else branch must set VISIBLE again,
		// because a recycled row may have been hidden for an earlier element.
		if (TextUtils.isEmpty(bean.getType())) {
			holder.typeText.setVisibility(View.GONE);
		} else {
			holder.typeText.setVisibility(View.VISIBLE);
			holder.typeText.setText("类型：" + bean.getType());
		}
		// getDays() is appended after the label as its string form, so 3 shows as the label
		// followed by 3.
		holder.daysText.setText("时间（天）：" + bean.getDays());
		holder.statusText.setText(bean.getStatus());
		holder.dateText.setText(bean.getApplicationDate());

		return convertView;
	}

	static class VacationViewHolder {
		TextView applicantText;
		TextView departmentText;
		TextView typeText;
		TextView daysText;
		TextView statusText;
		TextView dateText;
	}

}
