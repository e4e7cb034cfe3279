package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.RoadInfoListRequest;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;

import java.util.ArrayList;

/**
 * Map with one camera marker at a fixed point, plus a road picker filled from the cache or the
 * server.
 */
public class AllMonitorActivity extends BaseActivity implements View.OnClickListener, CodedTaskCallback {
	private LinearLayout backButton;
	private LinearLayout listButton;
	private NiceSpinner roadSpinner;
	private NiceSpinner stationSpinner;
	private TextureMapView mapView;
	
	private BaiduMap baiduMap;
	private ACache cache;
	private ArrayList<RoadInfo> roads;
	private RoadInfoListRequest roadTask;
	private BitmapDescriptor cameraIcon;
	
	private void centerMap(LatLng latLng) {
		MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(9.0f).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.setMapStatus(mapStatusUpdate);
	}
	
	private void initMap() {
		mapView.showZoomControls(false);
		// Same child removal as the event map, so index 1 must exist.
		mapView.removeViewAt(1);
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Any marker opens the video screen with no extras. Returning false leaves default
				// marker handling in place.
				startActivity(new Intent(AllMonitorActivity.this, VideoPlayActivity.class));
				return false;
			}
		});
		LatLng latLng = new LatLng(30.616744, 110.313039);
		centerMap(latLng);
		cameraIcon = BitmapDescriptorFactory.fromResource(R.drawable.jk);
		// The only marker sits on the starting center, and its extra-info bundle is empty.
		MarkerOptions op = new MarkerOptions().position(latLng).icon(cameraIcon);
		Marker marker = (Marker) baiduMap.addOverlay(op);
		Bundle bundle = new Bundle();  
		marker.setExtraInfo(bundle);
	}
	
	@Override
	public void onFailure2(String url, String errorMsg) {
		ToastUtil.showToast(this, errorMsg);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_allmonitor;
	}
	
	@Override
	protected void initViews() {
		backButton = (LinearLayout) findViewById(R.id.allmonitor_back);
		listButton = (LinearLayout) findViewById(R.id.allmonitor_Liebiao);
		roadSpinner = (NiceSpinner) findViewById(R.id.allmonitor_road);
		stationSpinner = (NiceSpinner) findViewById(R.id.allmonitor_station);
		mapView = (TextureMapView) findViewById(R.id.allmonitor_bmapView);
		baiduMap = mapView.getMap();
		backButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		// cache is set here and read later in initData.
		cache = ACache.get(this);
	}

	@Override
	protected void initData() {
		roads = new ArrayList<RoadInfo>();
		
		initMap();
		roadTask = new RoadInfoListRequest(this, this, "");
		// Cached roads skip the network request. An empty cached list counts as missing.
		ArrayList<RoadInfo> lis = (ArrayList<RoadInfo>) cache.getAsObject("RoadInfoList");
		if (lis != null && lis.size() > 0)
			onDataLoaded(1000, lis);
		else
			roadTask.fetchGet("http://203.0.113.15:89/api/CMSData/GetRoads", null);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_out);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allmonitor_back:
			finish();
			overridePendingTransition(0, R.anim.base_slide_out);
			break;
		case R.id.allmonitor_Liebiao:
			startActivity(new Intent(this, MonitorListActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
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
	public void onEmpty(Object tag) {
	}

	@Override
	public void onDataLoaded(int requestCode, Object data) {
		// Only code 1000 is handled. Other codes and null data are ignored.
		if (requestCode == 1000 && data != null) {
			roads.clear();
			roads.addAll((ArrayList<RoadInfo>)data);
			ArrayList<String> lis = new ArrayList<String>();
			for (RoadInfo roadInfo : roads)
				lis.add(roadInfo.getName());
			roadSpinner.attachDataSource(lis);
		}
	}
}
