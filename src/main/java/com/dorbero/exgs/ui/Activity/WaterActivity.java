/*
 * Shows one device's water-level history and its current warning state. initData reads the device
 * id and the cached user, then loadHistory posts a request through BaseRequest, which reports back
 * through this activity's own ViewCallback methods. onResult parses the reply into warningDetails,
 * which renderChart turns into a two-line chart and showWarning turns into an image and text
 * labels. Picking a spinner entry runs loadHistory again with a new time type, so each reply
 * replaces what is on screen. A loading dialog is shown in onStart and dismissed in onFinish
 * around each request.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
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

public class WaterActivity extends BaseActivity implements View.OnClickListener,ViewCallback {

    private LinearLayout backLayout;

    private LineChartView chartView;

    private NiceSpinner spinner;
    private TextView nameText,timeText,levelText,currentLevelText;
    private ImageView levelImage;

    private ACache cache;
    private UserInfo userInfo;
    private String deviceId;
    /**
     * Holds the last parsed reply and is replaced on every result; renderChart reads it directly,
     * so it must be set before the chart is drawn.
     */
    private WarningDetails warningDetails;
    private BaseRequest presenter;
    private Dialog loadingDialog;

    /**
     * These chart buffers are reused across requests; renderChart clears them before refilling so
     * a shorter reply keeps no old points.
     */
    private List<PointValue> data1Points = new ArrayList<>();
    private List<PointValue> data2Points = new ArrayList<>();
    private List<AxisValue> axisValues = new ArrayList<AxisValue>();
    /**
     * Passed to setMaxLabelChars on the X axis, so it limits label width in characters, not the
     * number of labels.
     */
    private int labelCount = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_water;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.water_back);

        chartView = findViewById(R.id.water_chart);

        spinner = findViewById(R.id.water_select);

        nameText = findViewById(R.id.water_name);
        timeText = findViewById(R.id.water_time);
        levelText = findViewById(R.id.water_level);
        currentLevelText = findViewById(R.id.water_now);
        levelImage = findViewById(R.id.water_img);

        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an "id" extra, deviceId stays null and is still sent as emDeviceID.
        if(intent.hasExtra("id")){
            deviceId = intent.getStringExtra("id");
        }
        presenter = new BaseRequest(this,this);

        cache = ACache.get(this);
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        // A missing cached user or an empty ID sends the user to login; the return skips
        // initSpinner and loadHistory, which both read userInfo.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        initSpinner();

        // Type 1 matches the spinner's default selection of index 0.
        loadHistory(1);
    }

    /**
     * Builds the form fields and posts them as task 0; the reply arrives later in onResult.
     * timeType is sent as a decimal string, so 2 becomes "2".
     */
    private void loadHistory(int timeType) {
        Map<String,String> map = new HashMap<>();
        map.put("userID",userInfo.getID());
        map.put("emDeviceID",deviceId);
        map.put("timeType",""+timeType);
        presenter.postRequest(0,"http://203.0.113.1:89/api/EM/GetEMDeviceHistoryResults",true,map);
    }

    private void showWarning(WarningDetails details) {
        // Levels 2 and 1 pick the red and yellow images; any other value falls back to the normal
        // image.
        switch (details.getWarningLevel()) {//0正常；1黄色预警；2红色预警
            case 0:
                Glide.with(this).load(R.drawable.water0).into(levelImage);
                break;
            case 2:
                Glide.with(this).load(R.drawable.water2).into(levelImage);//红
                break;
            case 1:
                Glide.with(this).load(R.drawable.water1).into(levelImage);//黄
                break;
            default:
                Glide.with(this).load(R.drawable.water0).into(levelImage);
                break;

        }
        nameText.setText(details.getName());
        timeText.setText(details.getLastUpdateTime());
        // Unlike the image, the labels change only for 0, 1 and 2; any other level leaves the
        // previous text and colour in place.
        if(details.getWarningLevel() == 0){
            levelText.setText("正常");
            levelText.setTextColor(getResources().getColor(R.color.btn_green_noraml));
            currentLevelText.setText("当前水位：正常");
        }else if(details.getWarningLevel() == 2){
            levelText.setTextColor(getResources().getColor(R.color.red));
            levelText.setText("高");
            currentLevelText.setText("当前水位：高位预警");
        }else if(details.getWarningLevel() == 1){
            levelText.setTextColor(getResources().getColor(R.color.yello));
            levelText.setText("低");
            currentLevelText.setText("当前水位：低位预警");
        }
    }

    private void initSpinner() {
        List<String> dataset = new ArrayList<>();
        dataset.add(0, "一天");
        dataset.add(1, "一月");
        dataset.add(2, "一年");
        spinner.attachDataSource(dataset);
        spinner.setSelectedIndex(0);
        spinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 2 map to timeType 1, 2 and 3, so choosing the year entry
                // requests type 3.
                loadHistory(position+1);
            }
        });
    }

    /**
     * Rebuilds the whole chart from warningDetails each time. X is the list index, not the time;
     * the time string is attached only as the axis label for that index.
     */
    private void renderChart() {
        data1Points.clear();
        data2Points.clear();
        axisValues.clear();
        List<TempBean> dataList = warningDetails.getDataList();
        // With a null or empty list, both lines get no points and the chart is still set up with
        // empty data.
        if(dataList != null && dataList.size() > 0){
            for (int i=0;i<dataList.size();i++){
                axisValues.add(new AxisValue(i).setLabel(dataList.get(i).getTime()));//X轴
                // Point i of both series shares X = i, so data1 and data2 for the same entry line
                // up vertically; for example, the third entry plots at X = 2.
                data1Points.add(new PointValue(i, dataList.get(i).getData1()));
                data2Points.add(new PointValue(i, dataList.get(i).getData2()));
            }
        }

        LineChartData data = new LineChartData();
        List<Line> lines = new ArrayList<>();
        Line line = new Line(data1Points).setColor(Color.parseColor("#22ABD5"));
        line.setShape(ValueShape.CIRCLE);//形状：圆点、方点与菱形点
        line.setPointRadius(3);//点半径3
        line.setPointColor(Color.parseColor("#22ABD5"));//设置点的颜色
        line.setCubic(false);
        line.setFilled(false);//不填充
        line.setHasLabels(false);//不显示数据标签
        line.setHasLabelsOnlyForSelected(true);//只在选中时显示数据标签
        line.setHasLines(true);//true 绘制点与点之间的线, false 没有点与点之间的线.
        line.setHasPoints(true);//绘制数据点
        line.setStrokeWidth(2);//线宽为2
        lines.add(line);

        // The second series uses the same styling as the first; only the colour differs, so the
        // two can be told apart.
        Line line2 = new Line(data2Points).setColor(Color.parseColor("#B0464A"));
        line2.setShape(ValueShape.CIRCLE);//形状：圆点、方点与菱形点
        line2.setPointRadius(3);//大小3
        line2.setPointColor(Color.parseColor("#B0464A"));//设置点的颜色
        line2.setCubic(false);
        line2.setFilled(false);//不填充
        line2.setHasLabels(false);//不显示数据标签
        line2.setHasLabelsOnlyForSelected(true);//只在选中时显示数据标签
        line2.setHasLines(true);//true 绘制点与点之间的线, false 没有点与点之间的线.
        line2.setHasPoints(true);//绘制数据点
        line2.setStrokeWidth(2);//线宽为2
        lines.add(line2);
        data.setLines(lines);//数据点的setter方法

        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.BLACK);//X轴文字颜色
        axisX.setName("时间");//X轴名字
        axisX.setTextSize(10);//X轴字体的大小
        axisX.setMaxLabelChars(labelCount);//X轴显示的个数
        axisX.setValues(axisValues);//X轴标签
        data.setAxisXBottom(axisX);
        axisX.setHasLines(true);//设置X轴 直线方向显示

        // The Y axis gets two label characters of width, so wider values may be clipped.
        Axis axisY = new Axis().setHasLines(true);
        axisY.setName("突水次数");//Y轴的标题
        axisY.setTextSize(10);//Y轴字体大小
        axisY.setTextColor(Color.BLACK);//Y轴字体颜色
        axisY.setMaxLabelChars(2);//Y轴宽度
        data.setAxisYLeft(axisY);//Y轴显示

        chartView.setInteractive(true);//与图表交互设置
        chartView.setZoomType(ZoomType.HORIZONTAL);//图表缩放方式,图表无内置的垂直缩放定义
        chartView.setMaxZoom(2f);//放大比例最大值
        chartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);//左边添加容器
        chartView.setLineChartData(data);//折线图表数据
        chartView.setVisibility(View.VISIBLE);//显示

        // 表格的大小
        Viewport viewport = new Viewport(chartView.getMaximumViewport());
        viewport.left = 0;
        viewport.right = 10;
        chartView.setCurrentViewport(viewport);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.water_back:
                finish();
                // Runs after finish so that leaving uses the slide-out animation with no enter
                // animation.
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }

    @Override
    public void onResult(int taskId, Object data) {
        if(data != null){
            // taskId is not checked because only task 0 is posted. The reply is turned into text
            // with String.valueOf and parsed into WarningDetails; a null result leaves the
            // previous chart and labels unchanged.
            warningDetails = JSON.parseObject(String.valueOf(data), new TypeReference<WarningDetails>() {}, new Feature[0]);
            if(warningDetails != null){
                // renderChart reads the warningDetails field rather than a parameter, so the
                // assignment above must come first.
                renderChart();
                showWarning(warningDetails);
            }
        }
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // Errors show the message as a toast and log the code and message joined by a slash.
        onMessage(errorMessage);
        LogUtils.d(errorCode + "/" + errorMessage);
    }

    @Override
    public void onComplete() {
        presenter.cancel();
    }

    @Override
    public void onStart() {
        // Acts as the request callback that opens the loading dialog. When startsActivity returns
        // true, the dialog is not shown.
        if (startsActivity()) return;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        // The null check mirrors onStart, since the dialog is only created in initData.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
