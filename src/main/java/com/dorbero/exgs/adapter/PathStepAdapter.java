/*
 * Lists the steps of one planned route from Baidu map search results, numbering each step and
 * showing its instruction text. setRoutes stores the step list and the route type together.
 * getView uses that type to decide which step class to read each element as, so the list contents
 * and the type must match.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.R;

import java.util.List;

public class PathStepAdapter extends BaseListAdapter {
    private Context context;
    private int routeType;

    public PathStepAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * routeType 0 means walking steps, 1 means transit steps, and any other value means driving
     * steps. The type is stored before the redraw so that rows are bound with the new type.
     */
    public void setRoutes(List list, int routeType) {
        setData(list);
        this.routeType = routeType;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StepViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pathplain_list, parent, false);
            holder = new StepViewHolder();
            holder.number = convertView.findViewById(R.id.num);
            holder.detail = convertView.findViewById(R.id.detail);
            convertView.setTag(holder);
        } else {
            holder = (StepViewHolder) convertView.getTag();
        }

        // Numbering starts at 1, so position 0 shows "1" and position 4 shows "5".
        holder.number.setText(position + 1 + "");

        // Each element is read as the step class that matches routeType, so the list set with that
        // type must hold steps of that class.
        if (routeType == 0) {
            WalkingRouteLine.WalkingStep step = list.get(position);
            holder.detail.setText(step.getInstructions());
        } else if (routeType == 1) {
            TransitRouteLine.TransitStep step = list.get(position);
            holder.detail.setText(step.getInstructions());
        } else {
            DrivingRouteLine.DrivingStep step = list.get(position);
            holder.detail.setText(step.getInstructions());
        }

        return convertView;
    }

    static class StepViewHolder {
        TextView detail;
        TextView number;
    }
}
