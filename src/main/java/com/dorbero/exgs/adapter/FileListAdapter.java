/*
 * Lists the FileListBean elements of the inherited list by file name. Rows use the email
 * attachment layout and are reused through a holder kept in the view tag.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.FileListBean;
import com.dorbero.exgs.R;

public class FileListAdapter extends BaseListAdapter {
	private Context context;

	public FileListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_emailext_list_lv, parent,
					false);
			holder = new FileViewHolder();
			holder.titleText = convertView
					.findViewById(R.id.item_ext_title);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}
		// Only the file name is shown. The title is rewritten on every call, so a reused row does
		// not keep another file's name.
		FileListBean bean = list.get(position);
		holder.titleText.setText(bean.getFilename());
		return convertView;
	}

	static class FileViewHolder {
		TextView titleText;
	}
}
