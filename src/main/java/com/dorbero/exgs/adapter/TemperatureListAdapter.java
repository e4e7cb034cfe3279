/*
 * Binds TempListBean readings into rows showing a location, two temperature values, two humidity
 * values and a warning level. The level is drawn as a colored label plus an icon. Rows are reused
 * through a holder stored in the view tag, so every bind must set each view it changes.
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

public class TemperatureListAdapter extends BaseListAdapter {
	private Context context;

	public TemperatureListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TemperatureViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_temp, parent, false);
			holder = new TemperatureViewHolder();
			holder.nameText = convertView.findViewById(R.id.item_name);
			holder.tempText = convertView.findViewById(R.id.item_temp);
			holder.temp2Text = convertView
					.findViewById(R.id.item_temp2);
			holder.wetText = convertView.findViewById(R.id.item_wet);
			holder.wet2Text = convertView.findViewById(R.id.item_wet2);

			holder.levelText = convertView
					.findViewById(R.id.item_level);
			holder.levelImage = convertView
					.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (TemperatureViewHolder) convertView.getTag();
		}
		TempListBean bean = list.get(position);
		// A null element skips every setter, leaving the row as it was inflated or last bound.
		if (bean != null) {
			// The location is the road name, four spaces, then the name and stake joined with no
			// separator.
			holder.nameText.setText(bean.getRoadName() + "    "
					+ bean.getName() + bean.getStake());
			// tempText shows getData2 and temp2Text shows getData1. The humidity views are paired
			// the same way: wetText shows getData4 and wet2Text shows getData3.
			holder.tempText.setText("温度：" + bean.getData2() + "℃");
			holder.temp2Text.setText("温度：" + bean.getData1() + "℃");
			holder.wetText.setText("湿度：" + bean.getData4() + "%RH");
			holder.wet2Text.setText("湿度：" + bean.getData3() + "%RH");
			// Level 0 clears the label and hides the icon. Levels 1, 2 and 3 each set a label
			// text, a color and the icon: levels 1 and 2 use warning_0 and level 3 uses warning_1.
			// Every branch sets visibility again, because the row may have been recycled from an
			// element at another level.
			if (bean.getWarningLevel() == 0) {
				holder.levelText.setText("");
				holder.levelImage.setVisibility(View.GONE);
			} else if (bean.getWarningLevel() == 1) {
				holder.levelText.setText("低");
				holder.levelText.setTextColor(context.getResources().getColor(R.color.btn_green_noraml));
				holder.levelImage.setVisibility(View.VISIBLE);
				holder.levelImage.setImageResource(R.drawable.warning_0);
			}else if (bean.getWarningLevel() == 2) {
				holder.levelText.setText("中");
				holder.levelText.setTextColor(context.getResources().getColor(R.color.yello));
				holder.levelImage.setVisibility(View.VISIBLE);
				holder.levelImage.setImageResource(R.drawable.warning_0);
			}else if (bean.getWarningLevel() == 3) {
				holder.levelText.setText("高");
				holder.levelText.setTextColor(context.getResources().getColor(R.color.red));
				holder.levelImage.setVisibility(View.VISIBLE);
				holder.levelImage.setImageResource(R.drawable.warning_1);
			}
		}
		return convertView;
	}

	static class TemperatureViewHolder {
		TextView nameText;
		TextView tempText;
		TextView temp2Text;
		TextView wetText;
		TextView wet2Text;
		TextView levelText;
		ImageView levelImage;
	}
}
