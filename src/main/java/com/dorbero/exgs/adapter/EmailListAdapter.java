/*
 * Fills email list rows from the EmailList elements of the inherited list, showing the sender
 * name, status and title. The five child views of a newly inflated row are cached in a holder
 * stored on the view tag.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.EmailList;
import com.dorbero.exgs.R;

public class EmailListAdapter extends BaseListAdapter {
    private Context context;

    public EmailListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmailViewHolder holder = null;
        // Only a newly inflated row runs the lookups. The holder placed in the tag is what makes
        // the cast in the else branch valid for every recycled row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_email_lv, parent, false);
            holder = new EmailViewHolder();
            holder.iconImage = convertView.findViewById(R.id.item_email_icon);
            holder.statusImage = convertView.findViewById(R.id.item_email_img);
            holder.sendNameText = convertView.findViewById(R.id.item_email_name);
            holder.timeText = convertView.findViewById(R.id.item_email_time);
            holder.titleText = convertView.findViewById(R.id.item_email_title);
            convertView.setTag(holder);
        } else {
            holder = (EmailViewHolder) convertView.getTag();
        }
        // The element must be non-null.
        EmailList email = list.get(position);
        // The three texts are reset on every call, because the same row view may be handed back
        // for a different email.
        holder.sendNameText.setText(email.getSendName());
        holder.timeText.setText(email.getStatus());
        holder.titleText.setText(email.getTitle());

        return convertView;
    }

    static class EmailViewHolder {
        SimpleDraweeView iconImage;
        ImageView statusImage;
        TextView sendNameText;
        TextView timeText;
        TextView titleText;
    }
}
