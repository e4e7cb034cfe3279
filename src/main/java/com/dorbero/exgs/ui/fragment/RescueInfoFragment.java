/*
 * Shows rescue companies both as a list and as markers on a Baidu map. onCreateView binds the
 * views, then initData sends one GET for all companies and prepares the map. onSuccess copies the
 * reply into rescueCompanies, rebinds the adapter, redraws the markers and caches the list. Each
 * marker carries its RescueCompany in a Bundle so a marker click can label an info window, while
 * list clicks pass the same object to the detail activity. The fragment forwards its onPause,
 * onResume and onDestroy calls to the map view.
 */
package com.dorbero.exgs.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.dorbero.exgs.Data.Bean.RescueCompany;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.RescueAdapter;
import com.dorbero.exgs.callback.TaskCallback;
import com.dorbero.exgs.request.RescueCompanyRequest;
import com.dorbero.exgs.ui.Activity.RescueCompanyInfoActivity;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;

/**
 * 道排救援信息模块
 * @ClassName: RescueInfoFragment
 * @Description: 道排救援信息
 */
public class RescueInfoFragment extends Fragment implements View.OnClickListener, TaskCallback<ArrayList<RescueCompany>> {
    /** 道路信息布局(点击切换路况显示) */
    private LinearLayout roadLayout;
    private ListView rescueList;
    private ScrollView scrollView;
    private TextureMapView mapView;
    private ImageView roadImage;
    private TextView countText;
    /**
     * Tracks whether the traffic layer is on; each click on roadLayout flips it and keeps the road
     * icon in step.
     */
    private boolean trafficEnabled = false;

    /**
     * Created in initData and refilled in place by onSuccess, so list positions match the
     * adapter's rows.
     */
    private ArrayList<RescueCompany> rescueCompanies;
    private RescueAdapter adapter;

    private BaiduMap baiduMap;
    /**
     * Kept as fields so onDestroy can recycle the most recently created descriptors.
     */
    private BitmapDescriptor locationIcon, infoIcon;
    private InfoWindow infoWindow;

    /** 单例模式 */
    public static RescueInfoFragment instance;
    /**
     * Reports back to this fragment through onSuccess or onFailure.
     */
    private RescueCompanyRequest presenter;
    private ACache cache;

