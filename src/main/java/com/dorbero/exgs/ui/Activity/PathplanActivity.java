/*
 * Plans a route between a start point and an end point on a Baidu map, by walking, public transit
 * or car, and lists the route's steps under the map. The user fills in each end by opening a
 * picker screen that returns a PlanNode and an address, or by using the device's own location. A
 * mode button checks the two fields, clears the earlier route and sends an asynchronous search.
 * The shared listener then draws the first route line, copies its steps into the list and adapter,
 * or offers address suggestions that start the same search again. Location callbacks set the city
 * and keep the stored coordinates that current-location searches use.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.SuggestAddrInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.PermissionUtil;
import com.dorbero.exgs.Utils.overlayutil.DrivingRouteOverlay;
import com.dorbero.exgs.Utils.overlayutil.TransitRouteOverlay;
import com.dorbero.exgs.Utils.overlayutil.WalkingRouteOverlay;
import com.dorbero.exgs.adapter.PathStepAdapter;
import com.dorbero.exgs.request.LocationHelper;
import com.dorbero.exgs.location.callback.LocationListener;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that runs the route search. It shares startNode, endNode, city and the current
 * coordinates between the click handlers, the picker results, the location callback and the
 * suggestion dialog.
 */
public class PathplanActivity extends BaseActivity implements View.OnClickListener, LocationListener {
    private LinearLayout backLayout;
    private EditText startEdit;
    private EditText endEdit;
    private TextView busView;
    private TextView drivingView;
    private TextView walkingView;
    private TextView myPlaceStartView;
    private TextView myPlaceEndView;
    private ListView stepList;
    private TextureMapView mapView;
    private ScrollView scrollView;
    private BaiduMap baiduMap;

    /**
     * Created in initData. The shared result listener is attached to it, and it is destroyed in
     * onDestroy.
     */
    private RoutePlanSearch routeSearch;

    private LocationHelper locationHelper;
    /**
     * The mode of the search last started. A failed search changes it but not steps, so the
     * step-list click handler goes by each step's type instead.
     */
    private int travelMode = 0;                   //0步行  1公交  2驾车

    /**
     * Shows the contents of steps. Its second argument, 0, 1 or 2, gives the travel mode of the
     * list, in the same numbering as travelMode.
     */
    private PathStepAdapter routeAdapter;

    //标记路线节点
    private BitmapDescriptor infoBitmap;
    /**
     * One marker reused for every step the user taps, so only the last tapped step is marked.
     */
    private Marker stepMarker;
    private OverlayOptions markerOptions;
    private InfoWindow infoWindow;

    /**
     * Rebuilt on each location callback and passed to the map's my-location layer.
     */
    MyLocationData locationData;

    /**
     * Both ends can be set by the picker result, by the current-location text at search time, or
     * by a choice in the suggestion dialog. Each keeps its value until one of these replaces it.
     */
    PlanNode startNode = null;
    PlanNode endNode = null;

    /**
     * Only the overlay of the last successful search in each mode is kept, so the mode buttons can
     * remove it before drawing a new route.
     */
    TransitRouteOverlay transitOverlay = null;
    DrivingRouteOverlay drivingOverlay = null;
    WalkingRouteOverlay walkingOverlay = null;

    /**
     * Holds the steps in the same order as the adapter, so a list position indexes both the same
     * way.
     */
    private List<RouteStep> steps = new ArrayList<>();
    /**
     * Both stay 0 until a location fix arrives while needLocate is true. The current-location
     * buttons treat a value of 0 or below as not yet located.
     */
    private double currentLatitude, currentLongitude;
    /**
     * When true, the next location callback stores the coordinates and centres the map on them,
     * then sets it back to false.
     */
    boolean needLocate = true;

