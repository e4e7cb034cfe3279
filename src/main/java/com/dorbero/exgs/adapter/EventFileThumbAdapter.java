/*
 * Fills grid cells for a list of EventInfo.FileInfo, reusing cells through a ViewHolder stored in
 * the view tag. Every cell shows an image taken from a fixed server prefix plus a path. Type 1
 * items use their thumbnail path and show the video badge; every other type uses its file path and
 * hides the badge.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.R;

public class EventFileThumbAdapter extends BaseListAdapter {

	public EventFileThumbAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Finding the two child views costs a lookup, so it is done once per inflated cell and the
		// holder is reused afterwards.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_highway_list_grid, parent, false);
			holder = new ViewHolder();
			holder.thumbnail = convertView.findViewById(R.id.item_highway_listgrid_img);
			holder.videoIcon = convertView.findViewById(R.id.item_highway_listgrid_video);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EventInfo.FileInfo item = list.get(position);
		// 类型 1 为视频，显示缩略图
		if (item.getType() == 1) {
			holder.videoIcon.setVisibility(View.VISIBLE);
			Uri uri = Uri.parse("http://203.0.113.15:89/" + item.getThumbnail());
			holder.thumbnail.setImageURI(uri);
		} else {
			// Visibility is set in both branches so a reused cell never keeps the badge from the
			// item it showed before.
			holder.videoIcon.setVisibility(View.GONE);
			Uri uri = Uri.parse("http://203.0.113.15:89/" + item.getFilePath());
			holder.thumbnail.setImageURI(uri);
		}

		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView thumbnail;
		ImageView videoIcon;
	}
}
