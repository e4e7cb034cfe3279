/*
 * Shows one road-condition report on a map and as text. initViews binds the views and builds the
 * loading dialog. initData reads the report id from the "id" extra and posts it under request code
 * 0. onStart and onFinish show and hide that dialog around the request. onResult parses the JSON
 * reply and hands the first report to showRoadstate, which places a marker and an info window,
 * fills the text views and centres the map. The map view is paused, resumed and destroyed along
 * with the activity.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.Roadstate2;
import com.dorbero.exgs.R;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.BaseRequest;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RoadstateDetailActivity extends BaseActivity implements View.OnClickListener, ViewCallback{

    private LinearLayout backLayout;
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private TextView titleView,itemView,timeView;
    private ScrollView scrollView;
    /**
     * Both descriptors are created in showRoadstate and recycled in onDestroy if they were set.
     */
    private BitmapDescriptor markerIcon,infoIcon;
    private InfoWindow infoWindow;
    private Dialog loadingDialog;
    /**
     * Stays null when the intent has no "id" extra, and is still sent as the "ID" parameter.
     */
    private String conditionId;
    private BaseRequest requester;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roadstatedetail;
    }

    @Override
    protected void initViews() {

        mapView = findViewById(R.id.roadstatedetail_bmapView);
        backLayout= findViewById(R.id.roadstatedetail_back);
        scrollView=findViewById(R.id.roadstatedetail_scv);
        titleView= findViewById(R.id.roadstatedetail_title);
        itemView= findViewById(R.id.roadstatedetail_item);
        timeView= findViewById(R.id.roadstatedetail_time);
        baiduMap=mapView.getMap();
        backLayout.setOnClickListener(this);
        loadingDialog=LoadingDialogs.createLoadingDialogWithCallback(this,"",this);
    }

    @Override
    protected void initData() {

        Intent intent=getIntent();
        if (intent.hasExtra("id")) {
            conditionId=intent.getStringExtra("id");
        }

        // The activity is passed as the callback, so the reply reaches onResult with the code
        // given to postRequest.
        requester=new BaseRequest(this,this);
        Map<String,Object> params=new HashMap<>();
        params.put("ID",conditionId);
        // Request code 0 is the only code onResult accepts.
        requester.postRequest(0,"http://203.0.113.15:89/api/RoadCondition/GetConditionByID",true,params);
    }

    @Override
    public void onBackPressed() {
        finish();
        this.overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.roadstatedetail_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }

    @Override
    public void onResult(int code, Object object) {
        // Replies with any other code, or with no body, are ignored here.
        if (code == 0 && null != object) {
            // The anonymous TypeReference keeps the element type, so fastjson builds Roadstate2
            // objects instead of generic JSON objects. No extra parser features are enabled.
            ArrayList<Roadstate2> conditions = JSON.parseObject(object.toString(),
                    new TypeReference<ArrayList<Roadstate2>>() {},
                    new Feature[0]);
            // Only the first report is shown. A null or empty list shows a "no data" toast
            // instead.
            if (null != conditions && conditions.size()>0)
            {
                showRoadstate(conditions.get(0));
            }else {
                onMessage("暂无数据！");
            }
        }
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.showToast(this,message);
    }

    @Override
    public void onError(String status, String error) {
        // Errors are only written to the log, and the status is ignored.
        LogUtils.d(error);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onStart() {
        // When startsActivity() returns true, the dialog is not shown. If showing it throws, the
        // exception is printed and swallowed.
        if (startsActivity()) return;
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

    /**
     * Draws one report: a marker and an info window holding the body at its coordinates, the body
     * and start time in the text views, then a map centred on the same point. It adds overlays
     * without clearing the map.
     */
    private void showRoadstate(Roadstate2 bean)
    {
        markerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.location);
        LatLng point = new LatLng(bean.getLat(),bean.getLng());
        MarkerOptions options = new MarkerOptions().position(point).icon(markerIcon);
        baiduMap.addOverlay(options);
        View infoView = LayoutInflater.from(RoadstateDetailActivity.this).inflate(R.layout.markerinfo, null, false);

        TextView tv = infoView.findViewById(R.id.tv);
        tv.setText(bean.getBody());

        infoIcon = BitmapDescriptorFactory.fromView(infoView);
        // The info window is a bitmap snapshot of the inflated layout, shifted by -37 on the
        // vertical axis from the point.
        infoWindow = new InfoWindow(infoIcon, new LatLng(bean.getLat(),bean.getLng()), -37, null);
        baiduMap.showInfoWindow(infoWindow);
        // Eight leading spaces indent the first line of the body.
        titleView.setText("        "+bean.getBody());
        itemView.setText("");
        timeView.setText(bean.getStartTime());
        this.mapView.removeViewAt(1);
        // While the map is touched, keep the enclosing ScrollView from taking the gesture
        this.mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event other than ACTION_UP claims the gesture for the map, and ACTION_UP
                // hands it back. Returning false still lets the map handle the event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        centerMap(new LatLng(bean.getLat(),bean.getLng()));
    }

    private void centerMap(LatLng latLng) {
        // The target and zoom level 12 are applied together in one status update.
        MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(12).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after super.onDestroy, then both bitmap descriptors are freed
        // and the map reference is dropped.
        mapView.onDestroy();
        if (markerIcon != null) {
            markerIcon.recycle();
        }
        if (infoIcon != null) {
            infoIcon.recycle();
        }
        baiduMap = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view is paused and resumed together with the activity.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
