/*
 * Shows road conditions on a Baidu map and in a list beneath it, both inside a scroll view.
 * initViews builds the map, list adapter and loading dialog. initData sets up markers and click
 * handling, centers the map, then posts one request whose JSON result returns through onResult as
 * request code 0. showMarkers draws one marker per Roadstate2, stores that object on the marker
 * for its info window, and hands the same list to the adapter. A toggle switches the map's live
 * traffic layer, and the map view's lifecycle is forwarded from onResume, onPause and onDestroy.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.Roadstate2;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.RoadStateAdapter;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.BaseRequest;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RoadstateActivity extends BaseActivity implements View.OnClickListener, ViewCallback {
    private LinearLayout backLayout;
    private LinearLayout roadLayout;
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private BitmapDescriptor markerIcon;
    private BitmapDescriptor infoWindowIcon;
    private InfoWindow infoWindow;
    private ListView stateListView;
    private RoadStateAdapter stateAdapter;
    private ScrollView scrollView;

    private ACache cache;
    private BaseRequest requestHelper;
    private Dialog loadingDialog;
    private ImageView trafficIcon;

    /**
     * Set from the last parsed response and null until then; the list click handler indexes it by
     * row position.
     */
    private ArrayList<Roadstate2> roadStates;
    /**
     * Tracks whether the traffic layer is on, so the toggle and its icon stay in step.
     */
    private boolean trafficOn = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roadstate;
    }

    @Override
    protected void initViews() {
        mapView = findViewById(R.id.roadstate_bmapView);
        backLayout = findViewById(R.id.roadstate_back);
        roadLayout = findViewById(R.id.roadstate_road);
        trafficIcon = findViewById(R.id.roadstate_road_img);
        stateListView = findViewById(R.id.roadstate_ls);
        scrollView = findViewById(R.id.roadstate_scv);

        baiduMap = mapView.getMap();
        backLayout.setOnClickListener(this);
        roadLayout.setOnClickListener(this);

        stateAdapter = new RoadStateAdapter(this);
        stateListView.setAdapter(stateAdapter);
        cache = ACache.get(this);
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
    }

    @Override
    protected void initData() {
        // setupMap creates markerIcon and the map listeners before the request goes out, so
        // markers drawn from the response have an icon.
        setupMap();
        moveToDefaultLocation();
        requestHelper = new BaseRequest(this, this);
        HashMap params = new HashMap<>();
        // Request code 0 is the type that onResult switches on; the parameter map is empty.
        requestHelper.postRequest(0, "http://203.0.113.15:89/api/RoadCondition/GetCondition", true, params);

        stateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(RoadstateActivity.this,RoadstateDetailActivity.class);
                // The row position indexes roadStates directly, because showMarkers gave the
                // adapter this same list.
                intent.putExtra("id",roadStates.get(position).getID());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roadstate_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.roadstate_road:
                // Each tap flips trafficOn and sets both the traffic layer and the icon to match.
                if (trafficOn) {
                    trafficOn = false;
                    baiduMap.setTrafficEnabled(false);
                    trafficIcon.setImageResource(R.drawable.lk_close);
                } else {
                    trafficOn = true;
                    baiduMap.setTrafficEnabled(true);
                    trafficIcon.setImageResource(R.drawable.lk_open);
                }
                break;
        }
    }

    @Override
    public void onResult(int type, Object obj) {
        switch (type) {
            // obj is the raw response, turned into text and parsed as a JSON array of Roadstate2.
            // A null obj is ignored silently, while a null or empty parsed list shows a no-data
            // toast.
            case 0:
                if (obj != null) {
                    roadStates = JSON.parseObject(obj.toString(), new TypeReference<ArrayList<Roadstate2>>() {
                    });
                    if (roadStates != null && roadStates.size() > 0) {
                        showMarkers(roadStates);
                    } else {
                        onMessage("暂无数据！");
                    }
                }
                break;
        }
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onError(String tag, String errorMsg) {
        // Errors are only logged, not shown to the user.
        LogUtils.d(errorMsg);
    }

    @Override
    public void onComplete() {
        requestHelper.cancel();
    }

    @Override
    public void onStart() {
        if (startsActivity()) return;
        // Any exception from showing the dialog is printed and otherwise ignored.
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        loadingDialog.dismiss();
    }

    private void showMarkers(ArrayList<Roadstate2> roadStates) {
        // All overlays are cleared first, so a repeated result replaces the old markers instead of
        // adding to them.
        baiduMap.clear();
        for (Roadstate2 state : roadStates) {
            LatLng point = new LatLng(state.getLat(), state.getLng());
            MarkerOptions options = new MarkerOptions()
                    .position(point)
                    .icon(markerIcon);
            Marker marker = (Marker) baiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            // The state object is attached to the marker under the key info, which the marker
            // click listener reads back.
            bundle.putSerializable("info", state);
            marker.setExtraInfo(bundle);
        }
        stateAdapter.setData(roadStates);
    }

    private void setupMap() {
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.location);
        // One inflated view is reused for every info window; each marker click writes the title
        // into it and takes a fresh bitmap of it.
        final View markerView = LayoutInflater.from(this).inflate(R.layout.markerinfo, null, false);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Roadstate2 state = (Roadstate2) marker.getExtraInfo().get("info");
                final TextView nameText = markerView.findViewById(R.id.tv);
                nameText.setText(state.getTitle());

                // fromView captures the view as it is now, so the title must be set before this
                // call.
                infoWindowIcon = BitmapDescriptorFactory.fromView(markerView);
                infoWindow = new InfoWindow(infoWindowIcon, marker.getPosition(), -37, null);
                baiduMap.showInfoWindow(infoWindow);
                return false;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes any open info window.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        mapView.removeViewAt(1);    //默认显示的百度地图logo

        // While a finger is on the map's first child view, the enclosing ScrollView is asked not
        // to intercept, so drags pan the map instead of scrolling the page. ACTION_UP hands
        // scrolling back.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    scrollView.requestDisallowInterceptTouchEvent(false);
                else
                    scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void moveToDefaultLocation() {
        // A fixed starting center and zoom 8 are applied before any data arrives; drawing markers
        // never moves the camera.
        LatLng target = new LatLng(30.616744, 110.313039);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder()
                        .target(target)
                        .zoom(8).build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // TextureMapView needs these lifecycle calls forwarded, as onResume and onPause below also
        // do.
        mapView.onDestroy();
        // The descriptors are recycled to free their bitmaps. infoWindowIcon stays null until a
        // marker is clicked, and after several clicks it holds the last one created.
        if (markerIcon != null) {
            markerIcon.recycle();
        }
        if (infoWindowIcon != null) {
            infoWindowIcon.recycle();
        }
        baiduMap = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
