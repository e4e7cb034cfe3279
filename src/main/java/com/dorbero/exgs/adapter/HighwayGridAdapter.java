/*
 * Shows each File in the list as a grid cell by passing a file URI built from its absolute path to
 * a Fresco SimpleDraweeView. Cells are recycled through a HighwayViewHolder kept as the view's
 * tag.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.R;

import java.io.File;

public class HighwayGridAdapter extends BaseListAdapter<File> {
    public HighwayGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HighwayViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_highway_list_grid, parent, false);
            viewHolder = new HighwayViewHolder();
            viewHolder.image = convertView.findViewById(R.id.item_highway_listgrid_img);
            viewHolder.videoIcon = convertView.findViewById(R.id.item_highway_listgrid_video);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HighwayViewHolder) convertView.getTag();
        }
        // The video badge is hidden on every bind, so no cell in this grid shows it.
        viewHolder.videoIcon.setVisibility(View.GONE);
        viewHolder.image.setImageURI(Uri.parse("file://" + ((File) list.get(position)).getAbsolutePath()));
        return convertView;
    }

    class HighwayViewHolder {
        SimpleDraweeView image;
        ImageView videoIcon;
    }
}
