/*
 * Shows temperature/humidity and water-inrush monitoring devices for the logged-in user, both as
 * map markers and as a paged pull-to-refresh list. A two-tab bar switches between the two kinds
 * and a road spinner filters them. Every request goes through requestData to one endpoint, and the
 * integer code it carries comes back in onResult to say which list to fill and whether to replace
 * it (0, 10) or append a page (1, 11). selectedTab and selectedRoadId are the shared state that
 * the tab bar, spinner and refresh handlers read to rebuild the same query. initViews must run
 * before initData, and initData returns early when no cached user is found.
 */
package com.dorbero.exgs.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.Data.Bean.TempListBean;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.TemperatureListAdapter;
import com.dorbero.exgs.adapter.WaterWarningAdapter;
import com.dorbero.exgs.callback.RequestCallback;
import com.dorbero.exgs.request.BaseRequest;
import com.dorbero.exgs.ui.Activity.LoginActivity;
import com.dorbero.exgs.ui.Activity.PersonalCenterActivity;
import com.dorbero.exgs.ui.Activity.TemperatureActivity;
import com.dorbero.exgs.ui.Activity.WaterActivity;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WarningFragment extends Fragment implements View.OnClickListener, RequestCallback {

    private SegmentTabLayout tabLayout;
    private TextureMapView mapView;
    private NiceSpinner roadSpinner;
    private PullToRefreshListView pullListView;
    private LinearLayout userLayout;

    private BaseRequest dataLoader;

    private BaiduMap baiduMap;
    /**
     * Marker icons for warning levels 0 to 3, built once in initData and recycled in onDestroy.
     */
    private BitmapDescriptor iconLevel0, iconLevel1, iconLevel2, iconLevel3;

    private BitmapDescriptor infoWindowIcon;
    private InfoWindow infoWindow;

    private ArrayList<RoadInfo> roads;
    /**
     * Accumulated results for each tab; loaded pages are appended, and a list's size decides the
     * next page number.
     */
    private ArrayList<TempListBean> temperatureList;
    private ArrayList<TempListBean> waterList;

    private TemperatureListAdapter temperatureAdapter;
    private WaterWarningAdapter waterAdapter;

    private Dialog loadingDialog;

    private ACache cache;
    private UserInfo user;

    /**
     * 0 is the temperature tab and 1 the water tab; it chooses the request type, the result codes
     * and which screen a row tap opens.
     */
    private int selectedTab = 0;
    /**
     * An empty string means all roads; it is sent as roadID in every request.
     */
    private String selectedRoadId = "";

    /**
     * Renders the marker layout off-screen into a bitmap. Measuring with UNSPECIFIED lets the view
     * take its natural size, and layout then gives it bounds. The drawing cache is copied into a
     * new bitmap, so the result does not share the view's cache.
     */
    private Bitmap createMarkerBitmap(int icon) {
        View view = View.inflate(getActivity(), R.layout.item_marker1, null);
        ImageView img = view.findViewById(R.id.img);
        img.setImageResource(icon);

        //①转化成bitmap
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.buildDrawingCache();
        return Bitmap.createBitmap(view
                .getDrawingCache());
    }

    private void initData() {
        iconLevel0 = BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(R.drawable.temp_0));
        iconLevel1 = BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(R.drawable.temp_1));
        iconLevel2 = BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(R.drawable.temp_2));
        iconLevel3 = BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(R.drawable.temp_3));

        // The dialog is shown and dismissed by the request callbacks onStart and onFinish.
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(getActivity(), "", this);

        cache = ACache.get(getActivity());
        dataLoader = new BaseRequest(getActivity(), this);

        user = (UserInfo) cache.getAsObject("UserInfo");
        // Without a cached user that has an ID, no request can carry userID, so the screen sends
        // the user to login and stops setting up; every field set below stays null.
        if (user == null || TextUtils.isEmpty(user.getID())) {
            ToastUtil.showToast(getActivity(), "登录状态已过期，请重新登录！");
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
            return;
        }

        roads = (ArrayList<RoadInfo>) cache.getAsObject("RoadInfoList");
        ArrayList<String> data = new ArrayList<>();
        // Spinner row 0 is the all-roads entry, so road rows sit one position after their index in
        // roads.
        data.add("全部");
        if (roads != null) // not cached yet when the tab opens before the home tab's roads answer
        for (RoadInfo r : roads) {
            data.add(r.getName());
        }
        roadSpinner.attachDataSource(data);
        roadSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, spinner row 3 selects roads.get(2), and row 0 clears the filter.
                // Changing the road reloads page 1 of the current tab and replaces its list.
                if (position > 0)
                    selectedRoadId = roads.get(position - 1).getID();
                else if (position == 0)
                    selectedRoadId = "";
                if (selectedTab == 0) {
                    requestData(0, true, 0, 1);
                } else {
                    requestData(10, true, 1, 1);
                }
            }
        });

        moveMap(new LatLng(30.616744, 110.313039), 8);

        setupTabs();

        temperatureList = new ArrayList<>();
        waterList = new ArrayList<>();
        temperatureAdapter = new TemperatureListAdapter(getActivity());
        waterAdapter = new WaterWarningAdapter(getActivity());

        // Each marker carries its reading in its extra Bundle under "info", set by drawMarkers. A
        // tap builds a text card from that reading and shows it above the marker as an info
        // window, closing any window already open.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                baiduMap.hideInfoWindow();
                TempListBean reading = (TempListBean) marker.getExtraInfo().getSerializable("info");

                String str = "        " + reading.getRoadName() + "\n" + reading.getName() + reading.getStake() + "\n";
                // Type 0 readings show air and ground temperature and humidity, and type 1
                // readings show the low and high inrush values; any other type shows only the
                // road, name and stake.
                if (reading.getType() == 0) {
                    str += "悬空温度：  " + reading.getData2() + "℃\n悬空湿度：  " + reading.getData4() + "%RH\n地面温度：  " + reading.getData1() + "℃\n地面湿度：  " + reading.getData3() + "%RH";
                } else if (reading.getType() == 1) {
                    str += "低位突水：  " + reading.getData1() + "\n高位突水：  " + reading.getData2();
                }
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.markerinfo_warning, null, false);
                TextView tv = v.findViewById(R.id.tv);
                tv.setText(str);
                infoWindowIcon = BitmapDescriptorFactory.fromView(v);
                infoWindow = new InfoWindow(infoWindowIcon, marker.getPosition(), -37, null);
                baiduMap.showInfoWindow(infoWindow);

                return false;
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes the open info window.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        setupPullList();

        // 初始化温度列表
        requestData(0, true, 0, 1);
    }

    /**
     * Builds the query from the shared road filter plus the given type and page, always 10 rows
     * per page. code is not sent; it comes back unchanged in onResult to route the answer.
     */
    private void requestData(final int code, boolean showLoading, final int type, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", user.getID());
        params.put("roadID", selectedRoadId);
        params.put("Type", type + "");
        params.put("pageSize", "10");
        params.put("page", page + "");

        dataLoader.postRequest(code, "http://203.0.113.15:89/api/EM/GetEMDeviceResults", showLoading, params);
    }

    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.warning_TabLayout);
        mapView = view.findViewById(R.id.warning_bmapView);
        roadSpinner = view.findViewById(R.id.warning_road);
        pullListView = view.findViewById(R.id.warning_ListView);
        userLayout = view.findViewById(R.id.warning_user);

        pullListView.setFocusable(false);
        baiduMap = mapView.getMap();
        userLayout.setOnClickListener(this);
    }

    private void moveMap(LatLng center, int zoom) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(zoom).build()));
    }

    private void drawMarkers(ArrayList<TempListBean> readings) {
        // Clearing first removes earlier markers and any open info window, so the map always shows
        // exactly the given list, including earlier pages after an append.
        baiduMap.clear();
        MarkerOptions markerOptions;

        for (TempListBean reading : readings) {
            LatLng point = new LatLng(reading.getLat(), reading.getLng());
            markerOptions = null;
            // The reading's warning level picks its icon.
            if (reading.getWarningLevel() == 0) {
                markerOptions = new MarkerOptions().position(point)
                        .icon(iconLevel0);
            } else if (reading.getWarningLevel() == 1) {
                markerOptions = new MarkerOptions().position(point)
                        .icon(iconLevel1);
            } else if (reading.getWarningLevel() == 2) {
                markerOptions = new MarkerOptions().position(point)
                        .icon(iconLevel2);
            } else if (reading.getWarningLevel() == 3) {
                markerOptions = new MarkerOptions().position(point)
                        .icon(iconLevel3);
            }
            // The reading is attached to its marker so the marker click listener can build the
            // info text.
            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", reading);
            marker.setExtraInfo(bundle);
        }
    }

    private void setupPullList() {
        // BOTH enables pulling down, which reloads page 1 and replaces the list, and pulling up,
        // which loads the next page and appends it.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setAdapter(temperatureAdapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (selectedTab == 0) {
                    requestData(0, false, 0, 1);
                } else {
                    requestData(10, false, 1, 1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (selectedTab == 0) {
                    // Gives the next page after the rows already held, rounded up: 0 rows gives
                    // page 1, 10 rows give page 2, and 15 rows give page 3.
                    int page = (temperatureList.size() + 9) / 10 + 1;
                    requestData(1, false, 0, page);
                } else {
                    int page = (waterList.size() + 9) / 10 + 1;
                    requestData(11, false, 1, page);
                }
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                if (selectedTab == 0) {
                    intent = new Intent(getActivity(), TemperatureActivity.class);
                    // The list position is one ahead of the data index, so row 1 opens
                    // temperatureList.get(0).
                    intent.putExtra("id", temperatureList.get(position - 1).getEMDeviceID());
                } else {
                    intent = new Intent(getActivity(), WaterActivity.class);
                    intent.putExtra("id", waterList.get(position - 1).getEMDeviceID());
                }
                startActivity(intent);
            }
        });
    }

    private void setupTabs() {
        tabLayout.setCurrentTab(0);
        String[] titles = {"温湿度监测", "突水监测"};
        tabLayout.setTabData(titles);

        pullListView.setFocusable(false);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switching tabs swaps the adapter and reloads page 1 of that tab with the loading
                // dialog, keeping the road filter.
                if (position == 0) {
                    selectedTab = 0;
                    pullListView.setAdapter(temperatureAdapter);
                    requestData(0, true, 0, 1);
                } else {
                    selectedTab = 1;
                    pullListView.setAdapter(waterAdapter);
                    requestData(10, true, 1, 1);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    // 成功回调
    @Override
    public void onResult(int code, Object result) {
        LogUtils.d(code);
        if (result != null) {
            // The result's text is parsed as a JSON array of TempListBean.
            ArrayList<TempListBean> list = JSON.parseObject(result.toString(), new TypeReference<ArrayList<TempListBean>>() {
            });
            if (list == null) // an empty Data parses to null: no records
                list = new ArrayList<>();

            // Codes 0 and 10 replace a tab's list, while 1 and 11 append a page to it; every case
            // redraws the markers from that tab's whole list.
            if (code == 0) {
                temperatureList.clear();
                temperatureList.addAll(list);

                temperatureAdapter.setData(temperatureList);
                drawMarkers(temperatureList);
            } else if (code == 1) {
                temperatureList.addAll(list);

                temperatureAdapter.setData(temperatureList);
                drawMarkers(temperatureList);
            } else if (code == 10) {
                waterList.clear();
                waterList.addAll(list);

                waterAdapter.setData(waterList);
                drawMarkers(waterList);
            } else if (code == 11) {
                waterList.addAll(list);

                waterAdapter.setData(waterList);
                drawMarkers(waterList);
            }

            // The map re-centres on the first row of the answer just received, not on the first
            // row of the whole list.
            if (list != null && list.size() > 0)
                moveMap(new LatLng(list.get(0).getLat(), list.get(0).getLng()), 8);
        }
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void onError(String code, String msg) {
        onMessage(msg);
        LogUtils.d(code + "/" + msg);
    }

    @Override
    public void onComplete() {
        dataLoader.cancel();
    }

    @Override
    public void onStart() {
        // Fragment.onStart and ViewCallback.onStart share this method: the fragment's own start comes with its view, not resumed
        if (getView() != null && !isResumed()) { super.onStart(); return; }
        // When this runs as the request callback, it shows the loading dialog if initData created
        // one.
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void onFinish() {
        // Stops the pull-to-refresh indicator and hides the dialog once a request finishes.
        pullListView.onRefreshComplete();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warning, container, false);
        // initViews comes first because initData uses the map, spinner, tab bar and list it finds.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.warning_user:
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view follows the fragment's lifecycle: destroy, pause and resume are forwarded
        // to it, and the marker icons are released on destroy.
        mapView.onDestroy();
        baiduMap = null;
        iconLevel0.recycle();
        iconLevel1.recycle();
        iconLevel2.recycle();
        iconLevel3.recycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
