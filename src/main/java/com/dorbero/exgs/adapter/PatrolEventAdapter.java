/*
 * Shows patrol events, each row with a title, content, event type, creation time and a grid of
 * thumbnails for the attached files. On every bind the grid gets a fresh EventFileThumbAdapter
 * filled with that event's file list. A tap on a thumbnail opens a picture viewer or a video
 * player, depending on the file's type.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.Data.Bean.PatrolEventInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.Activity.EventVideoPlayActivity;
import com.dorbero.exgs.ui.Activity.PictureViewActivity;

import java.util.ArrayList;

public class PatrolEventAdapter extends BaseListAdapter {

    private Context context;

    public PatrolEventAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        PatrolEventViewHolder holder;

        if(convertView==null){

            convertView = inflater.inflate(R.layout.item_patrolevent_lv,parent,false);

            holder = new PatrolEventViewHolder();
            holder.image = convertView.findViewById(R.id.item_patrolevent_img);
            holder.title = convertView.findViewById(R.id.item_patrolevent_title);
            holder.content = convertView.findViewById(R.id.item_patrolevent_content);
            holder.grid = convertView.findViewById(R.id.item_patrolevent_grid);
            holder.time = convertView.findViewById(R.id.item_patrolevent_time);
            holder.type = convertView.findViewById(R.id.item_patrolevent_type);

            convertView.setTag(holder);
        }else{
            holder = (PatrolEventViewHolder)convertView.getTag();
        }

        final PatrolEventInfo patrolEventInfo = list.get(position);

        holder.title.setText(patrolEventInfo.getTitle());
        holder.content.setText(patrolEventInfo.getContent());
        holder.type.setText(patrolEventInfo.getEventTypeName());
        // The "T" separator between date and time in the timestamp is shown as two spaces.
        holder.time.setText(patrolEventInfo.getCreateTime().replaceAll("T", "  "));

        final ArrayList<EventInfo.FileInfo> eventInfos = patrolEventInfo.getEventInfo();

        // A new thumbnail adapter and a new click listener are made on each bind, so a recycled
        // row always shows, and opens, the files of the event now at this position.
        final EventFileThumbAdapter thumbAdapter = new EventFileThumbAdapter(context);
        holder.grid.setAdapter(thumbAdapter);
        thumbAdapter.setData(eventInfos);

        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Here position is the index of the tapped thumbnail in eventInfos, not the row's
                // position, which it shadows. Type 0 files open PictureViewActivity, which
                // receives the whole file list plus the tapped file's ID to start from. Any other
                // type opens EventVideoPlayActivity with only the tapped file.
                if (eventInfos.get(position).getType() == 0) {

                    Intent intent = new Intent(context, PictureViewActivity.class);
                    intent.putExtra("FileInfo", eventInfos);
                    intent.putExtra("PositionId", eventInfos.get(position).getID());
                    context.startActivity(intent);
                } else {

                    Intent intent = new Intent(context, EventVideoPlayActivity.class);
                    intent.putExtra("FileInfo", eventInfos.get(position));
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views. The grid inside is given a new adapter on every bind.
     */
    static class PatrolEventViewHolder{

        ImageView image;
        TextView type;
        TextView time;
        TextView title;
        TextView content;
        GridView grid;


    }
}
