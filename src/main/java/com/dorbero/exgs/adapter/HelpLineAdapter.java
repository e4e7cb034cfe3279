/*
 * Shows a list of HelpLine entries, each row holding a name and a telephone number, and opens the
 * phone dialler with that number when the row's phone area is tapped. Rows are reused through a
 * ViewHolder stored in the view tag, and the context kept here is the one used to start the dial
 * activity.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.HelpLine;
import com.dorbero.exgs.R;

public class HelpLineAdapter extends BaseListAdapter{
	
	private Context context;

	public HelpLineAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_helplines_lv, parent, false);
			holder = new ViewHolder();
			holder.titleView = convertView.findViewById(R.id.item_helplines_title);
			holder.telephoneView = convertView.findViewById(R.id.item_helplines_item);
			holder.phoneLayout = convertView.findViewById(R.id.item_helplines_phone);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		final HelpLine help = list.get(position);
		holder.titleView.setText(help.getName());
		holder.telephoneView.setText(help.getTelephone());
		// The listener is set again on every bind so a recycled row dials the number of the entry
		// it shows now, not that of an earlier one.
		holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + help.getTelephone()));
				// FLAG_ACTIVITY_NEW_TASK lets the dial intent start from a context that need not
				// be an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	static class ViewHolder{
		TextView titleView;
		TextView telephoneView;
		LinearLayout phoneLayout;
	}

}
