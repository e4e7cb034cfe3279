/*
 * Shows one day's road events as map markers, for a road picked from a spinner and a date picked
 * from a picker. Once a logged-in user is found in the cache, the road list comes from the cache
 * or the server. It enters onCodedResult under code 1000, which fills the spinner, selects the
 * first road and requests that road's events. Events come back under code 1001, replace the list
 * and are redrawn by showEvents. Picking another road or date sends the same request again, so
 * roadId and dateCode are the state that every events request shares.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.EventListByDateModel;
import com.dorbero.exgs.request.RoadInfoListRequest;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AllEventActivity extends BaseActivity implements View.OnClickListener, CodedTaskCallback {
	private LinearLayout backButton;
	private LinearLayout listButton;
	private ImageView addButton;
	private TextView timeText;
	private ImageView calendarButton;
	private NiceSpinner roadSpinner;
	private TextureMapView mapView;
	
	private BaiduMap baiduMap;
	private ACache cache;
	private UserInfo user;
	private ArrayList<RoadInfo> roads;
	private RoadInfoListRequest roadTask;
	private ArrayList<EventInfo> events;
	private EventListByDateModel eventTask;
	private BitmapDescriptor constructionIcon;
	private BitmapDescriptor accidentIcon;
	private BitmapDescriptor weatherIcon;
	/**
	 * ID of the road whose events are shown. It is set to the first road when roads arrive and
	 * changed by the spinner.
	 */
	private String roadId;
	/**
	 * Date sent with each events request. initDatePicker builds it for today and each pick
	 * replaces it.
	 */
	private String dateCode;
	private cn.qqtheme.framework.picker.DatePicker datePicker;
	private String selectedDate;
	
	/**
	 * Moves the map to the given point at a fixed zoom of 9. Used for the starting view and for
	 * the first event of a result.
	 */
	private void centerMap(LatLng latLng) {
		MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(9.0f).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.setMapStatus(mapStatusUpdate);
	}
	
	private void initMap() {
		mapView.showZoomControls(false);
		mapView.removeViewAt(1);
		// Markers carry their EventInfo in extra info; a tap opens that event's detail.
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// A marker without a bundle is left to the map's default handling by returning
				// false. Returning true after opening the detail screen marks the tap as handled.
				if (marker.getExtraInfo() == null)
					return false;
				startActivity(new Intent(AllEventActivity.this, EventDetailActivity.class).putExtra("EventId", ((EventInfo) marker.getExtraInfo().getSerializable("EventInfo")).getEventID()));
				return true;
			}
		});
		// Fixed starting centre, kept until a result with a located first event arrives.
		LatLng latLng = new LatLng(30.616744, 110.313039);
		centerMap(latLng);
		// The three icons are loaded once here and reused for every marker that showEvents draws.
		constructionIcon = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_shigong_2);
		accidentIcon = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_shigu_2);
		weatherIcon = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_tianqi_2);
	}

	private void initDatePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1. The shown date is not zero-padded; the date
		// code is yyyyMMdd, as a picked date gives it.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		selectedDate = year + "-" + month + "-" + day;
		timeText.setText(selectedDate);
		// With month 3 and day 5, selectedDate reads year-3-5 while dateCode ends in 0305.
		dateCode = String.format("%d%02d%02d", year, month, day);
		datePicker = new cn.qqtheme.framework.picker.DatePicker(this, 0);
		// The picker allows years 1900 to 2100 and opens on today's date.
		datePicker.setRange(1900, 2100);
		datePicker.setCancelText("取消");
		datePicker.setSubmitText("确定");
		datePicker.setTopLineColor(getResources().getColor(R.color.litter_green));
		datePicker.setTextColor(getResources().getColor(R.color.main_textblack));
		datePicker.setCancelTextColor(getResources().getColor(R.color.gre_deep));
		datePicker.setSubmitTextColor(getResources().getColor(R.color.main_green));
		datePicker.setSelectedItem(year, month, day);
		// A pick updates the shown date and dateCode, then reloads events for the current road on
		// the new date.
		datePicker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
			@Override
			public void onDatePicked(String year, String month, String day) {
				selectedDate = year + "-" + month + "-" + day;
				timeText.setText(selectedDate);
				dateCode = year + month + day;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("date", dateCode));
				params.add(new BasicNameValuePair("roadID", roadId));
				params.add(new BasicNameValuePair("userID", user.getID()));
				eventTask.fetchGet("http://203.0.113.15:89/api/SystemManage/GetEventsByDate", params);
			}
		});
	}

	private void showEvents() {
		// Removes all earlier markers first, so each result replaces the map instead of adding to
		// it.
		baiduMap.clear();
		for (EventInfo event : events) {
			// An event missing either coordinate gets no marker but stays in the events list.
			if (!TextUtils.isEmpty(event.getLat()) && !TextUtils.isEmpty(event.getLng())) {
				LatLng latLng = new LatLng(Double.parseDouble(event.getLat()), Double.parseDouble(event.getLng()));
				// event type 0: accident, 1: weather, otherwise construction
				MarkerOptions options;
				if (event.getEventType() == 0) {
					options = new MarkerOptions().position(latLng).icon(accidentIcon);
				} else if (event.getEventType() == 1) {
					options = new MarkerOptions().position(latLng).icon(weatherIcon);
				} else {
					options = new MarkerOptions().position(latLng).icon(constructionIcon);
				}
				Marker marker = (Marker)baiduMap.addOverlay(options);
				// The event travels with its marker so the click listener set in initMap can read
				// its ID.
				Bundle bundle = new Bundle();  
				bundle.putSerializable("EventInfo", event);
				marker.setExtraInfo(bundle);
			}
		}
		// Centres on the first event only when it has both coordinates. Otherwise, or when there
		// are no events, the map keeps its current view.
		if (events.size() > 0 && !TextUtils.isEmpty(events.get(0).getLat()) && !TextUtils.isEmpty(events.get(0).getLng())) {
			LatLng latLng = new LatLng(Double.parseDouble(events.get(0).getLat()), Double.parseDouble(events.get(0).getLng()));
			centerMap(latLng);
		}
	}
	
	@Override
	public void onFailure(String url, String errorMsg) {
		// A failure of either request only shows a toast; the spinner and markers keep their last
		// data.
		ToastUtil.showToast(this, errorMsg);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_allevent;
	}
	
	@Override
	protected void initViews() {
		backButton = findViewById(R.id.allevent_back);
		listButton = findViewById(R.id.allevent_Liebiao);
		addButton = findViewById(R.id.allevent_add);
		timeText = findViewById(R.id.allevent_time);
		calendarButton = findViewById(R.id.allevent_calendar);
		roadSpinner = findViewById(R.id.allevent_road);
		mapView = findViewById(R.id.allevent_bmapView);
		cache = ACache.get(this);
		baiduMap = mapView.getMap();
		backButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		calendarButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		user = (UserInfo) cache.getAsObject("UserInfo");
		// Without a cached user, or with one whose ID is empty, the screen opens login and closes.
		// The return skips all setup below, so no requests are made.
		if (user == null || TextUtils.isEmpty(user.getID())) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		roads = new ArrayList<RoadInfo>();
		events = new ArrayList<EventInfo>();
		// Order matters here. dateCode and eventTask must exist before cached roads reach
		// onCodedResult, which requests events at once.
		initDatePicker();
		initMap();
		eventTask = new EventListByDateModel(this, this, "");
		roadTask = new RoadInfoListRequest(this, this, "");
		ArrayList<RoadInfo> cachedRoads = (ArrayList<RoadInfo>) cache.getAsObject("RoadInfoList");
		// Cached roads pass through onCodedResult as a fetched list would, so both paths share the
		// spinner filling and the first events request.
		if (cachedRoads != null && cachedRoads.size() > 0)
			onCodedResult(1000, cachedRoads);
		else
			roadTask.fetchGet("http://203.0.113.15:89/api/CMSData/GetRoads", null);
		roadSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Spinner positions index roads directly, because onCodedResult added the names in
				// road order.
				roadId = roads.get(position).getID();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("date", dateCode));
				params.add(new BasicNameValuePair("roadID", roadId));
				params.add(new BasicNameValuePair("userID", user.getID()));
				eventTask.fetchGet("http://203.0.113.15:89/api/SystemManage/GetEventsByDate", params);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Closes with the slide-out exit animation and no animation for the screen coming back
		// into view.
		overridePendingTransition(0, R.anim.base_slide_out);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allevent_back:
			finish();
			overridePendingTransition(0, R.anim.base_slide_out);
			break;
		case R.id.allevent_Liebiao:
			startActivity(new Intent(this, HighwayEventActivity.class));
			break;
		case R.id.allevent_calendar:
			// datePicker exists only after initData has passed the login check.
			datePicker.show();
			break;
		case R.id.allevent_add:
			startActivity(new Intent(this, EventSendActivity.class));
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
		// The map view is kept in step with the activity here and in onPause and onResume.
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
		// Roads (code 1000) replace the list and refresh the spinner; events (code 1001) replace
		// the event list and redraw the map. Null data and any other code are ignored.
		if (requestCode == 1000 && data != null) {
			roads.clear();
			roads.addAll((ArrayList<RoadInfo>)data);
			ArrayList<String> roadNames = new ArrayList<String>();
			for (RoadInfo roadInfo : roads)
				roadNames.add(roadInfo.getName());
			roadSpinner.attachDataSource(roadNames);
			if (roads.size() > 0) {
				// The first road becomes current and its events are requested at once. An empty
				// road list leaves roadId as it was and requests nothing.
				roadId = roads.get(0).getID();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("date", dateCode));
				params.add(new BasicNameValuePair("roadID", roadId));
				params.add(new BasicNameValuePair("userID", user.getID()));
				eventTask.fetchGet("http://203.0.113.15:89/api/SystemManage/GetEventsByDate", params);
			}
		} else if (data != null && requestCode == 1001) {
			events.clear();
			events.addAll((ArrayList<EventInfo>)data);
			showEvents();
		}
	}
}
