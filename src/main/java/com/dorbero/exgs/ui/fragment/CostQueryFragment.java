/*
 * Lets the user pick an entry road and station and an exit road and station, then shows the toll
 * for each vehicle type between them. Creating the view requests the road list, which arrives in
 * onCodedResult with code 1: it fills the two road pickers and keeps the first road's id in
 * currentRoadId. The station map keyed by road id arrives with code 2 and fills the two station
 * pickers. Picking a road rebuilds the matching station picker from that map. The confirm button
 * checks the two stations, trims them to codes and posts them, and onSuccess writes the returned
 * rates and distance.
 */
package com.dorbero.exgs.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Data.Bean.StationName;
import com.dorbero.exgs.R;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.ListMapRequest;
import com.dorbero.exgs.request.StationRoadRequest;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.qqtheme.framework.picker.OptionPicker;

/**
 * 费用查询界面
 */
public class CostQueryFragment extends Fragment implements View.OnClickListener, CodedTaskCallback {

    /**
     * The five fee fields hold vehicle types 1 to 5 in onSuccess.
     */
    private TextView car1Fee, car2Fee, car3Fee, car4Fee, car5Fee;
    /**
     * The four row layouts open the pickers on click, and the text views beside them hold the
     * current choice, which onClick reads when confirm is pressed.
     */
    private LinearLayout startStationLayout, startRoadLayout, endStationLayout, endRoadLayout;
    private TextView startStationText, startRoadText, endStationText, endRoadText;
    private TextView confirmButton;
    private TextView lineText, distanceText;
    /**
     * Each picker stays null until its list has loaded, and onClick skips a null picker, so
     * tapping a row before the data arrives does nothing.
     */
    private OptionPicker startRoadPicker, startStationPicker, endRoadPicker, endStationPicker;
    private StationRoadRequest roadTollPresenter;
    private ListMapRequest ratePresenter;
    /**
     * roadNames is filled from stations in one loop, so both lists share an order and a road
     * picker's index also indexes stations.
     */
    private ArrayList<StationName> stations;
    private ArrayList<String> roadNames;
    /**
     * Maps a road id, as returned by getRoadoldid, to the station names on that road; it is set by
     * the code 2 result.
     */
    private HashMap<String, ArrayList<String>> stationsByRoad;

