/*
 * Renders patrol records with operator, organization, partners, start and end times, and a state
 * label. The patrol's status picks the label and decides which optional sections are shown: the
 * end time appears once the patrol has ended, and the auditor line appears only after it has been
 * signed. Partner names come from the patrol's user list and are joined into one comma-separated
 * string.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.PatrolEvent;
import com.dorbero.exgs.Data.Bean.PatrolUser;
import com.dorbero.exgs.R;

import java.util.List;

public class PatrolAdapter extends BaseListAdapter{

    private Context context;

    public PatrolAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PatrolViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_patrol_list_lv, parent, false);
            holder = new PatrolViewHolder();
            holder.name = convertView.findViewById(R.id.item_patrol_name);
            holder.station = convertView.findViewById(R.id.item_patrol_station);
            holder.partner = convertView.findViewById(R.id.item_patrol_partner);
            holder.startTime = convertView.findViewById(R.id.item_patrol_startTime);
            holder.endTime = convertView.findViewById(R.id.item_patrol_endtime);
            holder.endTimeLayout = convertView.findViewById(R.id.item_patrol_endtime_ll);
            holder.state = convertView.findViewById(R.id.item_patrol_state);
            holder.confirm = convertView.findViewById(R.id.item_patrol_confirm);
            holder.confirmLayout = convertView.findViewById(R.id.item_patrol_confirm_ll);
            convertView.setTag(holder);

        } else {

            holder = (PatrolViewHolder) convertView.getTag();
        }

        PatrolEvent patrol = list.get(position);

        // A null entry skips all binding for this row.
        if(patrol!=null) {

            holder.name.setText(patrol.getOperatorName());
            holder.station.setText(patrol.getOrganizationName());
            holder.startTime.setText(patrol.getStrStartTime());
            holder.endTime.setText(patrol.getStrEndTime());

            // Status 0 means in progress, and both the end time and the confirmation rows are
            // hidden. Status 1 means finished, so the end time is shown and the confirmation stays
            // hidden. Status 2 means signed, and both are shown.
            int status = patrol.getStatus();
            if(status==0){

                holder.state.setText("巡查中");
                holder.endTimeLayout.setVisibility(View.GONE);
                holder.confirmLayout.setVisibility(View.GONE);
            }else if(status==1){

                holder.state.setText("已结束");
                holder.endTimeLayout.setVisibility(View.VISIBLE);
                holder.confirmLayout.setVisibility(View.GONE);
            }else if(status==2){

                holder.state.setText("已签字");
                holder.endTimeLayout.setVisibility(View.VISIBLE);
                holder.confirmLayout.setVisibility(View.VISIBLE);
                // An auditor X with audit time T produces the text "X(T)".
                holder.confirm.setText(patrol.getAuditor()+"("+patrol.getStrAuditeTime()+")" );
            }

            List<PatrolUser> patrolUsers = patrol.getDPUser();
            StringBuffer buffer = new StringBuffer();
            // Null partners are skipped, and each kept name gets a trailing comma, so names A and
            // B build "A,B," before the trim below.
            for (PatrolUser patrolUser : patrolUsers) {
                if(patrolUser!=null) {

                    buffer.append(patrolUser.getUserName() + ",");
                }
            }

            // drop the trailing comma, if any partner was added
            holder.partner.setText(buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "");
        }

        return convertView;
    }

    /**
     * Holds the row's views, including the two LinearLayouts whose visibility the status toggles.
     */
    static class PatrolViewHolder {

        TextView station;
        TextView name;
        TextView partner;
        TextView startTime;
        TextView endTime;
        LinearLayout endTimeLayout;
        TextView state;
        TextView confirm;
        LinearLayout confirmLayout;
    }
}