    /**
     * Used until the first location callback replaces it. It is sent to the picker and to transit
     * searches, which need a city.
     */
    public String city = "武汉";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The map SDK is initialised with the application context rather than the activity.
        SDKInitializer.initialize(getApplicationContext());


    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pathplan;
    }

    @Override
    protected void initViews() {
        // Binds the views. Clicks on the back area, the mode buttons, the current-location buttons
        // and both address fields all go to onClick.
        startEdit = this.findViewById(R.id.pathplan_start);
        endEdit = this.findViewById(R.id.pathplan_end);
        busView = this.findViewById(R.id.pathplan_bus);
        drivingView = this.findViewById(R.id.pathplan_driving);
        walkingView = this.findViewById(R.id.pathplan_walking);
        myPlaceStartView = this.findViewById(R.id.pathplan_myplace1);
        myPlaceEndView = this.findViewById(R.id.pathplan_myplace2);
        stepList = this.findViewById(R.id.pathplan_list);
        mapView = this.findViewById(R.id.path_bmapView);
        scrollView = this.findViewById(R.id.pathplan_scrollView);
        backLayout = this.findViewById(R.id.path_back);

        baiduMap = mapView.getMap();

        // This activity is both the context and the LocationListener, so fixes arrive in
        // onLocationChanged.
        locationHelper = new LocationHelper(this, this, 3000);
        backLayout.setOnClickListener(this);
        busView.setOnClickListener(this);
        drivingView.setOnClickListener(this);
        walkingView.setOnClickListener(this);
        baiduMap.setMyLocationEnabled(true);
        myPlaceStartView.setOnClickListener(this);
        myPlaceEndView.setOnClickListener(this);
        startEdit.setOnClickListener(this);
        endEdit.setOnClickListener(this);
        needLocate = true;
        // Asks for every permission in PermissionUtil.PERMISSION if either of the entries at index
        // 1 or 2 is missing. Request code 18 is not read anywhere in this class.
        if (PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[1]) || PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[2])) {
            ActivityCompat.requestPermissions(PathplanActivity.this, PermissionUtil.PERMISSION, 18);
        }


        stepList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the step at its first way point. Position is a valid index into steps
                // because the adapter is filled from that same list.
                LatLng stepPoint = steps.get(position).getWayPoints().get(0);
                //组装覆盖物参数
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location);
                // The options are always rebuilt, but they are only used the first time. After
                // that the existing marker is just moved.
                markerOptions = new MarkerOptions().position(stepPoint).icon(bitmap);
                //已有标记则移动位置，否则新建标记

                if (stepMarker != null) {
                    stepMarker.setPosition(stepPoint);
                } else {
                    stepMarker = (Marker) baiduMap.addOverlay(markerOptions);
                }

                //生成信息窗口
                TextView stepInfoView = new TextView(PathplanActivity.this);
                // Builds the info window from a styled TextView that is turned into a bitmap, so
                // the text is drawn as an image above the step point.
                stepInfoView.setTextColor(getResources().getColor(R.color.white));
                stepInfoView.setBackgroundResource(R.drawable.chatcase);
                stepInfoView.setPadding(50, 10, 50, 20);
                stepInfoView.setGravity(Gravity.CENTER);
                // steps holds the steps of the last route found, which a later failed search of
                // another mode leaves in place, so the step's own type decides.
                if (steps.get(position) instanceof WalkingRouteLine.WalkingStep) {
                    stepInfoView.setText(((WalkingRouteLine.WalkingStep) steps.get(position)).getInstructions());
                } else if (steps.get(position) instanceof TransitRouteLine.TransitStep) {
                    stepInfoView.setText(((TransitRouteLine.TransitStep) steps.get(position)).getInstructions());
                } else {
                    stepInfoView.setText(((DrivingRouteLine.DrivingStep) steps.get(position)).getEntranceInstructions());
                }
                // Kept in a field so onDestroy can recycle the last bitmap made.
                infoBitmap = BitmapDescriptorFactory.fromView(stepInfoView);
                // The window is shown at the step point with a vertical offset of -37 and no click
                // listener. Showing a new window replaces the one shown before.
                infoWindow = new InfoWindow(infoBitmap, stepPoint, -37, null);
                baiduMap.showInfoWindow(infoWindow);


            }
        });
        // Opens on a fixed coordinate at zoom 9 until the first location fix moves the map.
        moveMapTo(new LatLng(30.616744, 110.313039));
    }

    @Override
    protected void initData() {

        // One adapter and one listener serve all three modes. The mode is told apart by which
        // callback fires and by the mode number passed to setRoutes.
        routeAdapter = new PathStepAdapter(this);

        stepList.setAdapter(routeAdapter);
        routeSearch = RoutePlanSearch.newInstance();
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {


                // Any error other than an ambiguous address shows a "no result" toast and draws
                // nothing, since neither branch below matches it.
                if (result == null || (result.error != SearchResult.ERRORNO.NO_ERROR && result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR))//路径规划错误
                    ToastUtil.showToast(PathplanActivity.this, "抱歉，未找到结果");
                // For an ambiguous start or end, the user picks from the suggested places, and
                // showSuggestDialog runs the walking search again (mode 0).
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    SuggestAddrInfo suggestAddrInfo = result.getSuggestAddrInfo();
                    showSuggestDialog(0, suggestAddrInfo);
                } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Setting the overlay as the marker click listener passes taps on the route's
                    // markers to it. Only the first route line is drawn, and the map zooms to fit
                    // it.
                    walkingOverlay = new WalkingRouteOverlay(baiduMap);
                    baiduMap.setOnMarkerClickListener(walkingOverlay);
                    walkingOverlay.setData(result.getRouteLines().get(0));
                    walkingOverlay.addToMap();
                    walkingOverlay.zoomToSpan();
                    // Steps are copied into the shared list, replacing those of any earlier route,
                    // before the adapter is told about them.
                    List<? extends RouteStep> routeSteps = result.getRouteLines().get(0).getAllStep();
                    steps.clear();
                    for (int i = 0; i < routeSteps.size(); i++) {
                        steps.add(routeSteps.get(i));
                    }
                    // The adapter is only updated when the route has at least one step.
                    if (routeSteps != null && routeSteps.size() > 0)
                        routeAdapter.setRoutes(steps, 0);
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {

                if (result == null || (result.error != SearchResult.ERRORNO.NO_ERROR && result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR))
                    ToastUtil.showToast(PathplanActivity.this, "抱歉，未找到结果");

                // Ambiguous transit addresses run the dialog with mode 1, which sends the transit
                // search again with the current city.
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    SuggestAddrInfo suggestAddrInfo = result.getSuggestAddrInfo();
                    showSuggestDialog(1, suggestAddrInfo);
                    return;
                } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    transitOverlay = new TransitRouteOverlay(baiduMap);
                    baiduMap.setOnMarkerClickListener(transitOverlay);
                    transitOverlay.setData(result.getRouteLines().get(0));
                    // A failure while drawing the transit overlay is logged and shown as a toast.
                    // The zoom and step list below still run, so the steps still show even if the
                    // route line does not.
                    try {
                        transitOverlay.addToMap();
                    } catch (Exception e) {
                        LogUtils.d(e.getMessage());
                        ToastUtil.showToast(PathplanActivity.this, "暂未找到该线路！");
                    }
                    transitOverlay.zoomToSpan();

                    List<? extends RouteStep> routeSteps = result.getRouteLines().get(0).getAllStep();
                    steps.clear();
                    for (int i = 0; i < routeSteps.size(); i++) {
                        steps.add(routeSteps.get(i));
                    }
                    //公交模式
                    routeAdapter.setRoutes(steps, 1);
                }


            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {


            }


            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Same flow as walking. A driving route fills the list in mode 2, and an ambiguous
                // address sends the driving search again.
                if (result == null || (result.error != SearchResult.ERRORNO.NO_ERROR && result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR))
                    ToastUtil.showToast(PathplanActivity.this, "抱歉，未找到结果");
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    SuggestAddrInfo suggestAddrInfo = result.getSuggestAddrInfo();
                    showSuggestDialog(2, suggestAddrInfo);
                    return;
                } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    drivingOverlay = new DrivingRouteOverlay(baiduMap);
                    baiduMap.setOnMarkerClickListener(drivingOverlay);
                    drivingOverlay.setData(result.getRouteLines().get(0));
                    drivingOverlay.addToMap();
                    drivingOverlay.zoomToSpan();
                    List<? extends RouteStep> routeSteps = result.getRouteLines().get(0).getAllStep();
                    steps.clear();
                    for (int i = 0; i < routeSteps.size(); i++) {
                        steps.add(routeSteps.get(i));
                    }
                    //行驶模式
                    routeAdapter.setRoutes(steps, 2);
                }
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {

            }
        };
        // Every search result comes back through this one listener, whichever button started the
        // search.
        routeSearch.setOnGetRoutePlanResultListener(listener);


        //解决滚动视图与地图的滑动冲突
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the map, the ScrollView is told not to take over the
                // gesture, so dragging pans the map instead of scrolling the page. Lifting the
                // finger gives scrolling back.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    scrollView.requestDisallowInterceptTouchEvent(false);
                else
                    scrollView.requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the map still gets and handles
                // it.
                return false;
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 (start field) and 1001 (end field) pair with the
        // startActivityForResult calls in onClick. Only result code 2000 is accepted. Each extra
        // is read only if present, so a result without "Node" keeps the earlier node and only
        // updates the text.
        if (resultCode == 2000 && requestCode == 1000) {
            if (data.hasExtra("Node")) {
                startNode = data.getParcelableExtra("Node");
            }
            if (data.hasExtra("adr")) {
                startEdit.setText(data.getStringExtra("adr"));
            }
        } else if (resultCode == 2000 && requestCode == 1001) {
            if (data.hasExtra("Node")) {
                endNode = data.getParcelableExtra("Node");
            }
            if (data.hasExtra("adr")) {
                endEdit.setText(data.getStringExtra("adr"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initViews.
        switch (v.getId()) {
            case R.id.path_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            // Opens the picker with the city and the last stored coordinates (0, 0 before any
            // fix). The result comes back in onActivityResult.
            case R.id.pathplan_start:
                Intent startIntent = new Intent(this, NodeSelectActivity.class);
                startIntent.putExtra("city", city);
                startIntent.putExtra("lat", currentLatitude);
                startIntent.putExtra("lng", currentLongitude);
                startActivityForResult(startIntent, 1000);
                break;
            case R.id.pathplan_end:
                Intent endIntent = new Intent(this, NodeSelectActivity.class);
                endIntent.putExtra("city", city);
                endIntent.putExtra("lat", currentLatitude);
                endIntent.putExtra("lng", currentLongitude);
                startActivityForResult(endIntent, 1001);
                break;
            case R.id.pathplan_myplace1:
                // Before any fix the coordinates are 0. The button then sets needLocate so the
                // next fix is stored, and asks the user to try again. After a fix it only sets the
                // text, and the node is built when a search starts.
                if (currentLatitude <= 0 || currentLongitude <= 0) {
                    needLocate = true;
                    ToastUtil.showToast(this, "未定位到当前位置,请稍后！");
                } else
                    startEdit.setText("当前位置");
                break;
            case R.id.pathplan_myplace2:
                if (currentLatitude <= 0 || currentLongitude <= 0) {
                    needLocate = true;
                    ToastUtil.showToast(this, "未定位到当前位置,请稍后！");
                } else
                    endEdit.setText("当前位置");
                break;
            case R.id.pathplan_walking:
                // validateInput returns true when the input is wrong, so the search only runs when
                // it returns false.
                if (!validateInput()) {
                    travelMode = 0;
                    // Removes the step marker, the info window and every mode's route, so only the
                    // new route's drawing is left on the map.
                    if (stepMarker != null && baiduMap != null) {
                        stepMarker.remove();
                        baiduMap.hideInfoWindow();
                    }
                    if (transitOverlay != null) {
                        transitOverlay.removeFromMap();
                    }
                    if (drivingOverlay != null) {
                        drivingOverlay.removeFromMap();
                    }
                    if (walkingOverlay != null) {
                        walkingOverlay.removeFromMap();
                    }

                    String start = startEdit.getText().toString();
                    String end = endEdit.getText().toString();
                    LatLng currentLatLng = new LatLng(currentLatitude, currentLongitude);
                    // The current-location text is turned into a node at search time, using the
                    // coordinates stored by the last located fix. Any other text keeps the node
                    // set earlier by the picker or the suggestion dialog.
                    if (start.equals("当前位置")) {
                        startNode = PlanNode.withLocation(currentLatLng);
                    }
                    if (end.equals("当前位置")) {
                        endNode = PlanNode.withLocation(currentLatLng);
                    }
                    // The search is asynchronous. The result arrives in onGetWalkingRouteResult.
                    routeSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
                }
                break;
            case R.id.pathplan_bus:
                if (!validateInput()) {
                    travelMode = 1;
                    if (stepMarker != null && baiduMap != null) {
                        stepMarker.remove();
                        baiduMap.hideInfoWindow();
                    }
                    if (transitOverlay != null) {
                        transitOverlay.removeFromMap();
                    }
                    if (drivingOverlay != null) {
                        drivingOverlay.removeFromMap();
                    }
                    if (walkingOverlay != null) {
                        walkingOverlay.removeFromMap();
                    }
                    String start = startEdit.getText().toString();
                    String end = endEdit.getText().toString();
                    LatLng currentLatLng = new LatLng(currentLatitude, currentLongitude);
                    if (start.equals("当前位置")) {
                        startNode = PlanNode.withLocation(currentLatLng);
                    }
                    if (end.equals("当前位置")) {
                        endNode = PlanNode.withLocation(currentLatLng);
                    }
                    // Transit is the only mode that passes city.
                    routeSearch.transitSearch(new TransitRoutePlanOption().from(startNode).city(city).to(endNode));
                }
                break;
            case R.id.pathplan_driving:
                if (!validateInput()) {
                    travelMode = 2;
                    if (stepMarker != null && baiduMap != null) {
                        stepMarker.remove();
                        baiduMap.hideInfoWindow();
                    }
                    if (transitOverlay != null) {
                        transitOverlay.removeFromMap();
                    }
                    if (drivingOverlay != null) {
                        drivingOverlay.removeFromMap();
                    }
                    if (walkingOverlay != null) {
                        walkingOverlay.removeFromMap();
                    }
                    String start = startEdit.getText().toString();
                    String end = endEdit.getText().toString();
                    LatLng currentLatLng = new LatLng(currentLatitude, currentLongitude);
                    if (start.equals("当前位置")) {
                        startNode = PlanNode.withLocation(currentLatLng);
                    }
                    if (end.equals("当前位置")) {
                        endNode = PlanNode.withLocation(currentLatLng);
                    }
                    // Result arrives in onGetDrivingRouteResult.
                    routeSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
                    LogUtils.d(startNode.getName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示模糊查询选择对话框
     *
     * @param which           出行方式 0步行 1公交 2驾车
     * @param suggestAddrInfo 建议的起终点信息
     */
    private void showSuggestDialog(final int which, final SuggestAddrInfo suggestAddrInfo) {
        // Suggested start points take priority. If both ends are ambiguous, only the start dialog
        // opens, and the search it starts again can come back ambiguous and then offer the end
        // points. If neither list has entries, no dialog is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        List<String> names = new ArrayList<>();
        if (suggestAddrInfo.getSuggestStartNode() != null && suggestAddrInfo.getSuggestStartNode().size() > 0) {
            for (PoiInfo n : suggestAddrInfo.getSuggestStartNode()) {
                names.add(n.address);
            }
            // Each dialog row shows the address of the PoiInfo at the same index, so the clicked
            // position picks the matching suggestion.
            final String[] items = new String[names.size()];
            for (int i = 0; i < names.size(); i++) {
                items[i] = names.get(i);
            }
            builder.setTitle("请确认起点");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    startEdit.setText(items[position]);
                    // The chosen start becomes a coordinate-only node. The city changes only when
                    // that node has a non-empty city, so transit keeps the old city otherwise.
                    startNode = PlanNode.withLocation(suggestAddrInfo.getSuggestStartNode().get(position).location);
                    if (!TextUtils.isEmpty(startNode.getCity())) {
                        city = startNode.getCity();
                    }
                    // which uses the same numbering as travelMode: 0 walking, 1 transit, anything
                    // else driving. The search starts again with the other end unchanged.
                    if (which == 0) {
                        routeSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
                    } else if (which == 1) {

                        routeSearch.transitSearch(new TransitRoutePlanOption().from(startNode).city(city).to(endNode));
                    } else {
                        routeSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
                    }
                    dialog.dismiss();
                }
            });
            builder.show();
        } else if (suggestAddrInfo.getSuggestEndNode() != null && suggestAddrInfo.getSuggestEndNode().size() > 0) {
            for (PoiInfo n : suggestAddrInfo.getSuggestEndNode()) {
                names.add(n.address);
            }
            final String[] items = new String[names.size()];
            for (int i = 0; i < names.size(); i++) {
                items[i] = names.get(i);
            }
            builder.setTitle("请确认终点");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    endEdit.setText(items[position]);
                    // Mirror of the start branch: the chosen end point replaces endNode, the field
                    // text and possibly city, then the same mode's search runs again.
                    endNode = PlanNode.withLocation(suggestAddrInfo.getSuggestEndNode().get(position).location);
                    LogUtils.d("终点城市为" + endNode.getCity());
                    if (!TextUtils.isEmpty(endNode.getCity())) {
                        city = endNode.getCity();
                    }
                    if (which == 0) {
                        routeSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
                    } else if (which == 1) {
                        routeSearch.transitSearch(new TransitRoutePlanOption().from(startNode).city(city).to(endNode));
                    } else {
                        routeSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
                    }
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }


    //移动地图
    private void moveMapTo(LatLng target) {


        //设置显示中心
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(target).zoom(9).build());

        // Sets the centre and zoom 9 in a single update, with no animation.
        baiduMap.setMapStatus(mapStatusUpdate);

    }

    @Override
    public void onLocationChanged(BDLocation bdLocation) {

        // City and the map's location dot are updated on every fix, even after needLocate has been
        // cleared.
        city = bdLocation.getCity();
        // Direction is fixed at 100 degrees, not taken from the fix. Accuracy comes from the fix
        // radius.
        locationData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100)
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        LogUtils.d("定位" + needLocate);
        baiduMap.setMyLocationData(locationData);
        // Only a fix taken while needLocate is true updates the stored coordinates. For example,
        // after a current-location button sets needLocate, the next fix at (30.5, 114.3) is
        // stored, the map centres on it at zoom 9, and needLocate becomes false.
        if (needLocate && bdLocation != null) {
            currentLatitude = bdLocation.getLatitude();
            currentLongitude = bdLocation.getLongitude();
            LatLng currentLatLng = new LatLng(currentLatitude,
                    currentLongitude);
            moveMapTo(currentLatLng);
            needLocate = false;
        }
    }



    /**
     * 验证地址输入，输入有误时返回true
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first problem: empty start, empty end, then equal
        // text. Because the text is compared, two fields that both read the current-location text
        // are rejected, whatever the nodes hold.
        if (TextUtils.isEmpty(startEdit.getText().toString())) {
            ToastUtil.showToast(this, "请输入起点！");
            return true;
        }
        if (TextUtils.isEmpty(endEdit.getText().toString())) {
            ToastUtil.showToast(this, "请输入终点！");
            return true;
        }
        if (startEdit.getText().toString().equals(endEdit.getText().toString())) {
            ToastUtil.showToast(this, "起始点不能相同！");
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Destroys the map view and the route search and stops location updates, then releases the
        // last info-window bitmap.
        mapView.onDestroy();
        routeSearch.destroy();
        locationHelper.stop();
        locationHelper = null;
        if (infoBitmap != null) {
            infoBitmap.recycle();
        }
        // Clearing the map reference comes before the parent's onDestroy.
        baiduMap = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mapView.onResume();
        // The map view is resumed before the parent's onResume.
        super.onResume();
    }

    @Override
    public void onPause() {
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mapView.onPause();
        // The map view is paused before the parent's onPause.
        super.onPause();
    }
}
