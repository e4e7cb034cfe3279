/*
 * Builds each colleague row for a list view and fills an avatar, a name and a title from the
 * UserInfo at that position in the inherited list. Recycled rows are reused through a holder
 * cached in the view's tag.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;

public class ColleagueGroupAdapter extends BaseListAdapter {
	private Context context;

	public ColleagueGroupAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColleagueViewHolder holder = null;
		// A new row looks up its three child views once and stores them in the tag. Later calls
		// with a recycled row read the holder back instead of searching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_colleaguegroup_lv, parent,
					false);
			holder = new ColleagueViewHolder();
			holder.avatarImage = convertView
					.findViewById(R.id.item_colleaguegroup_img);
			holder.nameText = convertView
					.findViewById(R.id.item_colleaguegroup_name);
			holder.jobText = convertView
					.findViewById(R.id.item_colleaguegroup_job);
			convertView.setTag(holder);
		} else {
			holder = (ColleagueViewHolder) convertView.getTag();
		}
		UserInfo info = list.get(position);
		if(!TextUtils.isEmpty(info.getProfile())) {
            holder.avatarImage.setImageURI(Uri.parse("http://203.0.113.1:89/" + info.getProfile()));
        }else {


		    if (info.getGender().equals("1")){
                holder.avatarImage.setImageURI(Uri.parse("res://"+context.getPackageName()+"/"+ R.drawable.app_head_boy));
            }else {
                holder.avatarImage.setImageURI((Uri) null);
            }

        }
		holder.nameText.setText(info.getName());
		holder.jobText.setText(info.getTitleName());
		return convertView;
	}

	static class ColleagueViewHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
		TextView jobText;
	}
}
