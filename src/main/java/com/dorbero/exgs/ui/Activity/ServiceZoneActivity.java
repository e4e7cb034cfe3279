/*
 * Shows the user's position on a map and, from the first location fix, the service zones near it.
 * initViews binds the views, shows the loading dialog and sets up the list adapter. initData asks
 * for location permissions when needed, starts LocationHelper, centres the map on a fixed point
 * and wires the map touch, marker and list handlers. onLocationChanged posts the first fix's
 * coordinates once and stops the helper. onSuccess then fills zones, the adapter, the count line
 * and one marker per zone, each marker carrying its zone in a Bundle.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.Data.Bean.ServiceZone;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.PermissionUtil;
import com.dorbero.exgs.adapter.ServiceZoneAdapter;
import com.dorbero.exgs.callback.BaseHttpTask;
import com.dorbero.exgs.callback.TaskCallback;
import com.dorbero.exgs.request.LocationHelper;
import com.dorbero.exgs.request.ServiceZoneRequest;
import com.dorbero.exgs.location.callback.LocationListener;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceZoneActivity extends BaseActivity implements View.OnClickListener, LocationListener, TaskCallback<List<ServiceZone>> {

    private LinearLayout backLayout,roadLayout;
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private ScrollView scrollView;
    private TextView countView,allView;
    private ListView listView;
    /**
     * Set from every fix as decimal strings; onSuccess passes the latest pair to the adapter.
     */
    private String latitude,longitude;
    /**
     * zoneRequestSent guards the one-time zone request. trafficOn tracks whether the traffic layer
     * and its "on" icon are showing.
     */
    private boolean zoneRequestSent, trafficOn = false;
    private BaseHttpTask zonePresenter;
    private Dialog loadingDialog;
    /**
     * markerIcon is shared by all zone markers. infoIcon is replaced on each marker or list tap.
     */
    private BitmapDescriptor markerIcon, infoIcon;
    private InfoWindow infoWindow;
    /**
     * After onSuccess it holds the same items in the same order as the adapter's data, so list
     * positions index it.
     */
    private List<ServiceZone> zones;
    private ServiceZoneAdapter zoneAdapter;
    /**
     * Looked up by the same id as scrollView, so both fields refer to one ScrollView.
     */
    private ScrollView pageScrollView;
    private ImageView roadImage;
    private LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_servicezone;
    }

    @Override
    protected void initViews() {
        backLayout=findViewById(R.id.servicezone_back);
        mapView=findViewById(R.id.servicezone_mapview);
        roadLayout=findViewById(R.id.servicezone_road);
        roadImage=findViewById(R.id.servicezone_road_img);
        scrollView=findViewById(R.id.servicezone_scv);
        countView=findViewById(R.id.servicezone_numinfo);
        allView=findViewById(R.id.servicezone_all);
        listView=findViewById(R.id.servicezone_ls);
        pageScrollView=findViewById(R.id.servicezone_scv);

        backLayout.setOnClickListener(this);
        roadLayout.setOnClickListener(this);
        allView.setOnClickListener(this);
        baiduMap=mapView.getMap();
        loadingDialog=LoadingDialogs.createLoadingDialog(this,"");
        // Shown before any request is sent. It is dismissed only in onSuccess or onFailure.
        loadingDialog.show();
        zoneAdapter = new ServiceZoneAdapter(this);
        listView.setAdapter(zoneAdapter);
        // Starts with the traffic layer off. The toggle in onClick flips the layer and the icon
        // together.
        trafficOn=false;
    }

    @Override
    protected void initData() {
        // While zoneRequestSent is false, the nearby-zone request has not been sent yet;
        // onLocationChanged sends it once.
        zoneRequestSent = false;
        zones = new ArrayList<>();
        zonePresenter=new ServiceZoneRequest(this,this);
        // If the permission at index 1 or 2 is missing, the whole PERMISSION array is requested
        // with request code 18. The helper below is created either way, without waiting for the
        // answer.
        if (PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[1]) || PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[2])) {
            ActivityCompat.requestPermissions(this, PermissionUtil.PERMISSION, 18);
        }
        // Fixes arrive in onLocationChanged. The helper is stopped after the first fix there, or
        // in onDestroy.
        locationHelper= new LocationHelper(this,this,1000);
        LogUtils.d("startLoacation"+zoneRequestSent);
        // Turns on the location layer that onLocationChanged feeds with MyLocationData.
        baiduMap.setMyLocationEnabled(true);
        this.mapView.removeViewAt(1);
        // A fixed starting centre at zoom 11, replaced by the user's position on the first fix.
        centerMap(new LatLng(30.616744, 110.313039));

        // While the map is touched, keep the enclosing ScrollView from taking the gesture
        this.mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pageScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    pageScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // One inflated view serves both tap handlers. Each tap sets its text, then fromView turns
        // it into a new bitmap descriptor for the info window.
        final View markerView = LayoutInflater.from(this).inflate(R.layout.markerinfo, null, false);

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                // onSuccess gives every marker this bundle, so the "ServiceZone" key must
                // match there.
                ServiceZone bean = (ServiceZone )bundle.get("ServiceZone");
                TextView tv = markerView.findViewById(R.id.tv);
                tv.setText(bean.getName());
                infoIcon = BitmapDescriptorFactory.fromView(markerView);
                infoWindow = new InfoWindow(infoIcon, marker.getPosition(), -37, null);
                baiduMap.showInfoWindow(infoWindow);
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes zones, which onSuccess fills from the same list it gives the
                // adapter.
                ServiceZone bean = zones.get(position);
                TextView tv = markerView.findViewById(R.id.tv);
                tv.setText(bean.getName());
                infoIcon = BitmapDescriptorFactory.fromView(markerView);
                LatLng point = new LatLng(bean.getLatitude(), bean.getLongitude());
                infoWindow = new InfoWindow(infoIcon, point, -37, null);
                baiduMap.showInfoWindow(infoWindow);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pending zone requests are cancelled before the activity finishes.
        zonePresenter.cancelRequests();
        finish();
        this.overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.servicezone_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.servicezone_road:
                // Flips the traffic layer and swaps the road icon between its on and off images.
                if (trafficOn) {
                    trafficOn = false;
                    baiduMap.setTrafficEnabled(false);
                    roadImage.setImageResource(R.drawable.lk_close);
                } else {
                    trafficOn = true;
                    baiduMap.setTrafficEnabled(true);
                    roadImage.setImageResource(R.drawable.lk_open);
                }
                break;
            case R.id.servicezone_all:
                // Opens the full list of roads and service stations.
                Intent intent=new Intent(this,ServiceListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLocationChanged(BDLocation location) {
        // The coordinates are kept as strings for the request parameters and for the adapter.
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        LogUtils.d(latitude + "//" + longitude +"//"+zoneRequestSent);
        // Only the first fix sends the request, recenters the map and stops the helper. After that
        // zoneRequestSent stays true, so any later fix only moves the location dot.
        if (!zoneRequestSent) {
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                zoneRequestSent = true;
                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                // The post sends latitude and longitude as string parameters. Its reply arrives in
                // onSuccess or onFailure, and either one dismisses the loading dialog.
                zonePresenter.fetchPost("http://www.highway-info.example/HBGSWechatAPIServer/third_version/sqlserver/loadNearServiceZone", params);
                centerMap(new LatLng(location.getLatitude(), location.getLongitude()));
                locationHelper.stop();
            }
        }
        // Every fix, first or later, moves the location dot, using the fix radius as accuracy and
        // a fixed direction of 100.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
    }

    @Override
    public void onFailure(String code, String error) {
        // Dismisses the dialog shown in initViews and shows the error text.
        loadingDialog.dismiss();
        ToastUtil.showToast(this, error);
    }

    @Override
    public void onSuccess(List<ServiceZone> result) {
        loadingDialog.dismiss();
        // zones is replaced rather than appended to, which keeps list positions in step with the
        // adapter.
        zones.clear();
        zones.addAll(result);
        zoneAdapter.setCurrentLocation(latitude,longitude);
        zoneAdapter.setData(result);
        // For a reply of 3 zones, the line reads "found 3 nearby service zones".
        countView.setText("为您找到附近服务区" + result.size() + "个结果");
        markerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.location);
        // Each marker stores its zone under "ServiceZone", so onMarkerClick can read it back.
        for (ServiceZone bean : result) {
            LatLng point = new LatLng(bean.getLatitude(), bean.getLongitude());
            MarkerOptions options = new MarkerOptions().position(point).icon(markerIcon);
            Marker marker = (Marker) baiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ServiceZone", bean);
            marker.setExtraInfo(bundle);
        }
    }

    /**
     * Zoom level 11 here, one level wider than the 12 used on the road-condition detail screen.
     */
    private void centerMap(LatLng latLng) {
        MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(11).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates stop first and the helper is cleared. Then the map view is destroyed
        // and both bitmap descriptors are freed.
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper=null;
        }
        mapView.onDestroy();
        // Cancels the requests in the app-wide queue that are tagged with this activity.
        ClientApp.getRequestQueue().cancelAll(this);
        if (markerIcon != null) {
            markerIcon.recycle();
        }
        if (infoIcon != null) {
            infoIcon.recycle();
        }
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

    @Override
    protected void onStop() {
        super.onStop();
    }

}
