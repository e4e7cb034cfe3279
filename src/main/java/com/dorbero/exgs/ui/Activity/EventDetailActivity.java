/*
 * Displays one event across four tabs: its place on a Baidu map, the road's logo, text details,
 * nearby monitoring devices and type-1 documents. initData reads the event id, the cached road
 * list and the cached user, builds the tabs and lists, then requests the event details by eventID
 * and userID. onSuccess then fills every view from the returned EventDetail. Tapping a monitor
 * opens VideoPlayActivity and tapping a document opens EventVideoPlayActivity with that item,
 * while the edit button opens EventSendActivity for the same event. The map view's lifecycle is
 * forwarded from onResume, onPause and onDestroy.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.EventDetail;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.EventDetailAdapter;
import com.dorbero.exgs.adapter.MonitorGridAdapter;
import com.dorbero.exgs.callback.TaskCallback;
import com.dorbero.exgs.request.EventDetailModel;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EventDetailActivity extends BaseActivity implements View.OnClickListener, TaskCallback {


    private String eventId;
    private UserInfo userInfo;
    private ACache cache;
    /**
     * Set from the detail response. The monitor click handler indexes it, so it stays null until
     * onSuccess runs.
     */
    private ArrayList<Monitor> monitors;
    /**
     * Collects only documents of type 1; initViews creates it and onSuccess appends to it.
     */
    private ArrayList<EventInfo.FileInfo> documents;
    /**
     * The road list cached under "RoadInfoList". It may be null, which onSuccess allows for.
     */
    private ArrayList<RoadInfo> roads;
    private LinearLayout backButton;
    private SegmentTabLayout tabLayout;
    private LinearLayout editButton;
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private SimpleDraweeView roadImage;
    private TextView addressView;
    private LinearLayout detailLayout;
    private TextView titleView;
    private TextView locationView;
    private TextView incidentTimeView;
    private TextView reportTimeView;
    private TextView reporterView;
    private TextView descriptionView;
    private TextView handlingView;
    private TextView linkView;
    private RecyclerView monitorList;
    private ListView documentList;
    private MonitorGridAdapter monitorAdapter;
    private EventDetailAdapter documentAdapter;
    private EventDetailModel detailTask;
    /**
     * Kept as fields after showLocation builds them.
     */
    private BitmapDescriptor locationIcon;
    private BitmapDescriptor infoWindowIcon;
    private InfoWindow infoWindow;


    /**
     * Tab index follows initTabs. 0 shows the detail layout, 1 the monitor grid, and both 2 and 3
     * show the same document list; any other index changes nothing.
     */
    private void showTab(int pos) {
        if (pos == 0) {
            detailLayout.setVisibility(View.VISIBLE);
            monitorList.setVisibility(View.GONE);
            documentList.setVisibility(View.GONE);
        } else if (pos == 1) {
            detailLayout.setVisibility(View.GONE);
            monitorList.setVisibility(View.VISIBLE);
            documentList.setVisibility(View.GONE);
        } else if (pos == 2) {
            detailLayout.setVisibility(View.GONE);
            monitorList.setVisibility(View.GONE);
            documentList.setVisibility(View.VISIBLE);
        } else if (pos == 3) {
            detailLayout.setVisibility(View.GONE);
            monitorList.setVisibility(View.GONE);
            documentList.setVisibility(View.VISIBLE);
        }
    }

    private void moveMapTo(final LatLng latLng) {
        // Centres the map on the point at a fixed zoom level of 9.
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(9)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Moves the map, adds a marker with the location drawable, then turns the markerinfo layout
     * holding the address into a bitmap for an info window at the same point, with -37 passed as
     * the window's y offset. Each call adds another marker overlay without removing earlier ones.
     */
    private void showLocation(LatLng latLng, String address) {
        moveMapTo(latLng);
        locationIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.location);
        MarkerOptions selfOption = new MarkerOptions()
                .position(latLng)
                .icon(locationIcon);
        baiduMap.addOverlay(selfOption);
        View infoView = LayoutInflater.from(this).inflate(R.layout.markerinfo, null, false);
        TextView title = infoView.findViewById(R.id.tv);
        title.setText(address);
        infoWindowIcon = BitmapDescriptorFactory.fromView(infoView);
        infoWindow = new InfoWindow(infoWindowIcon, latLng, -37, null);
        baiduMap.showInfoWindow(infoWindow);
    }

    private void initTabs() {
        // Label order must match showTab: event details, nearby monitors, video materials,
        // intelligence materials.
        String[] tabs = {"事件详情", "附近监控", "视频资料", "情报资料"};
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showTab(position);
            }

            // Reselecting the current tab leaves the view as it is.
            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initMonitorList() {
        // Monitors are laid out three to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        monitorList.setLayoutManager(layoutManager);
        monitorAdapter = new MonitorGridAdapter(this);
        monitorList.setAdapter(monitorAdapter);
        monitorAdapter.setOnMonitorClickListener(new MonitorGridAdapter.OnMonitorClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(EventDetailActivity.this, VideoPlayActivity.class);
                // The Monitor is passed as an intent extra, so its type must be Serializable or
                // Parcelable.
                intent.putExtra("Monitor", monitors.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(Object object) {
        // A null result is ignored and the views keep their layout defaults.
        if (object != null) {
            EventDetail detail = (EventDetail) object;
            // The map is positioned only when both coordinate strings are non-empty; a non-numeric
            // value makes Double.parseDouble throw NumberFormatException.
            if (!TextUtils.isEmpty(detail.getLat()) && !TextUtils.isEmpty(detail.getLng())) {
                showLocation(new LatLng(Double.parseDouble(detail.getLat()), Double.parseDouble(detail.getLng())), detail.getTitle());
            }
            // Finds the road whose ID matches the event's RoadID and loads its logo from the
            // server path. The loop does not stop at a match, so the last matching road wins.
            if (roads != null) {
                for (RoadInfo road : roads) {
                    if (detail.getRoadID().equals(road.getID())) {
                        roadImage.setImageURI(Uri.parse("http://203.0.113.10:89/" + road.getLogo()));
                    }
                }
            }
            // Each detail line gets a fixed Chinese label prefix (location, incident time, report
            // time, reporter, description); the handling line shows only its label.
            titleView.setText(detail.getTitle());
            addressView.setText(detail.getLocation());
            locationView.setText("事发地点：" + detail.getLocation());
            incidentTimeView.setText("事发时间：" + detail.getIncidentTime());
            reportTimeView.setText("上报时间：" + detail.getCreateTime());
            reporterView.setText("上报人员：" + detail.getOperatorName());
            descriptionView.setText("事件描述：" + detail.getBody());
            handlingView.setText("事件处理：");
            // The cast assumes getDevices returns an ArrayList. The same list backs the adapter
            // and the click handler.
            monitors = (ArrayList<Monitor>) detail.getDevices();
            monitorAdapter.setMonitors(monitors);
            // Only type-1 files reach the document tab. documents is appended to, not cleared,
            // before the adapter receives it.
            for (EventInfo.FileInfo info : detail.getDocuments()) {
                if (info.getType() == 1) {
                    documents.add(info);
                }
            }
            documentAdapter.setData(documents);
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        // Failures only show the server message; the views keep their defaults.
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eventdetail;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.eventdetail_back);
        tabLayout = findViewById(R.id.eventdetail_TabLayout);
        editButton = findViewById(R.id.eventdetail_bianji);
        mapView = findViewById(R.id.eventdetail_bmapView);
        roadImage = findViewById(R.id.eventdetail_img);
        addressView = findViewById(R.id.eventdetail_addr);
        detailLayout = findViewById(R.id.eventdetail_xiangqingLL);
        titleView = findViewById(R.id.eventdetail_biaoti);
        locationView = findViewById(R.id.eventdetail_didian);
        incidentTimeView = findViewById(R.id.eventdetail_shifashijian);
        reportTimeView = findViewById(R.id.eventdetail_shangbaoshijian);
        reporterView = findViewById(R.id.eventdetail_shangbaorenyuan);
        descriptionView = findViewById(R.id.eventdetail_miaoshu);
        handlingView = findViewById(R.id.eventdetail_chuli);
        linkView = findViewById(R.id.eventdetail_lianjie);
        monitorList = findViewById(R.id.eventdetail_RecyclerView);
        documentList = findViewById(R.id.eventdetail_ListView);
        baiduMap = mapView.getMap();
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        documents = new ArrayList<>();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("EventId")) {
            // Without an "EventId" extra, eventId stays null and is still sent as eventID.
            eventId = intent.getStringExtra("EventId");
        }
        cache = ACache.get(this);
        // Both cache reads may return null. A missing user sends the user to login and ends the
        // activity before any view setup or request.
        roads = (ArrayList<RoadInfo>) cache.getAsObject("RoadInfoList");
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        initTabs();
        // Starts on the detail tab so that only one of the three panels is visible.
        showTab(0);
        initMonitorList();
        mapView.showZoomControls(false);
        // Hides the zoom buttons and removes the map view's child at index 1.
        mapView.removeViewAt(1);
        documentAdapter = new EventDetailAdapter(this);
        documentList.setAdapter(documentAdapter);
        documentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EventDetailActivity.this, EventVideoPlayActivity.class);
                intent.putExtra("FileInfo", documents.get(position));
                startActivity(intent);
            }
        });
        // The response comes back to this activity through onSuccess or onFailure.
        detailTask = new EventDetailModel(this, this, "");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("eventID", eventId));
        params.add(new BasicNameValuePair("userID", userInfo.getID()));
        // Sends a GET to the event-details endpoint with eventID and userID as parameters.
        detailTask.fetchGet("http://203.0.113.10:89/api/SystemManage/GetEventDetailsData", params);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eventdetail_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.eventdetail_bianji:
                // Opens the event editor with the same event id.
                Intent intent = new Intent(this, EventSendActivity.class);
                intent.putExtra("EventId", eventId);
                startActivity(intent);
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
        // The Baidu map view is destroyed with the activity and the map reference is cleared
        // afterwards.
        mapView.onDestroy();
        baiduMap = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the map view, as the Baidu SDK expects.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the map view, as the Baidu SDK expects.
        mapView.onResume();
    }
}
