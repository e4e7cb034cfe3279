/*
 * Fills grid cells for Monitor items in one of two modes fixed at construction. In mode 0 each
 * cell drops any cached copy of the monitor's capture image, loads it from the server by the
 * monitor's unique number in upper case, and shows the badge. In mode 1 it shows a packaged
 * resource and hides the badge. Any other mode sets only the title.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.R;

public class MonitorAdapter extends BaseListAdapter {

	/**
	 * 0 and 1 pick the mode; any other value leaves the image and badge as the reused cell had
	 * them.
	 */
	private int type = 0;
	private Context context;

	public MonitorAdapter(Context context, int type) {
		super(context);
		this.type = type;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_monitor_grid, parent, false);
			holder = new ViewHolder();
			holder.titleView = convertView.findViewById(R.id.item_monitorlist_title);
			holder.image = convertView.findViewById(R.id.item_monitorlist_img);
			holder.badgeImage = convertView.findViewById(R.id.item_monitorlist_img2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Monitor item = list.get(position);

		holder.titleView.setText(item.getName());

		if (type == 0) {
			Uri uri = Uri.parse("http://203.0.113.15:9999/api/v1/capture/getimagebyid?cid="
					+ item.getUniqueNumber().toUpperCase());
			// 清除缓存，每次都加载最新的抓图
			ImagePipeline imagePipeline = Fresco.getImagePipeline();
			// The same URI object is evicted and then loaded, so the eviction hits exactly the
			// entry this cell is about to request; getUniqueNumber must not return null.
			imagePipeline.evictFromMemoryCache(uri);
			imagePipeline.evictFromDiskCache(uri);

			holder.image.setImageURI(uri);
			holder.badgeImage.setVisibility(View.VISIBLE);
		} else if (type == 1) {
			holder.image.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2130837863"));
			holder.badgeImage.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView image;
		TextView titleView;
		ImageView badgeImage;
	}
}
