/*
 * Lists road condition notices, each with a title, body, start time and an optional picture. Every
 * bind forces the body visible and hides the extra item text, so a recycled row ends up with the
 * same layout whatever it showed before.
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
import com.dorbero.exgs.Data.Bean.Roadstate2;
import com.dorbero.exgs.R;

public class RoadStateAdapter extends BaseListAdapter {

    private Context context;

    public RoadStateAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RoadStateViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_roadstate_lv, parent, false);

            holder = new RoadStateViewHolder();

            holder.title = convertView.findViewById(R.id.item_roadstate_title);
            holder.content = convertView.findViewById(R.id.item_roadstate_content);
            holder.item = convertView.findViewById(R.id.item_roadstate_item);
            holder.time = convertView.findViewById(R.id.item_roadstate_time);
            holder.image = convertView.findViewById(R.id.item_roadstate_img);
            convertView.setTag(holder);
        } else {

            holder = (RoadStateViewHolder) convertView.getTag();

        }

        Roadstate2 roadstate = list.get(position);

        holder.title.setText(roadstate.getTitle());
        holder.content.setText(roadstate.getBody());
        // Visibility persists on recycled views, so it is set again on every bind.
        holder.content.setVisibility(View.VISIBLE);
        holder.time.setText(roadstate.getStartTime());
        // Unlike the service adapters, img is parsed as a complete URI, with no server base
        // prepended.
        String img = roadstate.getImg();
        // An empty img clears the picture, so a recycled row drops the image it showed before.
        if (!TextUtils.isEmpty(img)) {
            Uri uri = Uri.parse(img);
            holder.image.setImageURI(uri);
        } else {
            holder.image.setImageURI((Uri) null);
        }
        // The item field is in the layout but is never filled here. Hiding it on each bind keeps
        // it out of every row.
        holder.item.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches the five views that are looked up on first inflation.
     */
    static class RoadStateViewHolder {

        TextView title;
        SimpleDraweeView image;
        TextView time;
        TextView item;
        TextView content;
    }
}
