/*
 * Runs a map screen with three tab modes kept in the field mode: 0 draws dated event markers, 1
 * draws info-board devices and 2 draws video devices, and each mode has its own road selection.
 * onCreateView calls bindViews, setupTabs, setupRecyclerAndAdapters and loadInitialData in that
 * order, and each step reads fields the one before it set. Every loader reports back through
 * onCodedResult, which uses a request code to fill the shared lists (roads, events, groups,
 * monitors, ExtData) and then redraws. When a pan or zoom ends, the device group nearest the map
 * centre is picked and its devices are fetched. Six kinds of ExtData points can be switched on by
 * checkboxes and are thinned out by zoom level.
 */
package com.dorbero.exgs.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.Data.Bean.ExtData;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.Data.Bean.MonitorGroup;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.Utils.PermissionUtil;
import com.dorbero.exgs.adapter.HorizontalListAdapter;
import com.dorbero.exgs.adapter.RoadAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.EventByDateRequest;
import com.dorbero.exgs.request.EventListByDateModel;
import com.dorbero.exgs.request.ExtDataModel;
import com.dorbero.exgs.request.InfoBoardDetailRequest;
import com.dorbero.exgs.request.LocationHelper;
import com.dorbero.exgs.request.MonitorGroupCallback;
import com.dorbero.exgs.request.MonitorRequest;
import com.dorbero.exgs.request.RoadInfoListRequest;
import com.dorbero.exgs.location.callback.CompletionCallback;
import com.dorbero.exgs.location.callback.LocationListener;
import com.dorbero.exgs.ui.Activity.EventHandlingActivity;
import com.dorbero.exgs.ui.Activity.EventSendActivity;
import com.dorbero.exgs.ui.Activity.HighwayEventActivity;
import com.dorbero.exgs.ui.Activity.LoginActivity;
import com.dorbero.exgs.ui.Activity.MonitorListActivity;
import com.dorbero.exgs.ui.Activity.PersonalCenterActivity;
import com.dorbero.exgs.ui.Activity.VideoPlayActivity;
import com.dorbero.exgs.ui.View.InfoBoardDialog;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as its own click listener, location listener, loading-dialog completion callback and
 * result callback for every loader. Network answers therefore all arrive through onCodedResult and
 * onFailure, not through per-request callbacks.
 */
public class CommandFragment extends Fragment implements View.OnClickListener, LocationListener, CompletionCallback, CodedTaskCallback {

    /**
     * Package-private, and it gets the fragment's pause, resume and destroy calls forwarded in the
     * lifecycle methods at the end.
     */
    TextureMapView mapView = null;
    private ImageView addButton;
    private ImageView myLocationButton;
    private ImageView centerButton;
    private LinearLayout highwayEventButton;
    private LinearLayout userButton;
    private TextView eventNumText;
    private LinearLayout legendLayout;
    private ImageView layerControlArrow;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Set in bindViews and set to null in onDestroy. drawEventMarkers and refreshMap check it for
     * null before clearing overlays.
     */
    private BaiduMap baiduMap;
    /**
     * Fills the horizontal strip in modes 1 and 2. Its positions line up with the roads list, so a
     * clicked position is used directly as roadIndex1 or roadIndex2.
     */
    private RoadAdapter roadListAdapter;
    /**
     * Fills the strip in mode 0 with three fixed entries. Position 0 is today, 1 is the last week
     * and 2 is the last month, matching the branches in its click listener.
     */
    private HorizontalListAdapter dateRangeAdapter;

    private ACache cache;

    /**
     * Rebuilt on every location callback and handed to the map so it draws the own-position dot.
     */
    private MyLocationData myLocationData;
    /**
     * Built in bindViews. onLocationChanged stops it after the first fix, and onDestroy stops it
     * again.
     */
    private LocationHelper locator;

    //region 位图不同状态
    private BitmapDescriptor constructionIconStatus0;
    /**
     * Event icons come in three variants per event type. drawEventMarkers picks variant 0, 1 or 2
     * from getEventStatus(). All of them are recycled in onDestroy.
     */
    private BitmapDescriptor accidentIconStatus0;
    private BitmapDescriptor weatherIconStatus0;
    private BitmapDescriptor congestionIconStatus0;
    private BitmapDescriptor safetyIconStatus0;
    private BitmapDescriptor constructionIconStatus1;
    private BitmapDescriptor accidentIconStatus1;
    private BitmapDescriptor weatherIconStatus1;
    private BitmapDescriptor congestionIconStatus1;
    private BitmapDescriptor safetyIconStatus1;
    private BitmapDescriptor constructionIconStatus2;
    private BitmapDescriptor accidentIconStatus2;
    private BitmapDescriptor weatherIconStatus2;
    private BitmapDescriptor congestionIconStatus2;
    private BitmapDescriptor safetyIconStatus2;
    /**
     * Drawn for every device in mode 2, while infoboardIcon is drawn in mode 1.
     */
    private BitmapDescriptor cameraIcon;
    private BitmapDescriptor infoboardIcon;
    /**
     * Overwritten with a new bitmap for every ExtData or group marker that is rendered from a
     * view, so at any time it holds only the last one made.
     */
    private BitmapDescriptor temporaryMarkerIcon;
//endregion

    private Calendar calendar;
    /**
     * The current date as year, then two-digit month, then two-digit day; month 3 and day 7, for
     * example, append "0307". It is set once in loadInitialData and used as the end date of every
     * event query.
     */
    private String todayDate;

    private UserInfo userInfo;
    /**
     * Read only in loadInitialData to set the two permission flags below.
     */
    private ArrayList<UserInfo.AppPermissionsBean> appPermissions;

    /**
     * Created empty in bindViews and replaced, never reassigned, when the road answer arrives.
     * roadIndex1 and roadIndex2 index into it, so it must be non-empty before roads.get is called.
     */
    private ArrayList<RoadInfo> roads;
    /**
     * Devices of the currently selected info-board group. They are replaced by device answers in
     * mode 1 and cleared when the map zooms out below level 11.
     */
    private ArrayList<Monitor> infoMonitors;
    private ArrayList<Monitor> videoMonitors;
    /**
     * Events of the chosen date range. drawEventMarkers draws all of them that have coordinates,
     * and the count text uses their full size.
     */
    private ArrayList<EventInfo> events;
    /**
     * Candidate groups for nearest-group selection. The group currently selected is removed from
     * its list so its label marker is not drawn while its devices are, and it is put back before
     * the next search.
     */
    private ArrayList<MonitorGroup> videoGroups;
    private ArrayList<MonitorGroup> infoGroups;
    /**
     * Holds only the ExtData markers, so drawExtDataMarkers can remove its own layer without
     * clearing event or device overlays.
     */
    private ArrayList<Marker> markers;
    /**
     * The six per-type lists keep the full server answers. activeExtData is the union of the types
     * currently switched on, and it is the only list that gets drawn.
     */
    private List<ExtData> extDataType1;//管理所
    private List<ExtData> extDataType2;//路政
    private List<ExtData> extDataType3;//养护
    private List<ExtData> extDataType4;//隧道
    private List<ExtData> extDataType5;//救援队
    private List<ExtData> extDataType6;//物资
    private List<ExtData> activeExtData;

