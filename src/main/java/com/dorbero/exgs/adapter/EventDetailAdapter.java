/*
 * Binds each EventInfo.FileInfo in the base adapter's list to a row of item_eventdetail_lv,
 * showing its uploader name, creation time and duration after fixed Chinese labels. Rows are
 * recycled: a new row is inflated once and its child views are cached in an EventDetailViewHolder
 * kept as the view's tag, and later binds reuse that holder.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.R;

public class EventDetailAdapter extends BaseListAdapter<EventInfo.FileInfo> {
    private Context context;

    public EventDetailAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind; getView fills only the three text fields.
     */
    static class EventDetailViewHolder {
        SimpleDraweeView image;
        TextView uploaderText;
        TextView uploadTimeText;
        TextView durationText;
        TextView playText;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventDetailViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_eventdetail_lv, parent, false);
            viewHolder = new EventDetailViewHolder();
            viewHolder.image = convertView.findViewById(R.id.item_eventdetail_img);
            viewHolder.uploaderText = convertView.findViewById(R.id.item_eventdetail_shangchuanren);
            viewHolder.uploadTimeText = convertView.findViewById(R.id.item_eventdetail_shangchuanshijian);
            viewHolder.durationText = convertView.findViewById(R.id.item_eventdetail_shichang);
            viewHolder.playText = convertView.findViewById(R.id.item_eventdetail_bofang);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EventDetailViewHolder) convertView.getTag();
        }
        // position indexes the adapter's list directly, so it must be below the list's size.
        EventInfo.FileInfo fileInfo = list.get(position);

        viewHolder.uploaderText.setText("上传人：" + fileInfo.getOperatorName());
        viewHolder.uploadTimeText.setText("上传时间：" + fileInfo.getCreateTime());
        viewHolder.durationText.setText("时长：" + fileInfo.getDuration());


        return convertView;
    }
}
