/*
 * Shows the home screen's entries, each of which opens one feature screen, and asks for the road
 * list each time the view is created. ENTRY_IDS and ENTRY_SCREENS are parallel: the view at index
 * i opens the screen at index i, so the two arrays must always change together.
 */
package com.dorbero.exgs.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorbero.exgs.R;
import com.dorbero.exgs.request.RoadInfoListRequest;
import com.dorbero.exgs.ui.Activity.AllEventActivity;
import com.dorbero.exgs.ui.Activity.AllMonitorActivity;
import com.dorbero.exgs.ui.Activity.CostqueryMainActivity;
import com.dorbero.exgs.ui.Activity.ExiStyleActivity;
import com.dorbero.exgs.ui.Activity.HelplinesActivity;
import com.dorbero.exgs.ui.Activity.NewsActivity;
import com.dorbero.exgs.ui.Activity.PathplanActivity;
import com.dorbero.exgs.ui.Activity.RescueInfoMainActivity;
import com.dorbero.exgs.ui.Activity.RoadstateActivity;
import com.dorbero.exgs.ui.Activity.ServiceZoneActivity;

/**
 * 首页：各功能入口
 */
public class IndexFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
    /**
     * Every id must exist in fragment_index, since onCreateView sets a listener on each one
     * without a null check.
     */
    private static final int[] ENTRY_IDS = {R.id.index_exiStyle, R.id.index_serviceZone, R.id.index_rescue,
            R.id.index_costquery, R.id.index_pathplan, R.id.index_helplines, R.id.index_news,
            R.id.index_roadstate, R.id.index_event, R.id.index_monitor};
    private static final Class<?>[] ENTRY_SCREENS = {ExiStyleActivity.class, ServiceZoneActivity.class,
            RescueInfoMainActivity.class, CostqueryMainActivity.class, PathplanActivity.class,
            HelplinesActivity.class, NewsActivity.class, RoadstateActivity.class, AllEventActivity.class,
            AllMonitorActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        for (int id : ENTRY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        // the roads that the other screens read from the cache ("RoadInfoList")
        new RoadInfoListRequest(getActivity(), null).fetchGet("http://203.0.113.15:89/api/CMSData/GetRoads", null);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A linear search over the ids: a click on index_news, the seventh id, opens NewsActivity,
        // the seventh screen.
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            if (ENTRY_IDS[i] == v.getId()) {
                startActivity(new Intent(getActivity(), ENTRY_SCREENS[i]));
            }
        }
    }
}
