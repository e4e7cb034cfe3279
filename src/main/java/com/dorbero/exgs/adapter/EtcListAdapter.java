/*
 * Turns each raw map in the inherited list into a three-part row. The row shows a name, a line
 * combining entry and exit channel counts, and a road name, read from the keys "name",
 * "nowinetcnum", "nowexitetcnum" and "roadname".
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.R;

import java.util.Map;

public class EtcListAdapter extends BaseListAdapter {
    private Context context;

    public EtcListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EtcViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_etc_lv, parent, false);
            holder = new EtcViewHolder();
            holder.titleText = convertView
                    .findViewById(R.id.item_etc_title);

            holder.inText = convertView.findViewById(R.id.item_etc_in);
            holder.roadText = convertView.findViewById(R.id.item_etc_road);
            convertView.setTag(holder);
        } else {
            holder = (EtcViewHolder) convertView.getTag();
        }
        // The map is raw, so its values come back as Object and are shown through toString(). A
        // missing key yields null, and the toString() call then throws NullPointerException.
        Map map = list.get(position);
        holder.titleText.setText(map.get("name").toString());
        // The two counts are joined with two tab characters between the labelled halves. For
        // example, counts 3 and 5 give the entry label and 3, two tabs, then the exit label and 5.
        holder.inText.setText("入口通道：" + map.get("nowinetcnum").toString() + "\t\t出口通道：" + map.get("nowexitetcnum").toString());
        holder.roadText.setText(map.get("roadname").toString());

        return convertView;
    }

    static class EtcViewHolder {
        TextView titleText;
        TextView inText;
        TextView roadText;
    }
}
