/*
 * Shows a paged grid of devices filtered by road and device group, and opens a tapped device's
 * video or detail screen. initViews reads the cached user and the "tab" extra into type. initData
 * requests the group list, fills the road spinner from cached roads and sends the first page
 * request. Spinner picks, pull-down and pull-up all build the same parameters from selectedRoadId,
 * selectedGroupId and type. Every response comes back through onCodedResult, which replaces or
 * extends the shared monitors list behind the adapter.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.DeviceGroup;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.MonitorAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.DeviceGroupModel;
import com.dorbero.exgs.request.MonitorListCallback;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MonitorListActivity extends BaseActivity implements View.OnClickListener,
        CodedTaskCallback {
    private PullToRefreshGridView gridView;
    private LinearLayout backButton;
    private LinearLayout mapButton;
    private NiceSpinner roadSpinner;
    private NiceSpinner stationSpinner;
    private ArrayList<RoadInfo> roads;
    private MonitorListCallback deviceRequester;
    private DeviceGroupModel groupRequester;
    private ACache cache;
    private UserInfo user;
    /**
     * Both selection IDs start at the zero ID, and the spinners restore it when their leading
     * entry is picked, so the first request is sent with it.
     */
    private String selectedRoadId = "00000000-0000-0000-0000-000000000000";
    private String selectedGroupId = "00000000-0000-0000-0000-000000000000";
    private Dialog loadingDialog;
    private ArrayList<Monitor> monitors;
    /**
     * Set from the "tab" extra, 0 when absent. It is sent as the type parameter of both requests
     * and passed to the adapter. On tap, 0 opens video playback, 1 opens board details and any
     * other value does nothing.
     */
    private int type = 0;
    /**
     * Replaced wholesale by the group response. filteredGroups holds the subset shown in the
     * station spinner, in the same order as its entries after the leading one.
     */
    private ArrayList<DeviceGroup> allGroups = new ArrayList<>();
    private ArrayList<DeviceGroup> filteredGroups;
    private MonitorAdapter monitorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitor_list;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.monitorlist_back);
        mapButton = findViewById(R.id.monitorlist_toMap);
        roadSpinner = findViewById(R.id.monitorlist_road);
        stationSpinner = findViewById(R.id.monitorlist_station);
        gridView = findViewById(R.id.monitorlist_GridView);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        backButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);

        cache = ACache.get(this);
        // May be null (signed out, from the public camera map): the requests then send an empty
        // userID.
        user = (UserInfo) cache.getAsObject("UserInfo");
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("tab")) {
            type = intent.getIntExtra("tab", 0);
        }
    }

    @Override
    protected void initData() {
        deviceRequester = new MonitorListCallback(this, this);
        groupRequester = new DeviceGroupModel(this, this);
        monitors = new ArrayList<>();
        filteredGroups = new ArrayList<>();
        List<NameValuePair> groupParams = new ArrayList<>();
        // The road list comes only from the cache. When it is absent the road spinner holds just
        // its leading entry, so the roads.get branch below is never reached.
        roads = (ArrayList<RoadInfo>) cache.getAsObject("RoadInfoList");
        groupParams.add(new BasicNameValuePair("userID", user == null ? "" : user.getID()));
        groupParams.add(new BasicNameValuePair("type", "" + type));
        groupRequester.fetchGet("http://203.0.113.15:89/api/SystemManage/GetDeviceGroups", groupParams);
        stationSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Spinner index 0 is the added leading entry, so index n maps to
                // filteredGroups[n-1]; picking the third entry selects filteredGroups.get(1).
                if (position == 0) {
                    selectedGroupId = "00000000-0000-0000-0000-000000000000";
                } else {
                    selectedGroupId = filteredGroups.get(position - 1).getID();
                }
                loadDevices();
            }
        });
        ArrayList<String> roadNames = new ArrayList<>();
        roadNames.add("全部");
        if (roads != null && roads.size() > 0) {
            for (RoadInfo road : roads) {
                roadNames.add(road.getName());
            }
        }
        roadSpinner.attachDataSource(roadNames);
        roadSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    selectedRoadId = "00000000-0000-0000-0000-000000000000";
                    // filterGroupsByRoad runs before loadDevices because it also resets the
                    // station spinner and selectedGroupId. The request after a road change
                    // therefore never carries a group chosen under the previous road.
                    filterGroupsByRoad(null);
                } else {
                    selectedRoadId = roads.get(position - 1).getID();
                    filterGroupsByRoad(selectedRoadId);
                }
                loadDevices();
            }
        });

        // The dialog is shown for the first load only; later loads rely on the pull-to-refresh
        // indicator. Both are ended together in onCodedResult and onFailure.
        loadingDialog = LoadingDialogs.createLoadingDialog(this, "");
        monitorAdapter = new MonitorAdapter(this, type);
        gridView.setAdapter(monitorAdapter);
        loadDevices();
        loadingDialog.show();
        setListeners();
    }

    /**
     * Always asks for page 1 with 21 per page, using the current road, group and type. It serves
     * the first load, the pull-down and both spinners, and sends request code 100, while pull-up
     * sends 200.
     */
    private void loadDevices(){
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("userID", user == null ? "" : user.getID()));
        pairs.add(new BasicNameValuePair("roadID", selectedRoadId));
        pairs.add(new BasicNameValuePair("type", type + ""));
        pairs.add(new BasicNameValuePair("groupID", selectedGroupId));
        pairs.add(new BasicNameValuePair("page", 1 + ""));
        pairs.add(new BasicNameValuePair("pagesize", "21"));
        deviceRequester.executeGet(100, "http://203.0.113.15:89/api/CMSData/NewGetDeviceByRoadID", pairs);
    }

    /**
     * Rebuilds the station spinner for one road, or for every road when roadId is null or empty,
     * and leaves out any group whose PID is the zero ID. Each kept group goes into filteredGroups,
     * and its name into the labels at the same position after the leading entry. The spinner and
     * selectedGroupId are then reset to that leading entry.
     */
    private void filterGroupsByRoad(String roadId) {

        ArrayList<String> groupNames = new ArrayList<>();
        groupNames.add("全部");
        filteredGroups.clear();
        if (TextUtils.isEmpty(roadId)) {
            for (DeviceGroup dg : allGroups) {
                if (!dg.getPID().equals("00000000-0000-0000-0000-000000000000")) {
                    filteredGroups.add(dg);
                    groupNames.add(dg.getName());
                }
            }
        } else {
            for (DeviceGroup dg : allGroups) {
                if (!dg.getPID().equals("00000000-0000-0000-0000-000000000000") &&
                        dg.getRoadID().equals(roadId)) {
                    filteredGroups.add(dg);
                    groupNames.add(dg.getName());
                }
            }
        }
        stationSpinner.attachDataSource(groupNames);
        stationSpinner.setSelectedIndex(0);
        selectedGroupId = "00000000-0000-0000-0000-000000000000";
    }

    @Override
    public void onCodedResult(int requestCode, Object result) {
        // The dialog and the refresh indicator are ended before the result is checked, so a null
        // answer does not leave either spinning.
        loadingDialog.dismiss();
        gridView.onRefreshComplete();
        // Code 1028 carries the group list, and an empty list leaves the station spinner as it
        // was. Code 1023 appends to monitors, and any other non-null result replaces the whole
        // list.
        if (result != null && requestCode == 1028) {
            allGroups = (ArrayList<DeviceGroup>) result;
            if (allGroups != null && allGroups.size() > 0) {
                filterGroupsByRoad(null);
            }
        } else if (result != null && requestCode == 1023) {
            monitors.addAll((ArrayList<Monitor>) result);
            monitorAdapter.setData(monitors);
        } else if (result != null) {
            monitors.clear();
            monitors.addAll((ArrayList<Monitor>) result);
            monitorAdapter.setData(monitors);
        }
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onFailure(String code, String errMsg) {
        // A failure only shows the message and ends the progress UI; monitors keeps what it
        // already held.
        ToastUtil.showToast(MonitorListActivity.this, errMsg);
        loadingDialog.dismiss();
        gridView.onRefreshComplete();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        // The back and map buttons behave the same: both close the screen with the slide-out
        // animation, as the back key does.
        switch (v.getId()) {
            case R.id.monitorlist_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.monitorlist_toMap:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;

        }
    }

    private void setListeners() {
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadDevices();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // number of pages of 21 items already loaded
                int currentPage =(monitors.size() + 20) / 21;

                List<NameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("userID", user == null ? "" : user.getID()));
                pairs.add(new BasicNameValuePair("roadID", selectedRoadId));
                pairs.add(new BasicNameValuePair("type", type + ""));
                pairs.add(new BasicNameValuePair("groupID", selectedGroupId));
                // currentPage is a ceiling division by 21. With 0 items loaded, 20/21 = 0 and page
                // 1 is asked for; with 21, 41/21 = 1 and page 2; with 22, 42/21 = 2 and page 3.
                pairs.add(new BasicNameValuePair("page", (currentPage+1) + ""));
                pairs.add(new BasicNameValuePair("pagesize", "21"));
                deviceRequester.executeGet(200, "http://203.0.113.15:89/api/CMSData/NewGetDeviceByRoadID", pairs);
                LogUtils.d(currentPage);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes monitors directly, so the grid must show the list
                // last passed to the adapter in the same order.
                if (type == 0) {
                    Intent intent = new Intent(MonitorListActivity.this, VideoPlayActivity.class);
                    intent.putExtra("Monitor", monitors.get(position));
                    startActivity(intent);
                } else if (type == 1) {
                    Intent intent = new Intent(MonitorListActivity.this, InfoBoardDetailActivity.class);
                    intent.putExtra("MonitorId", monitors.get(position).getID());
                    startActivity(intent);
                }
            }
        });
    }
}
