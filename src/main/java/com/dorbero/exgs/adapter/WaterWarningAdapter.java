/*
 * Binds TempListBean warning records into rows showing the location, a warning level label and
 * icon, a message and a creation time. It uses the same holder-in-tag reuse as the other list
 * adapters.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.TempListBean;
import com.dorbero.exgs.R;

public class WaterWarningAdapter extends BaseListAdapter {
	private Context context;

	public WaterWarningAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WaterViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_water, parent, false);
			holder = new WaterViewHolder();
			holder.nameText = convertView
					.findViewById(R.id.item_name);
			holder.levelText = convertView
					.findViewById(R.id.item_level);
			holder.descText = convertView.findViewById(R.id.item_desc);
			holder.timeText = convertView.findViewById(R.id.item_time);
			holder.levelImage = convertView
					.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (WaterViewHolder) convertView.getTag();
		}
		TempListBean bean = list.get(position);
		// A null element leaves every view as it was last bound.
		if (bean != null) {
			holder.nameText.setText(bean.getRoadName() + "    "
					+ bean.getName() + bean.getStake());
			// This scale has three values. 0 clears the label and hides the icon, 1 shows a yellow
			// label with warning_0, and 2 shows a red label with warning_1. The same level number
			// can therefore get a different label and color than in the temperature list.
			if (bean.getWarningLevel() == 0) {
				holder.levelText.setText("");
				holder.levelImage.setVisibility(View.GONE);
			} else if (bean.getWarningLevel() == 1) {
				holder.levelText.setText("低");
				holder.levelText.setTextColor(context.getResources().getColor(R.color.yello));
				holder.levelImage.setVisibility(View.VISIBLE);
				holder.levelImage.setImageResource(R.drawable.warning_0);
			}else if (bean.getWarningLevel() == 2) {
				holder.levelText.setText("高");
				holder.levelText.setTextColor(context.getResources().getColor(R.color.red));
				holder.levelImage.setVisibility(View.VISIBLE);
				holder.levelImage.setImageResource(R.drawable.warning_1);
			}
			// The message and time are set for every non-null element, whatever its level.
			holder.descText.setText(bean.getWarningMessage());
			holder.timeText.setText(bean.getCreateTime());
		}
		return convertView;
	}

	static class WaterViewHolder {
		TextView nameText;
		TextView levelText;
		TextView descText;
		TextView timeText;
		ImageView levelImage;
	}
}