    private void initViews(View view) {
        mapView = view.findViewById(R.id.fragment_rescuinfo_bmapView);
        roadLayout = view.findViewById(R.id.fragment_rescuinfo_road);
        rescueList = view.findViewById(R.id.fragment_rescuinfo_listview);
        scrollView = view.findViewById(R.id.fragment_rescuinfo_scv);
        roadImage = view.findViewById(R.id.fragment_rescuinfo_road_img);
        countText = view.findViewById(R.id.fragment_rescuinfo_num);

        baiduMap = mapView.getMap();
        roadLayout.setOnClickListener(this);

        // position indexes rescueCompanies, the same list that onSuccess gives to the adapter.
        rescueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), RescueCompanyInfoActivity.class);
                intent.putExtra("RescueCompany", rescueCompanies.get(position));
                startActivity(intent);
            }
        });
        cache = ACache.get(getActivity());
    }

    private void initData() {
        presenter = new RescueCompanyRequest(getActivity(), this, "");
        presenter.fetchGet("http://203.0.113.15:89/api/CMSData/GetRescues", null); // 请求所有救援公司
        rescueCompanies = new ArrayList<RescueCompany>();
        adapter = new RescueAdapter(getActivity());
        rescueList.setAdapter(adapter);

        // Removes the map view's child at index 1, and then gives child 0 a touch listener.
        mapView.removeViewAt(1);
        // While a finger is down on the map, the parent ScrollView is told not to intercept
        // touches, so drags pan the map instead of scrolling the page; ACTION_UP releases this.
        // Returning false still lets the map handle the event.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    scrollView.requestDisallowInterceptTouchEvent(false);
                else
                    scrollView.requestDisallowInterceptTouchEvent(true); // 调用此方法时, 会屏蔽父容器的触摸事件
                return false;
            }
        });
        moveToDefaultLocation();
        setupMarkerClick();
    }

    /**
     * Clears all overlays first, so each call replaces the earlier markers. The count text uses
     * the full list size, including companies skipped for missing coordinates: 10 companies with 2
     * lacking a latitude gives a count of 10 and 8 markers.
     */
    private void showMarkers(ArrayList<RescueCompany> data) {
        countText.setText("\u4e3a\u60a8\u627e\u5230" + data.size() + "\u4e2a\u6551\u63f4\u4fe1\u606f");
        baiduMap.clear();
        locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.location);
        for (RescueCompany info : data) {
            if (!TextUtils.isEmpty(info.getLatitude())) { // 如果坐标为空则无法在地图上显示
                if (!TextUtils.isEmpty(info.getLongitude())) {
                    // 添加Marker
                    LatLng latLng = new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));
                    MarkerOptions options = new MarkerOptions().position(latLng).icon(locationIcon);
                    // The Bundle stored on the marker is read back by the marker click listener
                    // under the same "RescueCompany" key.
                    Marker marker = (Marker) baiduMap.addOverlay(options);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RescueCompany", info);
                    marker.setExtraInfo(bundle);
                }
            }
        }
    }

    /**
     * One markerView is inflated once and reused for every click; its text is reset and a new
     * bitmap is drawn from it each time. The info window sits at the marker's position with a -37
     * offset and no click listener. Returning false means the click is not marked as consumed.
     */
    private void setupMarkerClick() {
        // 通过inflater把弹窗布局转成view对象
        final View markerView = LayoutInflater.from(getActivity()).inflate(R.layout.markerinfo, null,false);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle bundle  = marker.getExtraInfo();
                RescueCompany info = (RescueCompany) bundle.get("RescueCompany");

                // 解析数据到自定义Item视图的控件中
                TextView tv = markerView.findViewById(R.id.tv);
                tv.setText(info.getName());

                // 传入View生成BitmapDescriptor
                infoIcon = BitmapDescriptorFactory.fromView(markerView);
                infoWindow = new InfoWindow(infoIcon, marker.getPosition(), -37, null);

                // 显示InfoWindow
                baiduMap.showInfoWindow(infoWindow);
                return false;
            }
        });
    }

    /**
     * Centres the map on a fixed coordinate at zoom level 9; it is called once from initData.
     */
    private void moveToDefaultLocation() {
        LatLng latLng = new LatLng(30.616744, 110.313039);
        // 设置地图中心点以及缩放级别
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(9.0f);
        // 给地图设置状态
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.setMapStatus(update);
    }

    /**
     * Failures only show the message; the list, the markers and the cache keep their earlier
     * contents.
     */
    @Override
    public void onFailure(String errorNo, String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void onSuccess(ArrayList<RescueCompany> companies) {
        // A null reply leaves the earlier data untouched, while an empty list clears the list and
        // removes all markers.
        if (companies != null) {
            rescueCompanies.clear();
            rescueCompanies.addAll(companies);
            adapter.setData(rescueCompanies);
            // Markers are drawn only while the host activity exists and is not finishing, but the
            // adapter and the cache are updated either way.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // 在地图上标出所有救援公司的位置
                showMarkers(rescueCompanies);
            }
            cache.put("RescueCompanyList", rescueCompanies);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_rescuinfo_road: // 切换道路的显示形态
                if (trafficEnabled) {
                    trafficEnabled = false;
                    baiduMap.setTrafficEnabled(false);
                    roadImage.setImageResource(R.drawable.lk_close);
                } else {
                    trafficEnabled = true;
                    baiduMap.setTrafficEnabled(true);
                    roadImage.setImageResource(R.drawable.lk_open);
                }
                break;
            default:
                break;
        }
    }

    // 单例模式
    public static RescueInfoFragment getInstance() {
        // Creates the instance on the first call and stores it in the static field, so later calls
        // return that same object.
        if (instance == null) {
            instance = new RescueInfoFragment();
        }
        return instance;
    }

    /**
     * initViews must run first, since initData uses the list view, the map and the scroll view it
     * looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rescueinfo, container, false);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources, recycles the last marker and info-window bitmaps, and
        // drops the map reference.
        mapView.onDestroy();
        if (locationIcon != null)
            locationIcon.recycle();
        if (infoIcon != null)
            infoIcon.recycle();
        baiduMap = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view needs the fragment's pause and resume calls passed on to it.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
