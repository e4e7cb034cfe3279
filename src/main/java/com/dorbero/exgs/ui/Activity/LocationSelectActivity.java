/*
 * Lets the user pick a single point on a Baidu map and returns it as the activity result. Each map
 * tap replaces the previous choice and its marker and shows the coordinates. Confirm refuses until
 * a point exists, then sets RESULT_OK with doubles under "lat" and "lot" and finishes. The map
 * view's lifecycle is driven from the activity callbacks.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.View.ToastUtil;

/**
 * 事件位置选择：点击地图选点，确定后以 "lat"/"lot" 返回给 EventSendActivity（请求码 1000）
 */
public class LocationSelectActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backButton;
    private TextView confirmButton;
    private TextView pointText;
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    /**
     * Null until the first map tap; confirm checks it before building the result.
     */
    private LatLng selected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_select;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.locationselect_back);
        confirmButton = findViewById(R.id.locationselect_confirm);
        pointText = findViewById(R.id.locationselect_point);
        mapView = findViewById(R.id.locationselect_bmapView);
        baiduMap = mapView.getMap();
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mapView.showZoomControls(false);
        // Opens centred on a fixed point at zoom level 9; nothing is selected until the user taps.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(30.616744, 110.313039)).zoom(9).build()));
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                selected = latLng;
                // clear() removes every overlay, so only the newest marker remains.
                baiduMap.clear();
                baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
                // Shown as "longitude,latitude", the reverse of the order of the result extras.
                pointText.setText(latLng.longitude + "," + latLng.latitude);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // POI taps return false and never set selected in this listener.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locationselect_back:
                // Leaving this way sets no result, so the caller receives RESULT_CANCELED.
                onBackPressed();
                break;
            case R.id.locationselect_confirm:
                if (selected == null) {
                    ToastUtil.showToast(this, "请在地图上点选事件位置！");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("lat", selected.latitude).putExtra("lot", selected.longitude));
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded to the map view right after the activity's own.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
