/*
 * Shows the history of one device as two line charts, temperature and humidity, along with its
 * current readings. initData takes the device id from the intent, checks the cached UserInfo and
 * requests history for the range chosen in the spinner, which offers positions 0 to 3 and starts
 * at 1. The reply reaches onResult as JSON and is parsed into details. Both chart builders read
 * the same data list: data1 and data2 are the ground and air temperatures, data3 and data4 the
 * ground and air humidities. Every spinner change sends a new request and redraws both charts from
 * scratch.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.TempBean;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Data.Bean.WarningDetails;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.BaseRequest;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class TemperatureActivity extends BaseActivity implements View.OnClickListener, ViewCallback {
    private LinearLayout backButton;

    private LineChartView temperatureChart;
    private LineChartView humidityChart;

    private NiceSpinner spinner;
    private TextView nameView;
    private TextView temperatureTitle;
    private TextView humidityTitle;
    private TextView groundTempView;
    private TextView airTempView;
    private TextView groundHumidityView;
    private TextView airHumidityView;

    /**
     * Taken from the intent extra "id"; it stays null when the extra is absent and is then sent as
     * null.
     */
    private String deviceId;

    private BaseRequest requester;
    private ACache cache;
    private Dialog loadingDialog;
    private UserInfo userInfo;
    /**
     * Latest parsed reply, shared by both chart builders and showDetails.
     */
    private WarningDetails details;

    /**
     * Point and label lists are kept as fields and cleared on each draw, so a new load replaces
     * the old points instead of adding to them.
     */
    private List<PointValue> groundTempPoints = new ArrayList<>();
    private List<PointValue> airTempPoints = new ArrayList<>();
    private List<AxisValue> timeLabels = new ArrayList<>();

    private List<PointValue> groundHumidityPoints = new ArrayList<>();
    private List<PointValue> airHumidityPoints = new ArrayList<>();
    private List<AxisValue> humidityTimeLabels = new ArrayList<>();

    /**
     * Width, in characters, reserved for each X-axis time label.
     */
    private int labelCount = 8;
    /**
     * timeType is the spinner index, 0 to 3 for the four ranges listed in setupSpinner. The reply
     * returns through onResult with request id 0, and userInfo must already be loaded.
     */
    private void loadHistory(int timeType){
        Map<String,String> args = new HashMap<>();
        args.put("userID", userInfo.getID());
        args.put("emDeviceID",deviceId);
        args.put("timeType","" + timeType);
        requester.postRequest(0, "http://203.0.113.15:89/api/EM/GetEMDeviceHistoryResults",true,args);
    }

    /**
     * Current readings are shown as received, with ℃ after data1 and data2 and %RH after data3 and
     * data4.
     */
    private void showDetails(WarningDetails details){
        nameView.setText(details.getName());

        temperatureTitle.setText("温度监测（" + details.getName() + ")");
        humidityTitle.setText("湿度监测（" + details.getName() + ")");

        groundTempView.setText("当前地面温度：" + details.getData1() + "℃");
        airTempView.setText("当前悬空温度：" + details.getData2() + "℃");
        groundHumidityView.setText("当前地面湿度：" + details.getData3() + "%RH");
        airHumidityView.setText("当前悬空湿度：" + details.getData4() + "%RH");
    }

    private void setupSpinner(){
        List<String> dataSet = new ArrayList<>();
        dataSet.add("一小时");
        dataSet.add("一天");
        dataSet.add("一月");
        dataSet.add("一年");

        spinner.attachDataSource(dataSet);
        spinner.setSelectedIndex(1);
        spinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed straight on as timeType: picking the fourth entry
                // requests timeType 3.
                loadHistory(position);
            }
        });
    }
    //=================================图表绘制===========================================
    private void drawTemperatureChart(){
        // Cleared first so a redraw does not stack onto the previous range's points.
        timeLabels.clear();
        groundTempPoints.clear();
        airTempPoints.clear();
        List<TempBean>tempList = details.getDataList();
        // A null data list still draws both charts, with axes but no points.
        if(tempList != null) {
            // X values are list indices, not times. With 24 entries the points run from x=0 to
            // x=23, and each index carries its time string as the axis label.
            for (int i = 0; i < tempList.size(); i++) {
                timeLabels.add(new AxisValue(i).setLabel(tempList.get(i).getTime()));
                groundTempPoints.add(new PointValue(i, tempList.get(i).getData1()));
                airTempPoints.add(new PointValue(i,tempList.get(i).getData2()));
            }
        }

        LineChartData data = new LineChartData();
        List<Line> lines = new ArrayList<>();

        // The ground series uses #22ABD5 and the air series #CC02B0, the same pairing as in the
        // humidity chart.
        Line groundLine = new Line(groundTempPoints).setColor(Color.parseColor("#22ABD5"));
        groundLine.setShape(ValueShape.CIRCLE);
        groundLine.setPointRadius(3);
        groundLine.setPointColor(Color.parseColor("#22ABD5")).setCubic(false).setFilled(false).setHasLabels(false);
        // Value labels appear only for a touched point, not for every point.
        groundLine.setHasLabelsOnlyForSelected(true);
        groundLine.setHasLines(true);
        groundLine.setHasPoints(true);
        groundLine.setStrokeWidth(2);
        lines.add(groundLine);

        Line airLine = new Line(airTempPoints).setColor(Color.parseColor("#CC02B0"));
        airLine.setShape(ValueShape.CIRCLE);
        airLine.setPointRadius(3);
        airLine.setPointColor(Color.parseColor("#CC02B0")).setCubic(false).setFilled(false).setHasLabels(false);
        airLine.setHasLabelsOnlyForSelected(true);
        airLine.setHasLines(true);
        airLine.setHasPoints(true);
        airLine.setStrokeWidth(2);
        lines.add(airLine);

        data.setLines(lines);

        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.BLACK);
        axisX.setName("时间");
        axisX.setTextSize(10);
        axisX.setMaxLabelChars(labelCount);
        axisX.setValues(timeLabels);
        data.setAxisXBottom(axisX);
        axisX.setHasLines(true);

        Axis axisY = new Axis().setHasLines(true);
        axisY.setName("温度");
        axisY.setTextSize(10);
        axisY.setTextColor(Color.BLACK);
        // Y labels get room for three characters, for example "-12" or "100".
        axisY.setMaxLabelChars(3);
        data.setAxisYLeft(axisY);

        temperatureChart.setInteractive(true);
        // Zoom is horizontal only, up to twice the base scale, and container scrolling is enabled
        // horizontally so the chart can sit inside a scrolling parent.
        temperatureChart.setZoomType(ZoomType.HORIZONTAL);
        temperatureChart.setMaxZoom(2);
        temperatureChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        // The data is set before the maximum viewport is read below, since that viewport is
        // computed from the data.
        temperatureChart.setLineChartData(data);
        temperatureChart.setVisibility(View.VISIBLE);

        // Initially shows x from 0 to 10, the first 11 points, while top and bottom keep the full
        // range; the remaining points are reached by scrolling.
        Viewport viewport = new Viewport(temperatureChart.getMaximumViewport());
        viewport.left = 0;
        viewport.right = 10;
        temperatureChart.setCurrentViewport(viewport);
    }

    /**
     * Same layout as drawTemperatureChart, but built from data3 and data4 with its own label and
     * point lists.
     */
    private void drawHumidityChart(){
        humidityTimeLabels.clear();
        groundHumidityPoints.clear();
        airHumidityPoints.clear();
        List<TempBean>tempList = details.getDataList();
        if(tempList != null) {
            for (int i = 0; i < tempList.size(); i++) {
                humidityTimeLabels.add(new AxisValue(i).setLabel(tempList.get(i).getTime()));
                groundHumidityPoints.add(new PointValue(i, tempList.get(i).getData3()));
                airHumidityPoints.add(new PointValue(i, tempList.get(i).getData4()));
            }
        }

        LineChartData data = new LineChartData();
        List<Line> lines = new ArrayList<>();

        Line groundLine = new Line(groundHumidityPoints).setColor(Color.parseColor("#22ABD5"));
        groundLine.setShape(ValueShape.CIRCLE);
        groundLine.setPointRadius(3);
        groundLine.setPointColor(Color.parseColor("#22ABD5")).setCubic(false).setFilled(false).setHasLabels(false);
        groundLine.setHasLabelsOnlyForSelected(true);
        groundLine.setHasLines(true);
        groundLine.setHasPoints(true);
        groundLine.setStrokeWidth(2);
        lines.add(groundLine);

        Line airLine = new Line(airHumidityPoints).setColor(Color.parseColor("#CC02B0"));
        airLine.setShape(ValueShape.CIRCLE);
        airLine.setPointRadius(3);
        airLine.setPointColor(Color.parseColor("#CC02B0")).setCubic(false).setFilled(false).setHasLabels(false);
        airLine.setHasLabelsOnlyForSelected(true);
        airLine.setHasLines(true);
        airLine.setHasPoints(true);
        airLine.setStrokeWidth(2);
        lines.add(airLine);

        data.setLines(lines);

        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.BLACK);
        axisX.setName("时间");
        axisX.setTextSize(10);
        axisX.setMaxLabelChars(labelCount);
        axisX.setValues(humidityTimeLabels);
        data.setAxisXBottom(axisX);
        axisX.setHasLines(true);

        Axis axisY = new Axis().setHasLines(true);
        axisY.setName("湿度");
        axisY.setTextSize(10);
        axisY.setTextColor(Color.BLACK);
        axisY.setMaxLabelChars(3);
        data.setAxisYLeft(axisY);

        humidityChart.setInteractive(true);
        humidityChart.setZoomType(ZoomType.HORIZONTAL);
        humidityChart.setMaxZoom(2);
        humidityChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        humidityChart.setLineChartData(data);
        humidityChart.setVisibility(View.VISIBLE);

        // Same 0 to 10 window as the temperature chart, so both charts open aligned.
        Viewport viewport = new Viewport(humidityChart.getMaximumViewport());
        viewport.left = 0;
        viewport.right = 10;
        humidityChart.setCurrentViewport(viewport);
    }
    //===========================================================数据加载回调接口==================================================
    @Override
    public void onResult(int requestId, Object data) {
        if(data != null) {
            // data is parsed from its string form; a null parse result leaves the charts and
            // readings as they were.
            details = JSON.parseObject(data.toString(), new TypeReference<WarningDetails>(){},new Feature[0]);
            if(details != null) {
                // Both builders read the details field, so it has to be assigned before they run.
                drawTemperatureChart();
                drawHumidityChart();
                showDetails(details);
            }
        }
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.showToast(this,message);
    }

    @Override
    public void onError(String code, String msg) {
        // Errors are shown as a toast through onMessage and logged as "code/msg".
        onMessage(msg);
        LogUtils.d(code + "/" + msg);
    }

    @Override
    public void onComplete() {
        // Cancels whatever requester still holds once a request completes.
        requester.cancel();
    }

    @Override
    public void onStart() {
        // Returns early when startsActivity() is true; otherwise each request shows the loading
        // dialog until onFinish dismisses it.
        if (startsActivity()) return;
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void onFinish() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
    //=================================基类实现=========================================
    @Override
    protected int getLayoutId() {
        return R.layout.activity_temperature;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.temp_back);
        temperatureChart = findViewById(R.id.temp_chart1);
        humidityChart = findViewById(R.id.temp_chart2);
        temperatureTitle = findViewById(R.id.temp_name1);
        humidityTitle = findViewById(R.id.temp_name2);
        spinner = findViewById(R.id.temp_select);
        nameView = findViewById(R.id.temp_name);
        groundTempView = findViewById(R.id.temp_value1);
        airTempView = findViewById(R.id.temp_value2);
        groundHumidityView = findViewById(R.id.temp_value3);
        airHumidityView = findViewById(R.id.temp_value4);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent.hasExtra("id")) {
            deviceId = intent.getStringExtra("id");
        }
        requester = new BaseRequest(this,this);
        cache = ACache.get(this);
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this,"",this);

        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        // With a missing or expired login, show a toast, open LoginActivity and finish before the
        // spinner is set up or any history is requested.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            ToastUtil.showToast(this,"登录状态已过期，请重新登录！");
            this.startActivity(new Intent(this,LoginActivity.class));
            this.finish();
            return;
        }

        setupSpinner();
        // Loads range 1 to match the spinner's preselected index 1.
        loadHistory(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.temp_back:
                this.finish();
                // The screen slides out with no enter animation for the screen beneath.
                overridePendingTransition(0,R.anim.base_slide_out);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