    /**
     * Holds the selected tab position, 0 to 2. Marker clicks, map-status handling, result routing
     * and the event-list button all branch on it.
     */
    private int mode = 0;
    //路段编号
    private int roadIndex1 = 0;
    private int roadIndex2 = 0;
    //日期编号，默认0是今天
    private int dateRangeIndex = 0;
    private String dateRangeLabel = "今日";

    /**
     * Set from entries named exactly "Process" and "Report". Process decides how the event screen
     * is opened; Report decides whether the add button is shown.
     */
    private boolean hasProcessPermission = false;
    private boolean hasReportPermission = false;

    /**
     * Stays null until the first location fix, and the my-location button only moves the map once
     * it is set.
     */
    private LatLng myLatLng = null;

    /**
     * The loaders are created with this fragment as callback, so their answers come back to
     * onCodedResult. deviceCountLoader and roadMapLoader are created in loadInitialData, after the
     * login check, and the others in bindViews.
     */
    private RoadInfoListRequest roadLoader;
    private EventListByDateModel eventLoader;
    private MonitorGroupCallback deviceGroupLoader;
    private MonitorRequest deviceLoader;
    private EventByDateRequest deviceCountLoader;
    private InfoBoardDetailRequest infoboardLoader;
    private ExtDataModel roadMapLoader;
    /**
     * Shown before event queries. It is dismissed by any answer or failure, but only while the
     * activity is not finishing.
     */
    private Dialog loadingDialog;

    /**
     * Set when an info-board marker is tapped, and read later when the detail answer arrives to
     * fill the dialog's road and name.
     */
    private Monitor selectedMonitor;
    /**
     * Group whose devices are shown in mode 1. It is null when zoomed out below level 11 or before
     * the first pick.
     */
    private MonitorGroup selectedInfoGroup;
    private MonitorGroup selectedVideoGroup;

    /**
     * defaultZoom is used for every programmatic move. currentZoom is the whole-number part of the
     * last map zoom and drives the ExtData grade filter.
     */
    private int defaultZoom = 9;
    private int currentZoom = 9;

    SegmentTabLayout tabLayout;
    private LinearLayout layerControlLayout;
    private LinearLayout layerPanel;
    private CheckBox extDataCheckBox1;
    private CheckBox extDataCheckBox2;
    private CheckBox extDataCheckBox3;
    private CheckBox extDataCheckBox4;
    private CheckBox extDataCheckBox5;
    private CheckBox extDataCheckBox6;

    /**
     * hideLayout and showLayout swap visibility so that only one of them is offered at a time,
     * together with the strip and backView.
     */
    private LinearLayout hideLayout;
    private LinearLayout showLayout;
    private View backView;

    private TextView titleText;


