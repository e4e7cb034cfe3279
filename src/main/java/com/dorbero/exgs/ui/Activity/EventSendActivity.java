/*
 * Builds a highway event report from pickers, text fields, a location screen, gallery photos and
 * picked videos, and posts it as a multipart form to a report endpoint, or to a resubmit endpoint
 * when the screen is opened with an "EventId" extra. initData reads the cached user and road list,
 * builds the type, time and road pickers, checks the user's permissions, and starts two requests.
 * The resubmit data comes back through onSuccess, which fills and locks fields. The direction list
 * comes back through onCodedResult with code 1, which rebuilds the direction picker. The fields
 * eventType, roadId, direction, incidentTimeValue, latitude and longitude carry every choice into
 * the submit branch of onClick, where the form is assembled.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import okhttp3.MediaType;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.EventDirection;
import com.dorbero.exgs.Data.Bean.ResubmitEvent;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Data.event.EventMessage;
import com.dorbero.exgs.Data.event.EventMessage2;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.Utils.CompressImage;
import com.dorbero.exgs.adapter.HighwayGridAdapter;
import com.dorbero.exgs.adapter.VideoThumbAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.EventDirectionModel;
import com.dorbero.exgs.request.ResubmitEventModel;
import com.dorbero.exgs.ui.View.LoadingProgressDialog;
import com.dorbero.exgs.ui.View.MyGridView;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for every tappable row and as the CodedTaskCallback that both request
 * models report back to.
 */
public class EventSendActivity extends BaseActivity implements View.OnClickListener, CodedTaskCallback {

    /**
     * Both stay 0 until LocationSelectActivity or the resubmit data supplies them; they are
     * submitted as "Coordinates" with longitude first.
     */
    private double latitude, longitude;
    private LinearLayout backLayout, typeLayout, roadLayout, directionLayout, locationLayout, timeLayout, photoLayout, videoLayout, trafficAccidentLayout, naturalDisasterLayout, roadLossLayout;
    private OptionPicker typePicker, roadPicker, directionPicker;
    //事件数据信息
    private RadioGroup blockRadioGroup,freezeGroup;
    private CheckBox fogCheck, windCheck, rainCheck, iceCheck, snowCheck;
    private EditText accidentNumberEdit, titleEdit, contentEdit, queueLengthEdit, roadLossEdit, deathTollEdit, seriousInjuryEdit, minorInjuryEdit,
            expectedEndEdit, temperatureEdit, visibilityEdit, windEdit, rainfallEdit, snowfallEdit;
    private RadioButton freezeNoButton, freezeYesButton, blockYesButton, blockNoButton;
    /**
     * Index into typeNames, sent as "Type": 0 accident, 1 natural disaster, 2 facility damage, 3
     * congestion, 4 social security; it also decides which detail sections are shown and which
     * extra form fields are sent.
     */
    private int eventType = 0;//默认交通事故
    /**
     * incidentTimeValue uses the "yyyy-MM-dd HH:mm" form built by initTimePicker and the time
     * picker; roadId is the ID of an entry in roadList; direction is the text of the chosen
     * direction.
     */
    private String incidentTimeValue, roadId,direction;

