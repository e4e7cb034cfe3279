/*
 * Shows each Articles item as a row with title, publish date and an optional description, reusing
 * rows through a ViewHolder. The date keeps only the text before the first T, and the description
 * view is hidden when its text is null or empty.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.Articles;
import com.dorbero.exgs.R;

public class NewsAdapter extends BaseListAdapter {
	
	private Context context;

	public NewsAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_existyle_news_lv, parent, false);
			holder = new ViewHolder();
			holder.titleView = convertView.findViewById(R.id.item_existyle_news_title);
			holder.descriptionView = convertView.findViewById(R.id.item_existyle_news_description);
			holder.timeView = convertView.findViewById(R.id.item_existyle_news_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Articles item = list.get(position);
		holder.titleView.setText(item.getTitle());
		// 只显示日期部分
		String date = item.getPublishTime();
		// With a value of the form dateTtime only the date part is kept, and a value without T is
		// shown as it is; getPublishTime must not return null.
		if(date.contains("T")){
			date = date.substring(0, date.indexOf("T"));
		}
		holder.timeView.setText(date);
		// Visibility is set in both branches because a recycled row may have hidden the view for
		// an earlier article.
		if(TextUtils.isEmpty(item.getDescription())){
			holder.descriptionView.setVisibility(View.GONE);
		}else{
			holder.descriptionView.setVisibility(View.VISIBLE);
			holder.descriptionView.setText(item.getDescription());
		}		
		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView descriptionView;
		TextView timeView;
	}
}
