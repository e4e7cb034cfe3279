/*
 * Binds each DutyBean.StationDutysBean from the inherited list into a row of station, staff name,
 * telephone and mobile number. The four text views of a newly inflated row are cached in a holder
 * on its tag, so recycled rows are refilled rather than looked up again.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.DutyBean;
import com.dorbero.exgs.R;

public class DutyMainAdapter extends BaseListAdapter {

    private Context context;

    public DutyMainAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DutyMainViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dutymain_lv, parent,
                    false);
            holder = new DutyMainViewHolder();
            holder.stationText = convertView
                    .findViewById(R.id.item_dutymain_station);
            holder.staffText = convertView
                    .findViewById(R.id.item_dutymain_name);
            holder.telephoneText = convertView
                    .findViewById(R.id.item_dutymain_phone);
            // mobileText is wired to the id item_dutymain_Telphone, while telephoneText uses
            // item_dutymain_phone. The ids decide which layout slot each number lands in.
            holder.mobileText = convertView
                    .findViewById(R.id.item_dutymain_Telphone);
            convertView.setTag(holder);
        } else {
            holder = (DutyMainViewHolder) convertView.getTag();
        }
        // All four fields are overwritten on every call, so a reused row never shows text from the
        // element it held before. The element must be non-null, because its getters are called
        // directly.
        DutyBean.StationDutysBean bean = list.get(position);
        holder.stationText.setText(bean.getStation());
        holder.staffText.setText(bean.getStaff());
        holder.telephoneText.setText(bean.getTelephone());
        holder.mobileText.setText(bean.getMobilePhone());

        return convertView;
    }

    static class DutyMainViewHolder {
        TextView stationText;
        TextView staffText;
        TextView telephoneText;
        TextView mobileText;
    }

}