    private DateTimePicker timePicker;
    private MyGridView photoGrid, videoGrid;
    private TextView typeText, roadText, directionText, locationText, timeText, photoText, confirmButton, titleText;
    private ArrayList<File> photoFiles;
    private ArrayList<String> videoPaths;
    private HighwayGridAdapter photoAdapter;
    private VideoThumbAdapter videoAdapter;
    private ArrayList<RoadInfo> roadList;
    private UserInfo userInfo;
    private ArrayList<UserInfo.AppPermissionsBean> permissions;
    private ArrayList<EventDirection> directions;
    private ArrayList<String> typeNames;
    private ACache cache;
    /**
     * defaultTime is the moment the time picker was set up and serves as the latest allowed
     * incident time; eventId comes from the intent, eventStatusId from the resubmit data.
     */
    private String defaultTime, eventId,eventStatusId;
    /**
     * resubmit becomes true only when the intent carries "EventId"; canReport and canResubmit are
     * set from permissions named "Report" and "Resubmit" and gate the matching submit mode.
     */
    private boolean resubmit = false, canReport = false, canResubmit = false;
    /**
     * Rebuilt from the five weather check boxes on every natural-disaster submit; its positions
     * become the numbers in Items_WeatherCondition.
     */
    private ArrayList<Boolean> weatherFlags;
    /**
     * Kept in a field so the progress dialog's back-key listener can cancel the request by the
     * same URL that was posted.
     */
    private String requestUrl;
    private LoadingProgressDialog progressDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_eventsend;
    }

    /**
     * Compressed copies of picked photos are written here, and these copies, not the originals,
     * are uploaded.
     */
    String tempDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempfile/";
    /**
     * Receives gallery selections and adds compressed copies to photoFiles, keeping the total at
     * no more than 8 images.
     */
    GalleryFinal.OnHanlderResultCallback photoPickCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            LogUtils.d(resultList);
            // The whole batch is rejected when it would pass the limit: with 6 photos held and 3
            // picked, 6+3=9 > 8, so a toast is shown and none of the 3 is added.
            if (photoFiles.size()+resultList.size()>8){
                ToastUtil.showToast(EventSendActivity.this,"单次最多上传8张图片！");
            }else {
                for (PhotoInfo bean : resultList) {
                    File original = new File(bean.getPhotoPath());
                    // The copy is named after the original file, so picking the same photo again
                    // gives the same path, and the contains check skips it as a duplicate.
                    File file = CompressImage.getSmallFile(bean.getPhotoPath(), tempDirectory, original.getName());
                    if (!photoFiles.contains(file)) {
                        photoFiles.add(file);
                    }
                }
                // The adapter is handed the whole list each time, so the grid always mirrors
                // photoFiles.
                photoAdapter.setData(photoFiles);
            }


        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * 判断两个日期的先后
     *
     * @param startTime
     * @param endTime
     */
    public static boolean isNotBefore(String startTime, String endTime) {
        // Returns true when startTime is the same as or later than endTime, and false when it is
        // earlier or when either string fails to parse. Example on one day: start 10:05 and end
        // 10:04 give true, equal times also give true, and start 10:04 with end 10:05 gives false.
        boolean flag = false;
        // The pattern must match the strings built in initTimePicker and the time picker, or
        // parsing fails and the result is false.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date t1 = df.parse(startTime);
            Date t2 = df.parse(endTime);
            if (t1.getTime() >= t2.getTime()) {//更大即时间更晚
                flag = true;
            } else if (t1.getTime() < t2.getTime()) {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * GridView增加监听器 click删除
     */
    private void setupGridListeners() {
        // The tapped position indexes photoFiles directly because the adapter shows that list in
        // the same order; one tap removes the item.
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                photoFiles.remove(position);
                photoAdapter.setData(photoFiles);
            }
        });
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                videoPaths.remove(position);
                videoAdapter.setData(videoPaths);
            }
        });
    }

    /**
     * 输入框信息验证
     * @return
     */
    private boolean validateInput() {
        // Checks run in a fixed order (stake number, location, title, content), and the first
        // empty one shows its toast and stops the submit. Road, direction and time are not checked
        // here.
        if (TextUtils.isEmpty(accidentNumberEdit.getText().toString())) {
            ToastUtil.showToast(this, "请输入事故桩号及方向！");
            return false;
        } else if (TextUtils.isEmpty(locationText.getText().toString())) {
            // locationText stays empty until a location is picked or the resubmit data fills it.
            ToastUtil.showToast(this, "请选择事件位置！");
            return false;
        } else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            ToastUtil.showToast(this, "请输入事件标题！");
            return false;
        } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil.showToast(this, "请输入事件内容！");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Creates the event-type picker; it must run before resubmit data arrives, because onSuccess
     * looks up typeNames by the server's type.
     */
    private void initTypePicker() {
        typeNames = new ArrayList<>();
        // The order of this list defines the type codes sent to the server and used by the
        // visibility rules.
        typeNames.add("交通事故");
        typeNames.add("自然灾害");
        typeNames.add("交通设施损毁");
        typeNames.add("交通拥堵");
        typeNames.add("社会安全事件");
        //选择器
        typePicker = new OptionPicker(this, typeNames);
        typePicker.setOffset(1);
        typePicker.setSelectedIndex(1);
        typePicker.setTextSize(15);
        typePicker.setTopLineColor(getResources().getColor(R.color.litter_green));
        typePicker.setTextColor(getResources().getColor(R.color.main_textblack));
        typePicker.setCancelText("取消");
        typePicker.setCancelTextColor(getResources().getColor(R.color.gre_deep));
        typePicker.setSubmitText("确定");
        typePicker.setSubmitTextColor(getResources().getColor(R.color.main_green));

        //监听器
        typePicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {

                // The picker index is the position in typeNames, so it is stored directly as the
                // type code.
                eventType = index;
                typeText.setText(item);

                // Type 0 shows the accident and road-loss sections, 1 shows the disaster and
                // road-loss sections, 2 shows only road loss, and 3 or 4 hide all three. Hidden
                // fields keep their text, and queue length, road loss and expected end time are
                // still submitted.
                if (index == 0) {
                    naturalDisasterLayout.setVisibility(View.GONE);
                    trafficAccidentLayout.setVisibility(View.VISIBLE);
                    roadLossLayout.setVisibility(View.VISIBLE);
                } else if (index == 1) {
                    naturalDisasterLayout.setVisibility(View.VISIBLE);
                    trafficAccidentLayout.setVisibility(View.GONE);
                    roadLossLayout.setVisibility(View.VISIBLE);
                } else if (index == 2) {
                    //交通设施损毁
                    naturalDisasterLayout.setVisibility(View.GONE);
                    trafficAccidentLayout.setVisibility(View.GONE);
                    roadLossLayout.setVisibility(View.VISIBLE);
                } else {
                    naturalDisasterLayout.setVisibility(View.GONE);
                    trafficAccidentLayout.setVisibility(View.GONE);
                    roadLossLayout.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Builds the road picker from the cached roadList. When initData calls it, resubmit has not
     * been set yet, so the first road is always applied there; onSuccess later overwrites roadText
     * and roadId.
     */
    private void initRoadPicker() {
        ArrayList<String> listNames = new ArrayList<>();
        // With a null or empty roadList the picker has no options and roadId stays null, and that
        // value is what goes into the "Road" field.
        if (roadList != null && roadList.size() > 0) {
            for (RoadInfo bean : roadList) {
                listNames.add(bean.getName());
            }
            if (!resubmit){
                roadId = roadList.get(0).getID();
                roadText.setText(roadList.get(0).getName());//默认显示第一个
            }

        }
        //选择器
        roadPicker = new OptionPicker(this, listNames);
        roadPicker.setOffset(1);
        roadPicker.setSelectedIndex(1);
        roadPicker.setTextSize(15);
        roadPicker.setTopLineColor(getResources().getColor(R.color.litter_green));
        roadPicker.setTextColor(getResources().getColor(R.color.main_textblack));
        roadPicker.setCancelText("取消");
        roadPicker.setCancelTextColor(getResources().getColor(R.color.gre_deep));
        roadPicker.setSubmitText("确定");
        roadPicker.setSubmitTextColor(getResources().getColor(R.color.main_green));

        //监听器
        roadPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {

                roadText.setText(item);
                // Names were added in roadList order, so the picker index maps straight back to
                // the road's ID.
                roadId = roadList.get(index).getID();
                LogUtils.d(roadId);
                // Rebuilds the direction picker so its options follow the new road; outside
                // resubmit mode this also resets direction to the first match.
                initDirectionPicker();
            }
        });

    }

    //方向选择器
    private void initDirectionPicker() {
        // Lists the directions whose RoadID equals roadId after trimming both, or all directions
        // when no road is chosen. It is called when a road is picked and when the direction list
        // arrives in onCodedResult.
        final ArrayList<String> list = new ArrayList<>();

        // Until the direction request returns, directions is the empty list from initViews, so the
        // picker is built with no options and direction is left unchanged.
        if (directions != null && directions.size() > 0) {
            for (EventDirection bean : directions) {
                if (!TextUtils.isEmpty(roadId)) {
                    if (bean.getRoadID().trim().equals(roadId.trim()))
                        list.add(bean.getDireaction());
                } else {
                    list.add(bean.getDireaction());
                }
            }
            if (!resubmit){
                // When the road has no matching direction, direction becomes "" and the shown text
                // is cleared.
                direction = list.isEmpty() ? "" : list.get(0);//默认显示第一个
                directionText.setText(direction);//默认显示第一个
            }
        }

        //选择器
        directionPicker = new OptionPicker(this, list);
        directionPicker.setOffset(1);
        directionPicker.setSelectedIndex(1);
        directionPicker.setTextSize(15);
        directionPicker.setTopLineColor(getResources().getColor(R.color.litter_green));
        directionPicker.setTextColor(getResources().getColor(R.color.main_textblack));
        directionPicker.setCancelText("取消");
        directionPicker.setCancelTextColor(getResources().getColor(R.color.gre_deep));
        directionPicker.setSubmitText("确定");
        directionPicker.setSubmitTextColor(getResources().getColor(R.color.main_green));

        //监听器
        directionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {

                directionText.setText(item);
                // Reads from the final list captured for this picker instance, so the index
                // matches the options that were shown.
                direction = list.get(index);
            }
        });

    }

    /**
     * Builds the current time as zero-padded "yyyy-MM-dd HH:mm". Calendar.MONTH counts from 0, so
     * 1 is added; for example, 9:05 on the 7th of March gives "-03-07 09:05" after the year.
     */
    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        String minuteText = "" + min;

        String monthText = "" + month;
        String dayText = "" + day;
        String hourText = "" + hour;

        if (month < 10) {
            monthText = "0" + month;
        }
        if (day < 10) {
            dayText = "0" + day;
        }
        if (hour < 10) {
            hourText = "0" + hour;
        }
        if (min < 10) {
            minuteText = "0" + min;
        }
        // defaultTime is fixed here and does not move forward while the screen stays open, so it
        // is the upper limit for any picked time.
        defaultTime = year + "-" + monthText + "-" + dayText + " " + hourText + ":" + minuteText;
        this.incidentTimeValue = year + "-" + monthText + "-" + dayText + " " + hourText + ":" + minuteText;
        timeText.setText(incidentTimeValue);
        timePicker = new DateTimePicker(this, 3);

        timePicker.setRange(1900, 2100);

        timePicker.setCancelText("取消");
        timePicker.setSubmitText("确定");
        timePicker.setTopLineColor(getResources().getColor(R.color.litter_green));
        timePicker.setTextColor(getResources().getColor(R.color.main_textblack));
        timePicker.setCancelTextColor(getResources().getColor(R.color.gre_deep));
        timePicker.setSubmitTextColor(getResources().getColor(R.color.main_green));

        // Month is passed 1-based, the same value shown in the text, so the picker opens on the
        // current moment.
        timePicker.setSelectedItem(year, month, day, hour, min);

        timePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The picked value is shown first and then checked against the limit below.
                incidentTimeValue = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                timeText.setText(incidentTimeValue);

                // A false result means the picked time is later than defaultTime, or that it could
                // not be parsed. For example, with defaultTime at 10:00, picking 10:30 reverts
                // both the value and the text to 10:00 and shows a toast.
                if (!isNotBefore(defaultTime, incidentTimeValue)) {
                    incidentTimeValue = defaultTime;
                    timeText.setText(defaultTime);
                    ToastUtil.showToast(EventSendActivity.this, "所选时间应小于当前系统时间！");
                }

            }
        });

    }

    /**
     * Code 1 matches the executeGet(1, ...) direction request in initData; the result replaces
     * directions and rebuilds the picker filtered by the current roadId.
     */
    @Override
    public void onCodedResult(int code, Object object) {

        if (code == 1 && object != null) {
            directions = (ArrayList<EventDirection>) object;
            LogUtils.d(roadId);
            initDirectionPicker();

        }
    }

    /**
     * Handles the resubmit data. It fills the form from the existing event and disables the type,
     * road, direction, stake number, time and title inputs so the follow-up keeps them; the
     * content stays editable for new text.
     */
    @Override
    public void onSuccess(Object object) {
        if (object!=null){
            ResubmitEvent bean = (ResubmitEvent) object;
            eventStatusId = bean.getEventStatusID();
            typeLayout.setEnabled(false);
            eventType = bean.getType();
            // Relies on the server type being 0 through 4, the indexes of typeNames, and restores
            // eventType so the submit sends the same type-specific fields.
            typeText.setText(typeNames.get(eventType));
            // Uses the same section rules as the type picker, except that road-loss visibility is
            // changed only in the last branch.
            if (eventType == 0) {
                naturalDisasterLayout.setVisibility(View.GONE);
                trafficAccidentLayout.setVisibility(View.VISIBLE);
            } else if (eventType == 1) {
                naturalDisasterLayout.setVisibility(View.VISIBLE);
                trafficAccidentLayout.setVisibility(View.GONE);
            } else if (eventType == 2) {
                naturalDisasterLayout.setVisibility(View.GONE);
                trafficAccidentLayout.setVisibility(View.GONE);
            } else {
                naturalDisasterLayout.setVisibility(View.GONE);
                trafficAccidentLayout.setVisibility(View.GONE);
                roadLossLayout.setVisibility(View.GONE);
            }

            roadLayout.setEnabled(false);
            directionLayout.setEnabled(false);
            // Looks up the road name by ID; if no ID matches, the defaults set by initRoadPicker
            // remain.
            for (int i = 0; i < roadList.size(); i++) {
                if (roadList.get(i).getID().equals(bean.getRoadID())) {
                    roadText.setText(roadList.get(i).getName());
                    roadId =  roadList.get(i).getID();
                }
            }

            LogUtils.d(bean.getDirection());
            directionText.setText(bean.getDirection());
            direction = bean.getDirection();
            // Coordinates are taken, and the location row locked, only when both lat and lng are
            // present; otherwise the user can still pick a location. Here the text shows latitude
            // first.
            if (!TextUtils.isEmpty(bean.getLat()) && !TextUtils.isEmpty(bean.getLng())) {
                locationLayout.setEnabled(false);
                latitude = Double.parseDouble(bean.getLat());
                longitude = Double.parseDouble(bean.getLng());

                locationText.setText(latitude + "," + longitude);
            }
            accidentNumberEdit.setEnabled(false);
            accidentNumberEdit.setText(bean.getLocation());
            String start = bean.getIncidentTime();

            if (!TextUtils.isEmpty(start)) {
                // A "T" separator from the server is replaced with two spaces; the result is both
                // displayed and submitted as IncidentTime.
                if (start.contains("T")) {
                    start = start.replace("T", "  ");
                }
                timeLayout.setEnabled(false);
                timeText.setText(start);
                incidentTimeValue = start;
            }
            //标题内容
            titleEdit.setEnabled(false);
            titleEdit.setText(bean.getTitle());
            contentEdit.setText(bean.getBody());

        }

    }

    /**
     * Any failure reported through this callback shows the message and closes the screen.
     */
    @Override
    public void onFailure(String code, String msg) {
        ToastUtil.showToast(EventSendActivity.this, msg);
        LogUtils.d(msg);
        finish();
    }


    /**
     * Binds every view and registers the click targets; the pickers and callbacks built in
     * initData write into these views.
     */
    @Override
    protected void initViews() {

        backLayout = findViewById(R.id.eventsend_back);
        typeLayout = findViewById(R.id.eventsend_leixing_ll);
        typeText = findViewById(R.id.eventsend_leixing_tv);
        roadLayout = findViewById(R.id.eventsend_luduan_ll);
        roadText = findViewById(R.id.eventsend_luduan_tv);
        directionLayout = findViewById(R.id.eventsend_fangxiang_ll);
        directionText = findViewById(R.id.eventsend_fangxiang_tv);
        accidentNumberEdit = findViewById(R.id.eventsend_zhuanghao_et);
        locationLayout = findViewById(R.id.eventsend_weizhi_ll);
        locationText = findViewById(R.id.eventsend_weizhi_tv);
        titleText = findViewById(R.id.eventsend_title);
        timeLayout = findViewById(R.id.eventsend_shijian_ll);
        roadLossLayout = findViewById(R.id.eventsend_luchan_ll);
        timeText = findViewById(R.id.eventsend_shijian_tv);
        titleEdit = findViewById(R.id.eventsend_biaoti_et);
        contentEdit = findViewById(R.id.eventsend_neirong_et);
        photoLayout = findViewById(R.id.eventsend_tupian_ll);
        videoLayout = findViewById(R.id.eventsend_shipin_ll);
        trafficAccidentLayout = findViewById(R.id.eventsend_jiaotongshigu_ll);
        naturalDisasterLayout = findViewById(R.id.eventsend_ziranzaihai_ll);
        photoText = findViewById(R.id.eventsend_tupian_tv);
        blockRadioGroup = findViewById(R.id.eventsend_zuduan_rg);
        blockYesButton = findViewById(R.id.eventsend_zuduanShi_rb);
        blockNoButton = findViewById(R.id.eventsend_zuduanFou_rb);
        queueLengthEdit = findViewById(R.id.eventsend_chelong_et);
        roadLossEdit = findViewById(R.id.eventsend_luchan_et);
//交通事故
        deathTollEdit = findViewById(R.id.eventsend_siwang_et);
        seriousInjuryEdit = findViewById(R.id.eventsend_zhongshang_et);
        minorInjuryEdit = findViewById(R.id.eventsend_qingshang_et);
//自然灾害
        expectedEndEdit = findViewById(R.id.eventsend_shijian_et);
        fogCheck = findViewById(R.id.eventsend_wu_cb);
        windCheck = findViewById(R.id.eventsend_feng_cb);
        rainCheck = findViewById(R.id.eventsend_yu_cb);
        iceCheck = findViewById(R.id.eventsend_bing_cb);
        snowCheck = findViewById(R.id.eventsend_xue_cb);
        temperatureEdit = findViewById(R.id.eventsend_wendu_et);
        visibilityEdit = findViewById(R.id.eventsend_wu_et);
        windEdit = findViewById(R.id.eventsend_feng_et);
        rainfallEdit = findViewById(R.id.eventsend_yu_et);
        snowfallEdit = findViewById(R.id.eventsend_xue_et);
        freezeGroup = findViewById(R.id.eventsend_jiebing_rg);
        freezeYesButton = findViewById(R.id.eventsend_jiebingShi_rb);
        freezeNoButton = findViewById(R.id.eventsend_jiebingFou_rb);
        confirmButton = findViewById(R.id.eventsend_confire);
//gridview
        photoGrid = findViewById(R.id.eventsend_grid_tupian);
        videoGrid = findViewById(R.id.eventsend_grid_shipin);

//点击监听
        backLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        roadLayout.setOnClickListener(this);
        directionLayout.setOnClickListener(this);

        // Hidden to match the default type 0, whose sections are accident and road loss.
        naturalDisasterLayout.setVisibility(View.GONE);
        // Starts as an empty list so initDirectionPicker can run before the direction request
        // returns.
        directions = new ArrayList<>();
    }


    /**
     * Order matters here: the lists and cache come first, then the pickers, then the login check.
     * The permissions and adapters follow, and the requests come last, so their callbacks find
     * every field ready.
     */
    @Override
    protected void initData() {
        photoFiles = new ArrayList<>();
        videoPaths = new ArrayList<>();
        weatherFlags = new ArrayList<>();
        roadList = new ArrayList<>();

        cache = ACache.get(this);
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        // Replaces the empty list with the cached road list, which is null when nothing is cached
        // under that key.
        roadList = (ArrayList<RoadInfo>) cache.getAsObject("RoadInfoList");
        initTypePicker();
        initTimePicker();
        initRoadPicker();
        // Without a cached user ID the screen hands over to LoginActivity and stops, before any
        // request is made.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            startActivity(new Intent(EventSendActivity.this, LoginActivity.class));
            finish();
            return;
        }

        // Scans permission names once; only exact "Report" and "Resubmit" names grant the two
        // submit modes.
        permissions = (ArrayList<UserInfo.AppPermissionsBean>) userInfo.getAppPermissions();
        if (permissions != null) {
            for (UserInfo.AppPermissionsBean permission : permissions) {//权限信息
                if (permission.getName().equals("Report")) {
                    canReport = true;
                }
                if (permission.getName().equals("Resubmit")) {
                    canResubmit = true;
                }
            }
        }

        // Adapters must exist before a photo or video can be picked, because both result paths
        // call setData on them.
        photoAdapter = new HighwayGridAdapter(this);
        videoAdapter = new VideoThumbAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        videoGrid.setAdapter(videoAdapter);

        Intent intent = getIntent();
        // An "EventId" extra switches to resubmit mode: the title and button text change, and a
        // GET with eventID and userID delivers the existing event to onSuccess.
        if (intent.hasExtra("EventId")){
            resubmit = true;
            titleText.setText("事件续报");
            confirmButton.setText("确认续报");
            eventId = intent.getStringExtra("EventId");
            ResubmitEventModel model = new ResubmitEventModel(this,this,"");
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("eventID",eventId));
            params.add(new BasicNameValuePair("userID",userInfo.getID()));
            model.fetchGet("http://203.0.113.15:89/api/SystemManage/GetEventDataForResubmit",params);
        }

        // The direction list is requested in both modes with request code 1, which onCodedResult
        // checks for.
        EventDirectionModel model = new EventDirectionModel(this,this,"");
        model.executeGet(1, "http://203.0.113.15:89/api/SystemManage/GetDireaction", new ArrayList<NameValuePair>());

        setupGridListeners();
    }

    /**
     * Request 1000 returns coordinates from LocationSelectActivity; request 1100 returns a video
     * URI from the system picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the "lat" and "lot" extras are required; the text then shows longitude and latitude
        // on two lines.
        if (requestCode == 1000 && data != null && data.hasExtra("lat") && data.hasExtra("lot")) {
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lot", 0);

            locationText.setText(longitude + "\n" + latitude);
        }
        if (requestCode == 1100 && data != null && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            ContentResolver resolver = getContentResolver();
            // Queries the returned content URI for its row, which holds the file path under the
            // DATA column.
            Cursor cursor = resolver.query(uri, null, null, null, null);
            // The path is read by its column name; providers order their columns differently.
            if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Video.Media.DATA) < 0) {
                ToastUtil.showToast(this, "无法读取该视频！");
                return;
            }
            // The other values are read by fixed position and used only in the log line.
            String videoId = cursor.getString(0);
            String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String videoSize = cursor.getString(2);
            String videoName = cursor.getString(3);
            LogUtils.d("number=" + videoId + "v_path=" + videoPath + "v_size=" + videoSize + "v_name=" + videoName);
            // At most 4 videos: with 4 already held, 4+1 > 4 rejects the new one.
            if (videoPaths.size() + 1 > 4) {
                ToastUtil.showToast(this, "单次最多上传4段视频！");
            } else {
                // The same path is not added twice; a toast reports the duplicate instead.
                if (!videoPaths.contains(videoPath)) {
                    videoPaths.add(videoPath);
                    videoAdapter.setData(videoPaths);
                } else {
                    ToastUtil.showToast(this, "已选择该视频！");
                }
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here only when the activity is destroyed without finishing, for
        // example on a configuration change.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Dispatches each registered row: the pickers, the location and video screens, the gallery,
     * and the submit.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.eventsend_back:
                onBackPressed();
                break;
            case R.id.eventsend_leixing_ll:
                typePicker.show();
                break;
            case R.id.eventsend_luduan_ll:
                roadPicker.show();
                break;
            case R.id.eventsend_fangxiang_ll:
                directionPicker.show();
                break;
            case R.id.eventsend_weizhi_ll:
                startActivityForResult(new Intent(this, LocationSelectActivity.class), 1000);
                break;
            case R.id.eventsend_shijian_ll:
                timePicker.show();
                break;
            case R.id.eventsend_tupian_ll:
                // Opens multi-select with a limit of 8 per pick; photoPickCallback enforces the
                // total across picks.
                GalleryFinal.openGalleryMuti(0, 8, photoPickCallback);
                break;
            case R.id.eventsend_shipin_ll:

                // Asks any app for video content; the URI comes back in onActivityResult under
                // request 1100.
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 1100);
                break;
            case R.id.eventsend_confire:
                // Submit order: validate the text fields, check the permission for the current
                // mode, show the progress dialog, build the form, then post.
                if (validateInput()) {

                    if (resubmit && !canResubmit){
                        ToastUtil.showToast(this, "暂无续报权限，请联系系统管理员！");
                        return;
                    }

                    if (!resubmit && !canReport){
                        ToastUtil.showToast(this, "暂无上报权限，请联系系统管理员！");
                        return;
                    }

                    // The report URL is set before the dialog's listener is created, and it is
                    // replaced by the resubmit URL before posting. The listener reads the field
                    // when a key is pressed, so it cancels whichever URL was actually used.
                    requestUrl = "http://203.0.113.15:89/api/SystemManage/ReportEvent";
                    progressDialog = new LoadingProgressDialog(this, "数据上报中...",
                            0);
                    // Releasing the back key cancels the in-flight request; returning false still
                    // lets the dialog handle back as usual.
                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    HttpRequest.cancel(requestUrl);
                                }
                            }
                            return false;
                        }
                    });
//上传进度对话框
                    if (progressDialog != null && !isFinishing() && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    
                    //上传事件
                    HashMap<String, String> map = new HashMap<>();
                    // Form keys must match the server's field names exactly as spelled. Road and
                    // Direaction carry whatever the pickers left, which may be null or "".
                    map.put("UserID", userInfo.getID());
                    map.put("Type", eventType + "");

                    map.put("Road", roadId);
                    map.put("Direaction", direction);
                    map.put("Location", accidentNumberEdit.getText().toString());

                    // Sent as longitude then latitude, and as 0,0 when no location was chosen.
                    map.put("Coordinates", longitude + "," + latitude);
                    map.put("IncidentTime", incidentTimeValue);

                    map.put("Title", titleEdit.getText().toString());
                    map.put("Content", contentEdit.getText().toString());

                    // "1" only when the yes button is checked; no selection sends "0".
                    map.put("TrafficBlock", blockRadioGroup.getCheckedRadioButtonId() == R.id.eventsend_zuduanShi_rb ? "1" : "0");
                    // These three fields are sent for every type, whether or not their sections
                    // are visible.
                    map.put("Items_VehicleQueueLength", queueLengthEdit.getText().toString());
                    map.put("Items_RoadLoss", roadLossEdit.getText().toString());

                    map.put("Items_ExpectedEndTime", expectedEndEdit.getText().toString());
                    //天气
                    if (eventType == 1) {//自然灾害
                        String flags = "";
                        weatherFlags.clear();
                        weatherFlags.add(fogCheck.isChecked());
                        weatherFlags.add(windCheck.isChecked());
                        weatherFlags.add(rainCheck.isChecked());
                        weatherFlags.add(iceCheck.isChecked());
                        weatherFlags.add(snowCheck.isChecked());
                        // Each checked box adds its position and a comma: fog and rain checked
                        // gives "0,2,", and the trailing comma is stripped below to give "0,2"; no
                        // boxes gives "".
                        for (int i = 0; i < weatherFlags.size(); i++) {
                            flags = weatherFlags.get(i) ? flags + i + "," : flags;
                        }
                        flags = flags.endsWith(",") ? flags.substring(0, flags.lastIndexOf(",")) : flags;

                        map.put("Items_WeatherCondition", flags);
                        map.put("Items_Temperature", temperatureEdit.getText().toString());
                        map.put("Items_Visibility", visibilityEdit.getText().toString());
                        map.put("Items_Wind", windEdit.getText().toString());
                        map.put("Items_Rainfall", rainfallEdit.getText().toString());
                        map.put("Items_Snowfall", snowfallEdit.getText().toString());
                        map.put("Items_Freeze", freezeGroup.getCheckedRadioButtonId() == R.id.eventsend_jiebingShi_rb ? "1" : "0");

                    } else if (eventType == 0) {
                        map.put("Items_DeathToll", deathTollEdit.getText().toString());
                        map.put("Items_SeriousInjuries", seriousInjuryEdit.getText().toString());
                        map.put("Items_MinorInjuries", minorInjuryEdit.getText().toString());
                    }


                    //photo video
                    ArrayList<File> files = new ArrayList<>();
                    for (String path : videoPaths) {
                        files.add(new File(path));
                    }

                    // Both IDs are sent only when each is present, which means after onSuccess has
                    // run in resubmit mode.
                    if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(eventStatusId)){
                        map.put("EventID", eventId);
                        map.put("EventStatusID", eventStatusId);
                    }
                    if (resubmit){
                        requestUrl = "http://203.0.113.15:89/api/SystemManage/ResubmitEvent";
                    }
                    LogUtils.d(requestUrl+"\n"+map);
                    // Every map entry becomes one text form part, with the files added after them.
                    RequestParams params = new RequestParams(this);
                    for (Object key : map.keySet()) {
                        String objectKey = key.toString();
                        params.addFormDataPart(objectKey, map.get(objectKey));
                    }
                    // Each list is sent under one shared part name, with one part per file.
                    params.addFormDataPartFiles("IncidentImage", photoFiles, MediaType.parse("multipart/form-data"));
                    params.addFormDataPartFiles("IncidentVideo", files, MediaType.parse("multipart/form-data"));

                    HttpRequest.post(requestUrl, params, new cn.finalteam.okhttpfinal.BaseHttpRequestCallback(){

                        @Override
                        protected void onSuccess(Object t) {
                            // The response body is passed on as a String for JSON parsing.
                            handleResult((String)t);

                        }

                        @Override
                        public void onStart() {
                            super.onStart();

                        }

                        @Override
                        public void onFinish() {
                            // The dialog closes here whether the post succeeded or failed.
                            super.onFinish();
                            if (progressDialog != null && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }

                        protected void handleResult(String t) {
                            super.onSuccess(t);
                            LogUtils.d(t);
                            if (!TextUtils.isEmpty(t)) {
                                JsonParser parser = new JsonParser();
                                // Expects a JSON object with a boolean IsSuccess; ErrMessage is
                                // shown only when the call failed and the message is present.
                                JsonObject object = parser.parse(t).getAsJsonObject();
                                boolean isSuccess = object.get("IsSuccess").getAsBoolean();
                                if (isSuccess) {
                                    // A resubmit success posts two EventBus messages so
                                    // subscribers can refresh, then closes. A new report opens the
                                    // event list instead.
                                    if(resubmit){
                                        ToastUtil.showToast(EventSendActivity.this,"续报成功！");
                                        EventBus.getDefault().post(new EventMessage("update"));
                                        EventBus.getDefault().post(new EventMessage2(1));
                                        finish();
                                    }else {
                                        ToastUtil.showToast(EventSendActivity.this,"上报成功！");
                                        //上报成功 进入事件列表
                                        startActivity(new Intent(EventSendActivity.this, HighwayEventActivity.class));
                                        finish();
                                    }

                                } else if (object.has("ErrMessage")) {
                                    ToastUtil.showToast(EventSendActivity.this, object.get("ErrMessage").getAsString());
                                }
                            } else {
                                ToastUtil.showToast(EventSendActivity.this, "上报失败！");
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String errorMsg) {
                            // Transport failures show a generic toast; the dialog is closed by
                            // onFinish.
                            super.onFailure(errorNo, errorMsg);
                            ToastUtil.showToast(EventSendActivity.this, "上报失败！");
                            LogUtils.d(errorNo+errorMsg);
                        }

                        @Override
                        public void onProgress(int progress, long countLength, boolean done) {
                            super.onProgress(progress, countLength, done);
                            // Forwards upload progress from the request to the dialog.
                            progressDialog.setProgress(progress);
                        }
                    });


                }
                break;

        }

    }


}