    // type: 1起点道路, 2起点站点, 3终点道路, 4终点站点
    private OptionPicker createPicker(final int type, OptionPicker picker, ArrayList<String> list) {
        // The incoming picker is replaced at once, so the argument never affects the result and
        // callers must store the returned picker.
        picker = new OptionPicker(getActivity(), list);
        picker.setOffset(2);
        picker.setSelectedIndex(2);
        picker.setTextSize(15);
        picker.setTopLineColor(getActivity().getResources().getColor(R.color.litter_green));
        picker.setTextColor(getActivity().getResources().getColor(R.color.main_textblack));
        picker.setCancelText("取消");
        picker.setCancelTextColor(getActivity().getResources().getColor(R.color.gre_deep));
        picker.setSubmitText("确定");
        picker.setSubmitTextColor(getActivity().getResources().getColor(R.color.main_green));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Road picks (types 1 and 3) look up the picked road's stations, rebuild the
                // matching station picker and show its first station, or clear the station text
                // when the road has none. Station picks (types 2 and 4) only copy the item into
                // the text field.
                if (type == 1) {
                    // index comes from a road picker built over roadNames, so stations.get(index)
                    // is the road just picked.
                    ArrayList<String> list = stationsByRoad.get(stations.get(index).getRoadoldid());
                    startStationPicker = createPicker(2, startStationPicker, list);
                    startRoadText.setText(item);
                    if (list != null && list.size() > 0) {
                        startStationText.setText(list.get(0));
                    } else startStationText.setText("");

                } else if (type == 2) {
                    startStationText.setText(item);
                } else if (type == 3) {
                    ArrayList<String> list = stationsByRoad.get(stations.get(index).getRoadoldid());
                    endStationPicker = createPicker(4, endStationPicker, list);
                    endRoadText.setText(item);
                    if (list != null && list.size() > 0) {
                        endStationText.setText(list.get(0));
                    } else endStationText.setText("");

                } else if (type == 4) {
                    endStationText.setText(item);
                }
            }
        });
        return picker;
    }

    /**
     * One shared instance: getInstance creates it on the first call and returns the same object
     * afterwards, so field values outlive each view.
     */
    public static CostQueryFragment instance;

    public static CostQueryFragment getInstance() {
        if (instance == null) {
            instance = new CostQueryFragment();
        }
        return instance;
    }

    private void bindViews(View view) {
        car1Fee = view.findViewById(R.id.costfragment_car1);
        car2Fee = view.findViewById(R.id.costfragment_car2);
        car3Fee = view.findViewById(R.id.costfragment_car3);
        car4Fee = view.findViewById(R.id.costfragment_car4);
        car5Fee = view.findViewById(R.id.costfragment_car5);

        startStationLayout = view.findViewById(R.id.costfragment_startstationLL);
        startRoadLayout = view.findViewById(R.id.costfragment_startroadLL);
        endStationLayout = view.findViewById(R.id.costfragment_endstationLL);
        endRoadLayout = view.findViewById(R.id.costfragment_endroadLL);

        startStationText = view.findViewById(R.id.costfragment_startstation);
        startRoadText = view.findViewById(R.id.costfragment_startroad);
        endStationText = view.findViewById(R.id.costfragment_endstation);
        endRoadText = view.findViewById(R.id.costfragment_endroad);

        confirmButton = view.findViewById(R.id.costfragment_confire);

        lineText = view.findViewById(R.id.costfragment_line);
        distanceText = view.findViewById(R.id.costfragment_long);

        startStationLayout.setOnClickListener(this);
        startRoadLayout.setOnClickListener(this);
        endStationLayout.setOnClickListener(this);
        endRoadLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initData() {
        roadNames = new ArrayList<String>();
        // The road list returns through onCodedResult with code 1, and rates return through
        // onSuccess.
        roadTollPresenter = new StationRoadRequest(getActivity(), this, "");
        ratePresenter = new ListMapRequest(getActivity(), this, "");
        roadTollPresenter.fetchGet("http://www.tollquery.example/index.php?/home/loadRoadTolls", null);
    }

    @Override
    public void onCodedResult(int code, Object data) {
        if (code == 1) {
            //道路
            stations = (ArrayList<StationName>) data;
            // roadNames is created empty in initData, so after one code 1 result it holds one name
            // per station entry, in the same order.
            for (StationName station : stations) {
                roadNames.add(station.getRoadname());
            }
            // Both road pickers are built over the same roadNames list.
            startRoadPicker = createPicker(1, startRoadPicker, roadNames);
            endRoadPicker = createPicker(3, endRoadPicker, roadNames);
            if (stations != null && stations.size() > 0) {
                startRoadText.setText(roadNames.get(0));
                endRoadText.setText(roadNames.get(0));
                // currentRoadId is read when the station map arrives with code 2, to fill the
                // station pickers for the road shown by default.
                currentRoadId = stations.get(0).getRoadoldid();
            } else {
                startRoadText.setText("");
                endRoadText.setText("");
            }
        } else if (code == 2) {
            //站点
            stationsByRoad = (HashMap<String, ArrayList<String>>) data;
            ArrayList<String> list = stationsByRoad.get(currentRoadId);
            startStationPicker = createPicker(2, startStationPicker, list);
            // createPicker ignores its second argument, so endStationPicker is a new picker over
            // the same list as the start picker.
            endStationPicker = createPicker(4, startStationPicker, list);

            if (list != null && list.size() > 0) {
                // Both ends default to the first station of the first road, which the confirm
                // check rejects as identical until one end is changed.
                startStationText.setText(stationsByRoad.get(currentRoadId).get(0));
                endStationText.setText(stationsByRoad.get(currentRoadId).get(0));
            } else {
                startStationText.setText("");
                endStationText.setText("");
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        //计费列表
        List<Map<String, Double>> list = (List<Map<String, Double>>) data;
        // Each map is one vehicle type, and 费率 and 路程 are divided as doubles. For example 费率
        // 1250.0 shows 12.5, and 路程 36000.0 shows 全程：36.0公里. The distance is taken only from the
        // type 1 row.
        for (Map<String, Double> map : list) {
            if (map.get("车型") == 1) {
                car1Fee.setText("" + map.get("费率") / 100);
                distanceText.setText("全程：" + map.get("路程") / 1000 + "公里");
            }
            if (map.get("车型") == 2) car2Fee.setText("" + map.get("费率") / 100);
            if (map.get("车型") == 3) car3Fee.setText("" + map.get("费率") / 100);
            if (map.get("车型") == 4) car4Fee.setText("" + map.get("费率") / 100);
            if (map.get("车型") == 5) car5Fee.setText("" + map.get("费率") / 100);
        }
    }

    /**
     * Starts empty and takes the first road's id on the code 1 result.
     */
    String currentRoadId = "";

    @Override
    public void onFailure(String status, String errorMessage) {
        // Failures of both the road request and the rate request end here and only show the
        // message, so the fields keep their previous text.
        ToastUtil.showToast(getActivity(), errorMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.costfragment_startroadLL:
                if (startRoadPicker != null) startRoadPicker.show();
                break;
            case R.id.costfragment_startstationLL:
                if (startStationPicker != null) startStationPicker.show();
                break;
            case R.id.costfragment_endroadLL:
                if (endRoadPicker != null) endRoadPicker.show();
                break;
            case R.id.costfragment_endstationLL:
                if (endStationPicker != null) endStationPicker.show();
                break;
            case R.id.costfragment_confire:
                // The stations are read from the text fields, not the pickers, so the defaults
                // shown on load count as choices.
                String start = startStationText.getText().toString();
                String end = endStationText.getText().toString();
                if (TextUtils.isEmpty(start)) {
                    ToastUtil.showToast(getActivity(), "请选择起始站点！");
                    return;
                }
                if (TextUtils.isEmpty(end)) {
                    ToastUtil.showToast(getActivity(), "请选择终止站点！");
                    return;
                }
                // This compares the names as shown, before the trimming below.
                if (start.equals(end)) {
                    ToastUtil.showToast(getActivity(), "请选择不同的出入口！");
                    return;
                }
                Map param = new HashMap();
                // 去掉括号部分和末尾的"站"字
                if (start.indexOf("(") != -1) {
                    start = start.substring(0, start.indexOf("("));
                }
                if (start.endsWith("站")) {
                    start = start.substring(0, start.length() - 1);
                }
                param.put("begincode", start);
                if (end.indexOf("(") != -1) {
                    end = end.substring(0, end.indexOf("("));
                }
                if (end.endsWith("站")) {
                    end = end.substring(0, end.length() - 1);
                }
                param.put("endcode", end);
                LogUtils.d(param.get("begincode") + "///" + param.get("endcode"));
                // The rates arrive later in onSuccess, but the route line is set at once from the
                // trimmed names.
                ratePresenter.fetchPost("http://www.tollquery.example/index.php?/dataSql/fetchrate", param);
                lineText.setText(start + "--" + end);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view creation rebinds the views, drops the pickers built for the last activity and
        // requests the road list again.
        View view = inflater.inflate(R.layout.fragment_costquery, container, false);
        bindViews(view);
        startRoadPicker = startStationPicker = endRoadPicker = endStationPicker = null;
        initData();
        return view;
    }
}
