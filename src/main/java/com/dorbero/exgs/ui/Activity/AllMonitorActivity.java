/*
 * Fills a road spinner from the cached road list, or from the server when the cache has none, and
 * shows the chosen road's cameras as map markers. Both paths end in onCodedResult with code 1000,
 * which loads the cameras of the first road. Choosing another road loads its cameras through the
 * same loadCameras call. Camera lists come back through onCodedResult and are drawn by
 * showCameras, and each marker opens the video screen for its camera.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.MonitorListCallback;
import com.dorbero.exgs.request.RoadInfoListRequest;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Map of the chosen road's cameras, plus a road picker filled from the cache or the server.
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
	private MonitorListCallback cameraTask;
	/**
	 * Read from the cache in initViews and may be null, in which case loadCameras sends an empty
	 * user ID.
	 */
	private UserInfo user;
	/**
	 * Loaded once in initMap and shared by every camera marker.
	 */
	private BitmapDescriptor cameraIcon;
	
	/**
	 * Centres on the given point at a fixed zoom of 9.
	 */
	private void centerMap(LatLng latLng) {
		MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(9.0f).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.setMapStatus(mapStatusUpdate);
	}
	
	private void initMap() {
		mapView.showZoomControls(false);
		mapView.removeViewAt(1);
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// A marker opens the video screen of the camera in its extra-info bundle. Returning
				// false leaves default marker handling in place.
				startActivity(new Intent(AllMonitorActivity.this, VideoPlayActivity.class).putExtras(marker.getExtraInfo()));
				return false;
			}
		});
		// Fixed start point, kept until cameras are drawn.
		LatLng latLng = new LatLng(30.616744, 110.313039);
		centerMap(latLng);
		cameraIcon = BitmapDescriptorFactory.fromResource(R.drawable.jk);
	}

	/**
	 * One marker per camera, each carrying its camera under "Monitor"; the map centres on the first.
	 */
	private void showCameras(ArrayList<Monitor> cameras) {
		// Clearing first means each road's cameras replace the previous road's markers.
		baiduMap.clear();
		for (Monitor camera : cameras) {
			LatLng latLng = new LatLng(Double.parseDouble(camera.getLat()), Double.parseDouble(camera.getLng()));
			MarkerOptions options = new MarkerOptions().position(latLng).icon(cameraIcon);
			Marker marker = (Marker) baiduMap.addOverlay(options);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Monitor", camera);
			marker.setExtraInfo(bundle);
			// Compared by reference with the list's first element. With an empty list the loop
			// body never runs, so the map is only cleared and get(0) is never reached.
			if (camera == cameras.get(0))
				centerMap(latLng);
		}
	}

	/** The cameras (type 0) of every group of the road at this spinner position. */
	private void loadCameras(int position) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userID", user == null ? "" : user.getID()));
		// position must be a valid index into roads; spinner positions match it because the names
		// were added in road order.
		pairs.add(new BasicNameValuePair("roadID", roads.get(position).getID()));
		pairs.add(new BasicNameValuePair("type", "0"));
		pairs.add(new BasicNameValuePair("groupID", "00000000-0000-0000-0000-000000000000"));
		// cameraTask must already exist here, and initData creates it before any roads are
		// delivered.
		cameraTask.executeGet(100, "http://203.0.113.15:89/api/CMSData/NewGetDeviceByRoadID", pairs);
	}
	
	@Override
	public void onFailure(String url, String errorMsg) {
		// Errors only raise a toast; the markers and the spinner keep their earlier state.
		ToastUtil.showToast(this, errorMsg);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_allmonitor;
	}
	
	@Override
	protected void initViews() {
		backButton = findViewById(R.id.allmonitor_back);
		listButton = findViewById(R.id.allmonitor_Liebiao);
		roadSpinner = findViewById(R.id.allmonitor_road);
		stationSpinner = findViewById(R.id.allmonitor_station);
		mapView = findViewById(R.id.allmonitor_bmapView);
		baiduMap = mapView.getMap();
		backButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		cache = ACache.get(this);
		// The user is read here, before initData, so it is set by the time any camera request is
		// built.
		user = (UserInfo) cache.getAsObject("UserInfo");
	}

	@Override
	protected void initData() {
		roads = new ArrayList<RoadInfo>();
		
		initMap();
		// Both tasks and the spinner listener are set up before cached roads reach onCodedResult,
		// which calls loadCameras and so needs cameraTask.
		roadTask = new RoadInfoListRequest(this, this, "");
		cameraTask = new MonitorListCallback(this, this);
		roadSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				loadCameras(position);
			}
		});
		ArrayList<RoadInfo> cachedRoads = (ArrayList<RoadInfo>) cache.getAsObject("RoadInfoList");
		// Cached roads go through onCodedResult as a fetched list would, so both paths share the
		// spinner setup.
		if (cachedRoads != null && cachedRoads.size() > 0)
			onCodedResult(1000, cachedRoads);
		else
			roadTask.fetchGet("http://203.0.113.15:89/api/CMSData/GetRoads", null);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Closes with a slide-out exit animation and none for the screen returning into view.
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
		// Forwarding destroy, pause and resume keeps the map view in step with the activity.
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
	public void onSuccess(Object tag) {
	}

	@Override
	public void onCodedResult(int requestCode, Object data) {
		// Code 1000 is the roads, whose first is shown; 1024 that road's cameras. Null data is ignored.
		if (requestCode == 1024 && data != null) {
			showCameras((ArrayList<Monitor>) data);
		} else if (requestCode == 1000 && data != null) {
			roads.clear();
			roads.addAll((ArrayList<RoadInfo>)data);
			ArrayList<String> roadNames = new ArrayList<String>();
			for (RoadInfo roadInfo : roads)
				roadNames.add(roadInfo.getName());
			roadSpinner.attachDataSource(roadNames);
			// An empty road list leaves the spinner empty and requests no cameras.
			if (roads.size() > 0)
				loadCameras(0);
		}
	}
}
