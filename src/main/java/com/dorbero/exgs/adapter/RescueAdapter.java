/*
 * Lists rescue companies by name and address, and lets the user tap a phone area in each row to
 * open the dialer with that company's number. The dial listener is set again on every bind, so a
 * recycled row always dials the company it now shows.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.RescueCompany;
import com.dorbero.exgs.R;

public class RescueAdapter extends BaseListAdapter {

    private Context context;

    public RescueAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        RescueViewHolder holder;

        if(convertView==null){

            convertView = inflater.inflate(R.layout.item_rescue_lv,parent,false);

            holder = new RescueViewHolder();
            holder.title = convertView.findViewById(R.id.item_rescue_title);
            holder.item = convertView.findViewById(R.id.item_rescue_item);
            holder.phone = convertView.findViewById(R.id.item_rescue_phone);

            convertView.setTag(holder);

        }else{

            holder = (RescueViewHolder)convertView.getTag();

        }

        final RescueCompany company = list.get(position);

        holder.title.setText(company.getName());
        holder.item.setText(company.getAddress());

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only fills in the number in the dialer and does not place the call.
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an
                // Activity.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + company.getTelephone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the title, address and tappable phone views of one row.
     */
    static class RescueViewHolder{

        LinearLayout phone;
        TextView title;
        TextView item;
    }
}