    /**
     * 申请权限，读取用户信息与缓存的路段，并加载路政信息
     */
    private void loadInitialData() {
        // 缺少定位权限时申请
        if (PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[1]) || PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[2])) {
            // Requests the full PermissionUtil.PERMISSION set when either entry 1 or entry 2 is
            // missing. The answer is not handled in this fragment.
            ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION, 18);
        }
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Builds the date by string concatenation, padding the month and day to two digits; day 7
        // becomes "07" and day 17 stays "17".
        todayDate =  year + (month < 10 ? "0" + month : "" + month) + (day < 10 ? "0" + day : "" + day);
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        // A missing cached user or one with an empty ID sends the user to the login screen and
        // finishes the activity. The return skips everything below, including creation of
        // deviceCountLoader and roadMapLoader.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
            return;
        }
        appPermissions = (ArrayList<UserInfo.AppPermissionsBean>) userInfo.getAppPermissions();
        // A null permission list leaves both flags false, which hides the add button.
        if (appPermissions != null) {
            for (UserInfo.AppPermissionsBean appPermission : appPermissions) {
                if (appPermission.getName().equals("Process")) {
                    hasProcessPermission = true;
                }
                if (appPermission.getName().equals("Report")) {
                    hasReportPermission = true;
                }
            }
        }
        //没有上报权限时隐藏添加按钮
        if(!hasReportPermission) {
            addButton.setVisibility(View.GONE);
        }

        //缓存
        ArrayList<RoadInfo> cachedRoads = (ArrayList<RoadInfo>) cache.getAsObject("RoadInfoList");
        // A non-empty cached road list goes through the same onCodedResult path as a server answer
        // with code 1000, so the first event query starts the same way either way. A null or empty
        // cache fetches from the server instead.
        if (cachedRoads != null && cachedRoads.size() > 0) {
            onCodedResult(1000, cachedRoads);
        } else {
            roadLoader.fetchGet("http://203.0.113.15:89/api/CMSData/GetRoads", null);
        }

        // Listeners are bound only after a valid user is known, because the marker and map-status
        // handlers read userInfo.
        bindMapListeners();

        bindCheckBoxes();

        deviceCountLoader = new EventByDateRequest(getActivity(), this, "");
        // The road-map answer carries the ExtData lists that onCodedResult routes by codes 2021 to
        // 2026.
        roadMapLoader = new ExtDataModel(getActivity(), this, "正在获取路政信息");
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("UserID", userInfo.getID()));
        roadMapLoader.fetchGet("http://203.0.113.15:89/api/RoadMap/GetRoadMap", param);
    }


    /**
     * Rebuilds the screen for a tab position. Mode 0 swaps in the date strip and redraws events,
     * which clears all overlays. Modes 1 and 2 swap in the road strip on that mode's remembered
     * road, request its device groups and device count, and draw at once with whatever lists are
     * already held. The pending answers redraw again when they arrive.
     */
    private void applyTabMode(int position) {
        if (position == 0) {
            // Mode 0 is the only mode where the add button can appear, and then only with Report
            // permission.
            addButton.setVisibility(hasReportPermission ? View.VISIBLE : View.GONE);
            legendLayout.setVisibility(View.VISIBLE);
            // Marks the remembered date range as selected again. No new event query is sent, so
            // the events already held are redrawn.
            dateRangeAdapter.setAutoClickSelection(dateRangeIndex, -1);
            recyclerView.setAdapter(dateRangeAdapter);
            titleText.setText("时段查看");
            drawEventMarkers();
        } else if (position == 1) {
            roadListAdapter.setSelection(roadIndex1, -1);
            recyclerView.setAdapter(roadListAdapter);
            addButton.setVisibility(View.GONE);
            legendLayout.setVisibility(View.GONE);
            titleText.setText("路段查看");
            // Skips both requests while no roads are loaded yet, since roads.get(roadIndex1) would
            // throw on an empty list.
            if (roads != null && roads.size() > 0) {
                // Type "1" is used for mode 1 throughout (groups, devices, counts); type "0" is
                // used for mode 2.
                loadDeviceGroups(roads.get(roadIndex1).getID(), "1");
                List<NameValuePair> param = new ArrayList<>();
                param.add(new BasicNameValuePair("UserID", userInfo.getID()));
                param.add(new BasicNameValuePair("roadID", roads.get(roadIndex1).getID()));
                param.add(new BasicNameValuePair("type", "1"));
                deviceCountLoader.fetchGet("http://203.0.113.15:89/API/SystemManage/GetAvailableDeviceCountByRoadID", param);
            }
            // refreshMap clears the map, which also removes the event markers left from mode 0.
            refreshMap();
        } else if (position == 2) {
            roadListAdapter.setSelection(roadIndex2, -1);
            recyclerView.setAdapter(roadListAdapter);
            addButton.setVisibility(View.GONE);
            legendLayout.setVisibility(View.GONE);
            titleText.setText("路段查看");
            if (roads != null && roads.size() > 0) {
                loadDeviceGroups(roads.get(roadIndex2).getID(), "0");
                List<NameValuePair> param = new ArrayList<>();
                param.add(new BasicNameValuePair("UserID", userInfo.getID()));
                param.add(new BasicNameValuePair("roadID", roads.get(roadIndex2).getID()));
                param.add(new BasicNameValuePair("type", "0"));
                deviceCountLoader.fetchGet("http://203.0.113.15:89/API/SystemManage/GetAvailableDeviceCountByRoadID", param);
            }
            refreshMap();
        }
    }

    /**
     * Looks up every view, sets up the map, registers this fragment for clicks, and creates the
     * lists, icons and most loaders. It must run first, because the tab, adapter and initial-data
     * steps all use these fields, and the lists start empty so later code can call clear, addAll
     * and size on them without null checks.
     */
    private void bindViews(View view) {
        // 获取地图控件引用
        mapView = view.findViewById(R.id.command_bmapView);
        tabLayout = view.findViewById(R.id.command_table);
        recyclerView = view.findViewById(R.id.command_rcv);
        addButton = view.findViewById(R.id.command_add);
        myLocationButton = view.findViewById(R.id.command_mylocation);
        centerButton = view.findViewById(R.id.command_center);
        highwayEventButton = view.findViewById(R.id.command_highwayEvent);
        userButton = view.findViewById(R.id.command_user);
        hideLayout = view.findViewById(R.id.command_hideLL);
        showLayout = view.findViewById(R.id.command_showLL);
        legendLayout = view.findViewById(R.id.command_Legend);
        backView = view.findViewById(R.id.command_backView);
        eventNumText = view.findViewById(R.id.command_eventNum);
        titleText = view.findViewById(R.id.command_luduanchakan);
        extDataCheckBox1 = view.findViewById(R.id.command_check1);
        extDataCheckBox2 = view.findViewById(R.id.command_check2);
        extDataCheckBox3 = view.findViewById(R.id.command_check3);
        extDataCheckBox4 = view.findViewById(R.id.command_check4);
        extDataCheckBox5 = view.findViewById(R.id.command_check5);
        extDataCheckBox6 = view.findViewById(R.id.command_check6);
        layerControlLayout = view.findViewById(R.id.command_layer_control);
        layerPanel = view.findViewById(R.id.command_layer);
        layerControlArrow = view.findViewById(R.id.command_layer_control_img);

        baiduMap = mapView.getMap();
        // Turns on the own-location layer, which onLocationChanged feeds. Overlook and rotate
        // gestures are turned off, so the map can only be panned and zoomed.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);

        addButton.setOnClickListener(this);
        myLocationButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        highwayEventButton.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        showLayout.setOnClickListener(this);
        eventNumText.setOnClickListener(this);
        userButton.setOnClickListener(this);
        layerControlLayout.setOnClickListener(this);

        // The cache must exist before loadInitialData reads the user and the cached roads from it.
        cache = ACache.get(getActivity());
        //不需要缩放控件
        mapView.showZoomControls(false);

        locator = new LocationHelper(getActivity(), this, 3000);
        extDataType1 = new ArrayList<>();
        extDataType2 = new ArrayList<>();
        extDataType3 = new ArrayList<>();
        extDataType4 = new ArrayList<>();
        extDataType5 = new ArrayList<>();
        extDataType6 = new ArrayList<>();
        activeExtData = new ArrayList<>();
        markers = new ArrayList<>();
        roads = new ArrayList<>();
        infoMonitors = new ArrayList<>();
        videoMonitors = new ArrayList<>();
        events = new ArrayList<>();
        videoGroups = new ArrayList<>();
        infoGroups = new ArrayList<>();

        constructionIconStatus0 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_shigong_2);
        constructionIconStatus1 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_shigong_2a);
        constructionIconStatus2 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_shigong_2b);
        accidentIconStatus0 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_shigu_2);
        accidentIconStatus1 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_shigu_2a);
        accidentIconStatus2 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_shigu_2b);
        weatherIconStatus0 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_tianqi_2);
        weatherIconStatus1 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_tianqi_2a);
        weatherIconStatus2 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_tianqi_2b);
        safetyIconStatus0 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_anquan_2a);
        safetyIconStatus1 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_anquan_2b);
        safetyIconStatus2 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_anquan_2c);
        congestionIconStatus0 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_yongdu_2a);
        congestionIconStatus1 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_yongdu_2b);
        congestionIconStatus2 = BitmapDescriptorFactory.fromResource(R.drawable.sj_icon_yongdu_2c);
        cameraIcon = BitmapDescriptorFactory.fromResource(R.drawable.jk);
        infoboardIcon = BitmapDescriptorFactory.fromResource(R.drawable.qb_icon);

        // The dialog gets this fragment as its CompletionCallback; onComplete cancels all queued
        // requests tagged with the activity.
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(getActivity(), "", this);
        eventLoader = new EventListByDateModel(getActivity(), this);
        deviceGroupLoader = new MonitorGroupCallback(getActivity(), this);
        roadLoader = new RoadInfoListRequest(getActivity(), this);
        deviceLoader = new MonitorRequest(getActivity(), this);
        infoboardLoader = new InfoBoardDetailRequest(getActivity(), this, "");
    }

    /**
     * Jumps straight to the given centre and zoom through setMapStatus, with no animation.
     */
    private void moveMapTo(LatLng target, int zoom) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(target).zoom(zoom).build()));
    }

    private void removeExtDataByType(int type) {
        // Uses the iterator's remove so that entries can be deleted while the list is walked. Only
        // the ExtData layer is redrawn afterwards.
        Iterator<ExtData> it = activeExtData.iterator();
        while (it.hasNext()) {
            if (it.next().getType() == type) {
                it.remove();
            }
        }
        drawExtDataMarkers(currentZoom);
    }


    /**
     * Asks for the device groups of one road. The answer replaces the group list of whatever mode
     * is current when it arrives.
     */
    private void loadDeviceGroups(String roadId, String type) {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("UserID", userInfo.getID()));
        param.add(new BasicNameValuePair("type", type));
        param.add(new BasicNameValuePair("roadID", roadId));
        deviceGroupLoader.fetchGet("http://203.0.113.15:89/api/SystemManage/GetAvailableDeviceGroupsByRoadID", param);
    }

    private void bindMapListeners() {
        // A tap on empty map closes any open info window. POI taps return false, so the map's own
        // handling of them is not blocked.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Group and ExtData markers carry no Bundle, so taps on them are consumed here and
                // do nothing.
                if (marker == null || marker.getExtraInfo() == null) {
                    return true;
                }
                final Bundle extraInfo = marker.getExtraInfo();
                if (mode == 0) {//近期事件
                    if (extraInfo.containsKey("EventInfo")) {
                        Intent intent = new Intent(getActivity(), EventHandlingActivity.class);
                        intent.putExtra("EventId", ((EventInfo) extraInfo.get("EventInfo")).getEventID());
                        // Both branches open the same screen with the event ID. Without Process
                        // permission, the extra "jinzhan" is added as well.
                        if (hasProcessPermission) {
                            startActivity(intent);
                        } else {
                            intent.putExtra("jinzhan", "jinzhan");
                            startActivity(intent);
                        }
                        LogUtils.d(hasProcessPermission);
                    }
                } else if (mode == 1) {//情报板
                    // Remembers the tapped device, because the detail answer carries only the
                    // board content, and the dialog needs the device's road number, stake and
                    // name.
                    selectedMonitor = (Monitor) extraInfo.getSerializable("Monitor");
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("cmd", "LoadScreen"));
                    // The device's unique number is sent in upper case as deviceId.
                    params.add(new BasicNameValuePair("deviceId", selectedMonitor.getUniqueNumber().toUpperCase()));
                    infoboardLoader.fetchGet("http://203.0.113.15:6666/AppServer/Infoboard.aspx", params);
                } else if (mode == 2) {//高速监控
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("MonitorId", ((Monitor) extraInfo.getSerializable("Monitor")).getID());
                    startActivity(intent);
                }
                // Returning true marks the tap as handled for every marker.
                return true;
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // 地图状态改变完成后，按地图中心点选取最近的设备组并加载其设备
                MonitorGroup target = null;
                // Starts the search with a very large distance in metres, so the first group
                // always replaces it.
                double minDist = 100000000;
                if (mode == 0) {
                    //EventList
                } else if (mode == 1) {
                    //InfoList
                    if (mapStatus.zoom >= 11) {
                        // The selected group was removed from the list when it was picked. It is
                        // added back here so that it can win again or be left for a nearer group.
                        if (selectedInfoGroup != null && !infoGroups.contains(selectedInfoGroup)) {
                            infoGroups.add(selectedInfoGroup);
                        }
                        for (MonitorGroup group : infoGroups) {
                            double dist = distanceMeters(group.getLng(), group.getLat(), mapStatus.target.longitude, mapStatus.target.latitude);
                            if (dist < minDist) {
                                target = group;
                                minDist = dist;
                            }
                        }
                        if (target != null) {
                            LogUtils.d("666");
                            // The early return also skips the zoom check at the end of this
                            // method.
                            if (selectedInfoGroup != null && selectedInfoGroup.getID().equals(target.getID())) {
                                // 这个点接近上次的点，直接重用
                                LogUtils.d("777");
                                return;
                            }
                            selectedInfoGroup = target;
                            // Taking the group out of the list keeps drawGroupMarkers from drawing
                            // its label on top of its own devices.
                            infoGroups.remove(target);
                            LogUtils.d("888");

                            loadDevices(target.getID(), "1");
                        }
                    } else {
                        // 隐藏所有设备点
                        if (selectedInfoGroup != null && !infoGroups.contains(selectedInfoGroup)) {
                            infoGroups.add(selectedInfoGroup);
                        }
                        selectedInfoGroup = null;
                        infoMonitors.clear();
                        videoMonitors.clear();
                        // Both device lists are cleared, whichever mode is active, and the redraw
                        // then shows only group labels and ExtData.
                        refreshMap();
                    }
                } else if (mode == 2) {
                    //VideoList
                    if (mapStatus.zoom >= 11) {
                        if (selectedVideoGroup != null && !videoGroups.contains(selectedVideoGroup)) {
                            videoGroups.add(selectedVideoGroup);
                        }
                        for (MonitorGroup group : videoGroups) {
                            double dist = distanceMeters(group.getLng(), group.getLat(), mapStatus.target.longitude, mapStatus.target.latitude);
                            if (dist < minDist) {
                                target = group;
                                minDist = dist;
                            }
                        }
                        // Video mode also needs the nearest group within 10000 metres. With groups
                        // 3 km and 12 km from the centre, the 3 km group is picked; if the nearest
                        // is 12 km away, nothing is fetched and the current devices stay.
                        if (target != null && minDist < 10000) {
                            if (selectedVideoGroup != null && selectedVideoGroup.getID().equals(target.getID())) {
                                // 这个点接近上次的点，直接重用
                                return;
                            }
                            selectedVideoGroup = target;
                            videoGroups.remove(target);
                            loadDevices(target.getID(), "0");
                        }
                    } else {
                        // 隐藏所有设备点
                        if (selectedVideoGroup != null && !videoGroups.contains(selectedVideoGroup)) {
                            videoGroups.add(selectedVideoGroup);
                        }
                        selectedVideoGroup = null;
                        infoMonitors.clear();
                        videoMonitors.clear();
                        refreshMap();
                    }
                }
                // Only the whole-number zoom is compared, so 11.2 to 11.8 causes no redraw, but
                // 11.8 to 12.1 redraws the ExtData layer at level 12.
                if ((int) (mapStatus.zoom) != currentZoom) {
                    currentZoom = (int) (mapStatus.zoom);
                    drawExtDataMarkers(currentZoom);
                }
            }
        });
    }

    /**
     * Appends the full stored list of one type to the active set and redraws. A type outside 1 to
     * 6 adds nothing but still redraws.
     */
    private void addExtDataByType(int type) {
        if (type == 1) {
            activeExtData.addAll(extDataType1);
        } else if (type == 2) {
            activeExtData.addAll(extDataType2);
        } else if (type == 3) {
            activeExtData.addAll(extDataType3);
        } else if (type == 4) {
            activeExtData.addAll(extDataType4);
        } else if (type == 5) {
            activeExtData.addAll(extDataType5);
        } else if (type == 6) {
            activeExtData.addAll(extDataType6);
        }
        drawExtDataMarkers(currentZoom);
    }

    /**
     * Fetches the devices of one group. The road ID comes from the road position of the mode that
     * type stands for, so roads must already be loaded. A type other than "1" or "0" sends an
     * empty road ID.
     */
    private void loadDevices(String groupId, String type) {
        String roadId = "";
        if (type.equals("1")) {//情报板
            roadId = roads.get(roadIndex1).getID();
        } else if (type.equals("0")) {
            roadId = roads.get(roadIndex2).getID();
        }
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("UserID", userInfo.getID()));
        param.add(new BasicNameValuePair("type", type));
        param.add(new BasicNameValuePair("roadID", roadId));
        param.add(new BasicNameValuePair("groupID", groupId));
        deviceLoader.fetchGet("http://203.0.113.15:89/api/SystemManage/GetAvailableDeviceByGroupID", param);
    }

    private void setupTabs() {
        // Selecting a tab copies its position into mode before applyTabMode runs, because
        // everything that applyTabMode and the later answers do depends on mode.
        tabLayout.setCurrentTab(0);
        String[] labels = {"近期事件", "情报板", "高速监控"};
        tabLayout.setTabData(labels);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //类型切换时onTabSelect中执行
                mode = position;
                applyTabMode(mode);
            }

            @Override
            public void onTabReselect(int position) {
                //如果重复点击会触发方法
            }
        });
    }

    /**
     * Redraws only the ExtData layer. It removes the markers it added last time, then adds one
     * marker per active item whose grade passes the zoom filter and whose coordinates are present.
     * Event and device overlays are left alone, which lets the checkboxes and zoom changes update
     * this layer alone.
     */
    private void drawExtDataMarkers(int zoom) {
        for (Marker m : markers) {
            if (m != null) {
                m.remove();
            }
        }
        markers.clear();
        //zoom=9时最低等级为5，每放大一级减1，最小为0
        //筛选管理所，路政，养护等的level

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // One inflated view is reused for every marker: its text and image are set per item and
        // then copied into a bitmap by fromView, so each marker gets its own image.
        View view = inflater.inflate(R.layout.item_marker, null);
        TextView textView = view.findViewById(R.id.item_marker_text);
        ImageView imageView = view.findViewById(R.id.item_marker_img);

        // The minimum grade is 5 minus (zoom minus 9), kept between 0 and 5. Zoom 9 gives 5, zoom
        // 11 gives 3, zoom 15 gives -1 which becomes 0, and zoom 7 gives 7 which becomes 5.
        // Zooming in therefore shows items of lower grade.
        int minLevel = 19 - 14 - (zoom - 9);
        if (minLevel < 0) {
            minLevel = 0;
        }
        if (minLevel > 19 - 14) {
            minLevel = 19 - 14;
        }
        for (ExtData obj : activeExtData) {
            // Items with a grade below the minimum, or with an empty latitude or longitude, get no
            // marker. The non-empty coordinates must parse as numbers, because Double.parseDouble
            // throws NumberFormatException otherwise.
            if (obj.getGrade() < minLevel || TextUtils.isEmpty(obj.getLat()) || TextUtils.isEmpty(obj.getLng())) {
                continue;
            }
            LatLng pointPosition = new LatLng(Double.parseDouble(obj.getLat()), Double.parseDouble(obj.getLng()));

            MarkerOptions option = null;
            textView.setText(obj.getName().toString());
            if (obj.getType() == 1) {
                imageView.setImageResource(R.drawable.icon_guanlisuo);
                temporaryMarkerIcon = BitmapDescriptorFactory.fromView(view);
                option = new MarkerOptions().position(pointPosition).icon(temporaryMarkerIcon);
            } else if (obj.getType() == 2) {
                imageView.setImageResource(R.drawable.icon_luzheng);
                temporaryMarkerIcon = BitmapDescriptorFactory.fromView(view);
                option = new MarkerOptions().position(pointPosition).icon(temporaryMarkerIcon);
            } else if (obj.getType() == 3) {
                imageView.setImageResource(R.drawable.icon_yanghu);
                temporaryMarkerIcon = BitmapDescriptorFactory.fromView(view);
                option = new MarkerOptions().position(pointPosition).icon(temporaryMarkerIcon);
            } else if (obj.getType() == 4) {
                imageView.setImageResource(R.drawable.icon_suidao);
                temporaryMarkerIcon = BitmapDescriptorFactory.fromView(view);
                option = new MarkerOptions().position(pointPosition).icon(temporaryMarkerIcon);
            } else if (obj.getType() == 5) {
                imageView.setImageResource(R.drawable.icon_jiuyuandui);
                temporaryMarkerIcon = BitmapDescriptorFactory.fromView(view);
                option = new MarkerOptions().position(pointPosition).icon(temporaryMarkerIcon);
            } else if (obj.getType() == 6) {
                imageView.setImageResource(R.drawable.icon_wuzi);
                temporaryMarkerIcon = BitmapDescriptorFactory.fromView(view);
                option = new MarkerOptions().position(pointPosition).icon(temporaryMarkerIcon);
            }
            markers.add((Marker) baiduMap.addOverlay(option));
        }
    }

    /**
     * Sets up one horizontal RecyclerView that two adapters take turns filling: the three date
     * ranges in mode 0 and the roads in modes 1 and 2. It also installs their click handlers. A
     * date click builds a start date and queries events up to todayDate; a road click stores the
     * road for the current mode and fetches its groups and device count.
     */
    private void setupRecyclerAndAdapters() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        roadListAdapter = new RoadAdapter(getActivity());
        dateRangeAdapter = new HorizontalListAdapter(getActivity());
        ArrayList<Map> dates = new ArrayList<>();
        Map map1 = new HashMap();
        map1.put("Name", "今日事件\n");
        map1.put("Img", R.drawable.sj_day);
        Map map2 = new HashMap();
        map2.put("Name", "最近一周\n");
        map2.put("Img", R.drawable.sj_week);
        Map map3 = new HashMap();
        map3.put("Name", "最近一月\n");
        map3.put("Img", R.drawable.sj_month);
        dates.add(map1);
        dates.add(map2);
        dates.add(map3);
        dateRangeAdapter.setItems(dates);
        recyclerView.setAdapter(dateRangeAdapter);

        dateRangeAdapter.setOnItemClickListener(new HorizontalListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the range already shown sends no request.
                if (dateRangeIndex == position) {
                    return;
                }

                String startDate = "";
                calendar = Calendar.getInstance();
                if (position == 0) {
                    startDate = todayDate;
                    dateRangeLabel = "今日";
                } else if (position == 1) {
                    // Going back 6 days makes the week span seven days, today included. For
                    // example, day 10 of a month gives a start of day 4 of the same month, and
                    // Calendar handles the roll into the previous month or year.
                    calendar.add(Calendar.DATE, -6);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    startDate = year + (month < 10 ? "0" + month : "" + month) + (day < 10 ? "0" + day : "" + day);
                    dateRangeLabel = "最近一周";
                } else if (position == 2) {
                    // Moves back one calendar month. Calendar.add keeps the day within range, so
                    // day 31 going back into a 30-day month becomes day 30.
                    calendar.add(Calendar.MONTH, -1);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    startDate = year + (month < 10 ? "0" + month : "" + month) + (day < 10 ? "0" + day : "" + day);
                    dateRangeLabel = "最近一月";
                }
                // The index and label change before the answer arrives, so the count text shows
                // the new label when the events are drawn.
                dateRangeIndex = position;
                // 按选中的日期调用网络请求
                List<NameValuePair> param = new ArrayList<>();
                param.add(new BasicNameValuePair("startDate", startDate));
                param.add(new BasicNameValuePair("endDate", todayDate));
                param.add(new BasicNameValuePair("userID", userInfo.getID()));
                eventLoader.fetchGet("http://203.0.113.15:89/api/SystemManage/GetEventsByInterval", param);
                loadingDialog.show();
            }
        });

        roadListAdapter.setOnRoadClickListener(new RoadAdapter.OnRoadClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Scrolls the strip to the tapped road even when the road is unchanged.
                recyclerView.smoothScrollToPosition(position);
                if (mode == 1) {
                    // The same road again sends nothing. Mode 0 never shows this adapter, so only
                    // modes 1 and 2 are handled.
                    if (roadIndex1 == position) {
                        return;
                    }
                    if (roads != null && roads.size() > 0) {
                        roadIndex1 = position;
                        // Only the requests are sent here; the map is redrawn when the group
                        // answer reaches onCodedResult.
                        loadDeviceGroups(roads.get(position).getID(), "1");
                        List<NameValuePair> param = new ArrayList<>();
                        param.add(new BasicNameValuePair("UserID", userInfo.getID()));
                        param.add(new BasicNameValuePair("roadID", roads.get(position).getID()));
                        param.add(new BasicNameValuePair("type", "1"));
                        deviceCountLoader.fetchGet("http://203.0.113.15:89/API/SystemManage/GetAvailableDeviceCountByRoadID", param);
                    }
                } else if (mode == 2) {
                    if (roadIndex2 == position) {
                        return;
                    }
                    if (roads != null && roads.size() > 0) {
                        roadIndex2 = position;
                        loadDeviceGroups(roads.get(position).getID(), "0");
                        List<NameValuePair> param = new ArrayList<>();
                        param.add(new BasicNameValuePair("UserID", userInfo.getID()));
                        param.add(new BasicNameValuePair("roadID", roads.get(position).getID()));
                        param.add(new BasicNameValuePair("type", "0"));
                        deviceCountLoader.fetchGet("http://203.0.113.15:89/API/SystemManage/GetAvailableDeviceCountByRoadID", param);
                    }
                }
            }
        });
    }

    /**
     * Shows the event count and replaces every overlay with event markers, then redraws the
     * ExtData layer, because baiduMap.clear also removes those markers. Each event's EventInfo is
     * stored in the marker's Bundle so that the marker click can open it.
     */
    private void drawEventMarkers() {
        // The count uses all events, including those skipped below for missing coordinates.
        eventNumText.setText(dateRangeLabel + "共有" + events.size() + "条事件记录");
        if (baiduMap != null) {
            baiduMap.clear();
        }
        for (EventInfo obj : events) {
            if (TextUtils.isEmpty(obj.getLat()) || TextUtils.isEmpty(obj.getLng())) {
                continue;
            }
            LatLng pointPosition = new LatLng(Double.parseDouble(obj.getLat()), Double.parseDouble(obj.getLng()));
            MarkerOptions option = null;
            // The event type (0 to 4) chooses the icon family, and the status (0 to 2) chooses the
            // variant within it.
            if (obj.getEventType() == 0) {//事故
                if (obj.getEventStatus() == 0) {
                    option = new MarkerOptions().position(pointPosition).icon(accidentIconStatus0);
                } else if (obj.getEventStatus() == 1) {
                    option = new MarkerOptions().position(pointPosition).icon(accidentIconStatus1);
                } else if (obj.getEventStatus() == 2) {
                    option = new MarkerOptions().position(pointPosition).icon(accidentIconStatus2);
                }
            } else if (obj.getEventType() == 1) {//天气
                if (obj.getEventStatus() == 0) {
                    option = new MarkerOptions().position(pointPosition).icon(weatherIconStatus0);
                } else if (obj.getEventStatus() == 1) {
                    option = new MarkerOptions().position(pointPosition).icon(weatherIconStatus1);
                } else if (obj.getEventStatus() == 2) {
                    option = new MarkerOptions().position(pointPosition).icon(weatherIconStatus2);
                }
            } else if (obj.getEventType() == 2) {//施工作业
                if (obj.getEventStatus() == 0) {
                    option = new MarkerOptions().position(pointPosition).icon(constructionIconStatus0);

                } else if (obj.getEventStatus() == 1) {
                    option = new MarkerOptions().position(pointPosition).icon(constructionIconStatus1);
                } else if (obj.getEventStatus() == 2) {
                    option = new MarkerOptions().position(pointPosition).icon(constructionIconStatus2);
                }

            } else if (obj.getEventType() == 3) {//拥堵
                if (obj.getEventStatus() == 0) {
                    option = new MarkerOptions().position(pointPosition).icon(congestionIconStatus0);
                } else if (obj.getEventStatus() == 1) {
                    option = new MarkerOptions().position(pointPosition).icon(congestionIconStatus1);
                } else if (obj.getEventStatus() == 2) {
                    option = new MarkerOptions().position(pointPosition).icon(congestionIconStatus2);
                }

            } else if (obj.getEventType() == 4) {//安全
                if (obj.getEventStatus() == 0) {
                    option = new MarkerOptions().position(pointPosition).icon(safetyIconStatus0);
                } else if (obj.getEventStatus() == 1) {
                    option = new MarkerOptions().position(pointPosition).icon(safetyIconStatus1);
                } else if (obj.getEventStatus() == 2) {
                    option = new MarkerOptions().position(pointPosition).icon(safetyIconStatus2);
                }
            }
            Marker marker = (Marker) baiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            bundle.putSerializable("EventInfo", obj);
            marker.setExtraInfo(bundle);
        }
        // ExtData markers are redrawn at the current zoom level, so zooming between event loads
        // keeps the same grade filter.
        drawExtDataMarkers(currentZoom);
    }

    /**
     * Checkbox i controls ExtData type i. Checking it appends that type's stored items, and
     * unchecking it removes every active item of that type. The listeners react only to later
     * changes and do not apply the boxes' initial state.
     */
    private void bindCheckBoxes() {
        extDataCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addExtDataByType(1);
                } else {
                    removeExtDataByType(1);
                }
            }
        });
        extDataCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addExtDataByType(2);
                } else {
                    removeExtDataByType(2);
                }
            }
        });
        extDataCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addExtDataByType(3);
                } else {
                    removeExtDataByType(3);
                }
            }
        });
        extDataCheckBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addExtDataByType(4);
                } else {
                    removeExtDataByType(4);
                }
            }
        });
        extDataCheckBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addExtDataByType(5);
                } else {
                    removeExtDataByType(5);
                }
            }
        });
        extDataCheckBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addExtDataByType(6);
                } else {
                    removeExtDataByType(6);
                }
            }
        });
    }

    /**
     * Draws one labelled marker per candidate group of the current mode. It is reached only
     * through refreshMap, where mode is 1 or 2, so the list is never null. The group that is
     * currently selected is not in the list, so it gets no label.
     */
    private void drawGroupMarkers() {
        ArrayList<MonitorGroup> targetGroups = null;
        if (mode == 1) {
            targetGroups = infoGroups;
        } else if (mode == 2) {
            targetGroups = videoGroups;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.item_groupmarker, null);
        TextView textView = view.findViewById(R.id.item_groupmarker_text);

        for (MonitorGroup obj : targetGroups) {
            // A latitude or longitude of exactly 0 counts as missing.
            if (obj.getLat() == 0 || obj.getLng() == 0) {
                continue;
            }
            LatLng pointPosition = new LatLng(obj.getLat(), obj.getLng());
            textView.setText(obj.getName().toString());
            temporaryMarkerIcon = BitmapDescriptorFactory.fromView(view);
            MarkerOptions option = new MarkerOptions().position(pointPosition).icon(temporaryMarkerIcon);
            // These markers are not tracked and carry no Bundle, so only baiduMap.clear removes
            // them, and taps on them are ignored.
            baiduMap.addOverlay(option);
        }
    }

    /**
     * Draws the devices of the current mode's selected group and stores each Monitor in its
     * marker's Bundle, so that a tap can open the info-board dialog or the video player.
     */
    private void drawMonitorMarkers() {
        ArrayList<Monitor> targetMonitors = null;
        if (mode == 1) {
            targetMonitors = infoMonitors;
        } else if (mode == 2) {
            targetMonitors = videoMonitors;
        }
        // Devices with empty coordinates are skipped, and the others must parse as numbers.
        for (Monitor obj : targetMonitors) {
            if (TextUtils.isEmpty(obj.getLat()) || TextUtils.isEmpty(obj.getLng())) {
                continue;
            }
            LatLng point = new LatLng(Double.parseDouble(obj.getLat()), Double.parseDouble(obj.getLng()));
            MarkerOptions option = null;
            if (mode == 1) {
                option = new MarkerOptions().position(point).icon(infoboardIcon);
            } else if (mode == 2) {
                option = new MarkerOptions().position(point).icon(cameraIcon);
            }
            Marker marker = (Marker) baiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Monitor", obj);
            marker.setExtraInfo(bundle);
        }

        baiduMap.hideInfoWindow();
    }

    private void refreshMap() {
        // 近期事件 has no device layer: a device answer that comes after switching back draws nothing
        if (baiduMap != null && mode != 0) {
            baiduMap.clear();
            baiduMap.hideInfoWindow();
            drawGroupMarkers();
            drawMonitorMarkers();
            drawExtDataMarkers(currentZoom);
        }
    }

    /**
     * 计算两个坐标点之间的距离（单位：米）
     *
     * @param lon1 点1的经度
     * @param lat1 点1的纬度
     * @param lon2 点2的经度
     * @param lat2 点2的纬度
     * @return 两点间的距离
     */
    public double distanceMeters(double lon1, double lat1, double lon2, double lat2) {
        // Haversine formula: degrees are turned into radians, the central angle is found from the
        // half-angle sines, and the angle is multiplied by the sphere radius in metres. Longitude
        // comes first in each pair. For example, two points 0.01 degree of latitude apart on one
        // meridian give 0.01 × π/180 ≈ 0.0001745 rad, times 6378137 ≈ 1113 m.
        double radLat1 = lat1 * Math.PI / 180;
        double radLat2 = lat2 * Math.PI / 180;
        double a = radLat1 - radLat2;
        double b = (lon1 - lon2) * Math.PI / 180;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378137;
        return s;
    }


    @Override
    public void onCodedResult(int requestCode, Object result) {
        if (loadingDialog != null && loadingDialog.isShowing()
                && !getActivity().isFinishing()) {
            loadingDialog.dismiss();
        }
        if (result != null && requestCode == 1000) {
            roads.clear();
            // The cast expects a list of RoadInfo. The adapter gets the same list object, so later
            // updates to roads are seen by it.
            roads.addAll((List<RoadInfo>) result);
            roadListAdapter.setRoads(roads);
            // An empty road list ends the chain here, and no events are requested.
            if (roads.size() > 0) {
                //第一次加载,传入开始日期为今天，结束日期也为今天
                List<NameValuePair> param = new ArrayList<>();
                param.add(new BasicNameValuePair("startDate", todayDate));
                param.add(new BasicNameValuePair("endDate", todayDate));
                param.add(new BasicNameValuePair("userID", userInfo.getID()));
                eventLoader.fetchGet("http://203.0.113.15:89/api/SystemManage/GetEventsByInterval", param);
                loadingDialog.show();
            }
        } else if (result != null && requestCode == 1001) {
            events.clear();
            // The event answer redraws event markers whatever the current mode is.
            events.addAll((ArrayList<EventInfo>) result);
            drawEventMarkers();
        } else if (result != null && requestCode == 1024) {
            ArrayList<Monitor> deviceList = (ArrayList<Monitor>) result;
            // In mode 0 the device list is dropped, and refreshMap then draws nothing.
            if (mode == 1) {
                infoMonitors.clear();
                infoMonitors.addAll(deviceList);
            } else if (mode == 2) {
                videoMonitors.clear();
                videoMonitors.addAll(deviceList);
            }
            refreshMap();
        } else if (result != null && requestCode == 1025) {
            if (mode == 1) {
                infoGroups.clear();
                infoGroups.addAll((Collection<MonitorGroup>) result);
            } else if (mode == 2) {
                videoGroups.clear();
                videoGroups.addAll((Collection<MonitorGroup>) result);
            }
            refreshMap();
        } else if (result != null && requestCode == 2021) {
            extDataType1.clear();
            extDataType1.addAll((List<ExtData>) result);
            // Type 1 is the only ExtData type added to the active set as soon as it arrives, so it
            // is shown without its checkbox being checked. Types 2 to 6 are only stored until
            // their box is checked.
            addExtDataByType(1);
        } else if (result != null && requestCode == 2022) {
            extDataType2.clear();
            extDataType2.addAll((List<ExtData>) result);
        } else if (result != null && requestCode == 2023) {
            extDataType3.clear();
            extDataType3.addAll((List<ExtData>) result);
        } else if (result != null && requestCode == 2024) {
            extDataType4.clear();
            extDataType4.addAll((List<ExtData>) result);
        } else if (result != null && requestCode == 2025) {
            extDataType5.clear();
            extDataType5.addAll((List<ExtData>) result);
        } else if (result != null && requestCode == 2026) {
            extDataType6.clear();
            extDataType6.addAll((List<ExtData>) result);
        } else if (result != null && requestCode == 2027) {
            if (roads != null && roads.size() > 0) {
                if (mode == 1) {//情报板
                    // The result's toString is shown as the device count for the road selected in
                    // the current mode.
                    eventNumText.setText(roads.get(roadIndex1).getName() + "当前设备" + result.toString() + "个");
                } else if (mode == 2) {//视频监控
                    eventNumText.setText(roads.get(roadIndex2).getName() + "当前设备" + result.toString() + "个");
                }
            }
        } else if (result != null && requestCode == 2028) {
            //生成弹窗
            ArrayList detailList = (ArrayList) result;

            if (detailList != null) {
                InfoBoardDialog dialog = new InfoBoardDialog(getActivity());
                // Uses selectedMonitor, which was set by the info-board marker tap that sent the
                // detail request.
                dialog.setRoad(selectedMonitor.getRoadNumber() + "-" + selectedMonitor.getStake());
                dialog.setBoardName(selectedMonitor.getName());
                dialog.setDetailList(detailList);
                dialog.show();
            } else {
                ToastUtil.showToast(getActivity(), "未获取到情报板数据！");
            }
        }
    }

    @Override
    public void onLocationChanged(BDLocation location) {
        // Passes the fix's radius and coordinates to the own-location dot, with a fixed direction.
        myLocationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // 设置定位数据
        baiduMap.setMyLocationData(myLocationData);
        if (null != location) {
            // Keeps the first fix for the my-location button and stops the locator, so later
            // movement is not followed.
            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            locator.stop();
        }
    }

    @Override
    public void onSuccess(Object result) {
        //do nothing
    }

    @Override
    public void onFailure(String errorNo, String strMsg) {
        // Dismissing only while the activity is still running; the error text from the loader is
        // then shown as a toast.
        if (loadingDialog != null && loadingDialog.isShowing()
                && !getActivity().isFinishing()) {
            loadingDialog.dismiss();
        }
        ToastUtil.showToast(getActivity(), strMsg);
    }

    @Override
    public void onComplete() {
        // Cancels every queued request tagged with the hosting activity, not just those from this
        // fragment.
        ClientApp.getRequestQueue().cancelAll(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.command_user://个人信息
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;
            case R.id.command_highwayEvent:
                //根据模式进行跳转
                if (mode == 0) {//近期事件
                    startActivity(new Intent(getActivity(), HighwayEventActivity.class));
                } else if (mode == 1) {//情报板
                    startActivity(new Intent(getActivity(), MonitorListActivity.class).putExtra("tab", 1));
                } else if (mode == 2) {//高速监控
                    startActivity(new Intent(getActivity(), MonitorListActivity.class).putExtra("tab", 0));
                }
                break;
            case R.id.command_add://添加
                startActivity(new Intent(getActivity(), EventSendActivity.class));
                break;
            case R.id.command_mylocation://定位
                // Before the first fix, only a "locating" toast is shown.
                if (myLatLng != null) {
                    moveMapTo(myLatLng, defaultZoom);
                } else {
                    ToastUtil.showToast(getActivity(), "正在定位中...");
                }
                break;
            case R.id.command_center://全局
                // Moves to a fixed centre at the default zoom, the same point (within rounding)
                // that onCreateView opens on.
                moveMapTo(new LatLng(30.616742, 110.313039), defaultZoom);
                break;
            case R.id.command_layer_control://控制面板
                // The panel and the arrow change together: shown with rotation 0, hidden with
                // rotation 180.
                if (layerPanel.getVisibility() == View.GONE) {
                    layerPanel.setVisibility(View.VISIBLE);
                    layerControlArrow.setRotation(0);
                } else {
                    layerPanel.setVisibility(View.GONE);
                    layerControlArrow.setRotation(180);
                }
                break;
            case R.id.command_showLL://显示

                // Showing the strip also shows backView and the hide control, and hides the show
                // control.
                recyclerView.setVisibility(View.VISIBLE);
                backView.setVisibility(View.VISIBLE);
                hideLayout.setVisibility(View.VISIBLE);
                showLayout.setVisibility(View.GONE);
                break;
            case R.id.command_hideLL://隐藏
                recyclerView.setVisibility(View.GONE);
                backView.setVisibility(View.GONE);
                hideLayout.setVisibility(View.GONE);
                showLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the hosting activity's window pixel format to translucent before this fragment's
        // views are created.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map SDK is initialized before the layout that holds the map view is inflated, as the
        // SDK requires.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.fragment_command, container, false);
        // The order matters: bindViews creates the fields, the two setup calls attach the tabs and
        // adapters, and loadInitialData then loads data through them. loadInitialData may already
        // have finished the activity for a missing login.
        bindViews(view);
        setupTabs();
        setupRecyclerAndAdapters();
        // 加载初始数据
        loadInitialData();
        moveMapTo(new LatLng(30.616744, 110.313039), defaultZoom);
        return view;
    }

    @Override
    public void onDestroy() {
        // The map view is destroyed first, and baiduMap is set to null so that the null checks in
        // drawEventMarkers and refreshMap skip drawing.
        mapView.onDestroy();
        baiduMap = null;

        // Frees the bitmaps of the fixed icons. Only the last view-rendered marker icon is still
        // referenced, so that one is the only other bitmap recycled.
        constructionIconStatus0.recycle();
        accidentIconStatus0.recycle();
        weatherIconStatus0.recycle();
        congestionIconStatus0.recycle();
        safetyIconStatus0.recycle();
        constructionIconStatus1.recycle();
        accidentIconStatus1.recycle();
        weatherIconStatus1.recycle();
        congestionIconStatus1.recycle();
        safetyIconStatus1.recycle();
        constructionIconStatus2.recycle();
        accidentIconStatus2.recycle();
        weatherIconStatus2.recycle();
        congestionIconStatus2.recycle();
        safetyIconStatus2.recycle();
        cameraIcon.recycle();
        infoboardIcon.recycle();
        if (temporaryMarkerIcon != null) {
            temporaryMarkerIcon.recycle();
        }
        locator.stop();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Forwards the pause to the map view before the fragment's own pause, as the map view
        // requires.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Collapses the strip on every resume by running the same path as tapping the hide
        // control.
        onClick(hideLayout);
        mapView.onResume();
        super.onResume();
    }
}
