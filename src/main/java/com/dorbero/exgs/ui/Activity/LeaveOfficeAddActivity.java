/*
 * Collects a leave application and submits it to the OA system through VacationApi. initData
 * checks the cached UserInfo and sends the user to LoginActivity when it has no ID. Otherwise it
 * creates the two presenters and fills the department, name and duty from the cached OAuser when
 * one is present. One DateTimePicker serves both time fields, with pickerTarget choosing which
 * field it writes. The confirm button checks the form with validateInput before sending it.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.OAuser;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.OaService;
import com.dorbero.exgs.request.VacationApi;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Form for a new leave application. Every request needs the OA session id cached as JSESSIONID.
 * When the id or the cached OAuser is missing, this screen logs in and re-reads the id once
 * onResult receives type 201702.
 */
public class LeaveOfficeAddActivity extends BaseActivity implements View.OnClickListener, ViewCallback{

    private LinearLayout backLayout;
    private LinearLayout stationLayout;
    private TextView stationText;
    private TextView nameText;
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private EditText reasonEdit;
    private TextView confirmButton;
    private EditText jobEdit;
    private CheckBox smsCheckBox;
    private CheckBox emergentCheckBox;
    private EditText emergentEdit;

    private DateTimePicker datePicker;
    private Dialog loadingDialog;

    private OaService oaLoginPresenter;
    private VacationApi leavePresenter;
    private ACache cache;
    private UserInfo userInfo;
    private String sessionId;
    private OAuser oaUser;

    /**
     * Set by onClick just before the picker is shown, and read by the picker's listener to decide
     * which time field receives the pick.
     */
    private int pickerTarget = 0;//0:开始时间  1：结束时间
    /**
     * Kept in step with the emergent checkbox by its listener in initData. It makes validateInput
     * require the emergent text, and it is sent as the Urgent value.
     */
    private int emergentFlag = 0;//是否急办  0：不急办  1：急办


    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added: January gives 0 and becomes 1, the value
        // passed to setSelectedItem.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        String monthStr = month+"";
        String dayStr = day +"";
        String hourStr = hour+"";
        String minuteStr = minute+"";
        String currentDate = year+"-"+(month < 10?("0"+month):monthStr)+"-"+(day < 10?("0"+day):dayStr)
                +" "+(hour < 10?("0"+hour):hourStr)+":"+(minute < 10?("0"+minute):minuteStr);
        datePicker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        datePicker.setRange(1900, 2100);
        datePicker.setCancelText("取消");
        datePicker.setSubmitText("确定");
        datePicker.setTopLineColor(getResources().getColor(R.color.litter_green));
        datePicker.setTextColor(getResources().getColor(R.color.main_textblack));
        datePicker.setCancelTextColor(getResources().getColor(R.color.gre_deep));
        datePicker.setSubmitTextColor(getResources().getColor(R.color.main_green));
        // The picker opens on the current date and time, within the years 1900 to 2100.
        datePicker.setSelectedItem(year,month,day,hour,minute);
        datePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The picked parts are joined as year-month-day hour:minute, using the strings the
                // picker hands over. The result goes to the start field for target 0 or the end
                // field for target 1; any other target writes nothing.
                String result = year+"-"+month+"-"+day+" "+hour+":"+minute;
                switch (pickerTarget){
                    case 0:
                        startTimeText.setText(result);
                        break;
                    case 1:
                        endTimeText.setText(result);
                        break;
                }
            }
        });
    }


    /**
     * 验证信息是否完整
     *
     * @return true:通过  false:未通过
     */
    private boolean validateInput(){
        // The checks run in a fixed order and stop at the first gap, so each attempt shows one
        // toast: duty, then start time, end time and reason, then the emergent text when urgent is
        // on. The department and name views are not checked, and neither is the order of the two
        // times.
        if (TextUtils.isEmpty(jobEdit.getText().toString())){
            ToastUtil.showToast(this,"请填写职务！");
            return false;
        }else if (TextUtils.isEmpty(startTimeText.getText().toString())){
            ToastUtil.showToast(this,"请选择申请开始时间！");
            return false;
        }else if (TextUtils.isEmpty(endTimeText.getText().toString())){
            ToastUtil.showToast(this,"请选择申请结束时间！");
            return false;
        }else if (TextUtils.isEmpty(reasonEdit.getText().toString())){
            ToastUtil.showToast(this,"请填写申请事由！");
            return false;
        }else if (emergentFlag == 1&&TextUtils.isEmpty(emergentEdit.getText().toString())){
            ToastUtil.showToast(this,"请输入急办内容！");
            return false;
        }
        return true;
    }

    @Override
    public void onResult(int type, Object data) {
        switch (type){
            case 201702:
                // Type 201702 is the login result. Only the session id is re-read here, so the
                // department and duty fields stay as initData left them.
                sessionId = cache.getAsString("JSESSIONID");
                break;
        }
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.showToast(this,message);
    }

    @Override
    public void onError(String status, String msg) {
        // Every error is treated as an expired session. Confirming logs in again with the cached
        // OA credentials, and the new id then arrives through onResult.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("用户信息已过期，是否重新载入？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap map = new HashMap();
                        map.put("username",userInfo.getOAUserName());
                        map.put("password",userInfo.getOAPassword());
                        oaLoginPresenter.login(map);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog, so the next request goes out with the
                        // same session id.
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    public void onComplete() {
        // Both presenters are cancelled together, whichever request finished.
        oaLoginPresenter.cancelRequest();
        leavePresenter.cancel();
    }

    @Override
    public void onStart() {
        if (startsActivity()) return;
        // The dialog is created in initData, so a callback that comes before then finds it null
        // and shows nothing.
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void onFinish() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_office_add;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.leaveOfficeAdd_back);
        stationLayout = findViewById(R.id.leaveOfficeAdd_station_ll);
        stationText = findViewById(R.id.leaveOfficeAdd_station);
        nameText = findViewById(R.id.leaveOfficeAdd_name);
        startTimeLayout = findViewById(R.id.leaveOfficeAdd_starttime_shenqing_ll);
        endTimeLayout = findViewById(R.id.leaveOfficeAdd_endtime_shenqing_ll);
        startTimeText = findViewById(R.id.leaveOfficeAdd_starttime_shenqing);
        endTimeText = findViewById(R.id.leaveOfficeAdd_endtime_shenqing);
        reasonEdit = findViewById(R.id.leaveOfficeAdd_reason);
        confirmButton = findViewById(R.id.leaveOfficeAdd_confire);
        jobEdit = findViewById(R.id.leaveOfficeAdd_job);
        smsCheckBox = findViewById(R.id.leaveOfficeAdd_sms);
        emergentCheckBox = findViewById(R.id.leaveOfficeAdd_emergent);
        emergentEdit = findViewById(R.id.leaveOfficeAdd_emergent_text);

        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The dialog and the picker are set up before the login check, so they exist even when the
        // screen closes early.
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this,"",this);
        initDatePicker();
        emergentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding the emergent text does not clear it, and onClick sends UrgentText either
                // way.
                if (isChecked){
                    emergentEdit.setVisibility(View.VISIBLE);
                    emergentFlag = 1;
                }else {
                    emergentEdit.setVisibility(View.GONE);
                    emergentFlag = 0;
                }
            }
        });

        cache = ACache.get(this);
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        // A missing UserInfo or an empty ID ends the screen before the presenters are made. The
        // return keeps the code below from using a null userInfo.
        if (userInfo == null||TextUtils.isEmpty(userInfo.getID())){
            ToastUtil.showToast(this,"登录状态已过期，请重新登录！");
            startActivity(new Intent(LeaveOfficeAddActivity.this, LoginActivity.class));
            finish();
            return;
        }
        oaLoginPresenter = new OaService(this,this);
        leavePresenter = new VacationApi(this,this);
        sessionId = cache.getAsString("JSESSIONID");
        oaUser = (OAuser) cache.getAsObject("OAuser");
        // A login starts when either the session id or the OAuser is missing, even if the other
        // one is cached. The login result refreshes only sessionId, through onResult.
        if (TextUtils.isEmpty(sessionId)||oaUser == null){
            HashMap map = new HashMap();
            map.put("username",userInfo.getOAUserName());
            map.put("password",userInfo.getOAPassword());
            oaLoginPresenter.login(map);
        }
        // OA user may still be missing while the login request is pending
        if (oaUser != null)
            stationText.setText(oaUser.getDeptName());
        // The name comes from UserInfo, so it is set even while the login is pending.
        nameText.setText(userInfo.getName());
        if (oaUser != null)
            jobEdit.setText(oaUser.getDutyName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.leaveOfficeAdd_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.leaveOfficeAdd_starttime_shenqing_ll:
                pickerTarget = 0;
                // Both time rows open the same picker; only pickerTarget differs.
                datePicker.show();
                break;
            case R.id.leaveOfficeAdd_endtime_shenqing_ll:
                pickerTarget = 1;
                datePicker.show();
                break;
            case R.id.leaveOfficeAdd_confire:
                if (validateInput()){
                    HashMap map = new HashMap();
                    // The session id can still be null here if the login has not answered yet; it
                    // is sent as it stands.
                    map.put("SessionID",sessionId);
                    map.put("StartDate",startTimeText.getText().toString());
                    map.put("EndDate",endTimeText.getText().toString());
                    map.put("Reason",reasonEdit.getText().toString());
                    // SMS and Urgent are sent as the strings 1 or 0. UrgentText holds whatever the
                    // emergent field contains, even when urgent is off.
                    map.put("SMS",smsCheckBox.isChecked()?"1":"0");
                    map.put("Urgent",emergentFlag + "");
                    map.put("UrgentText",emergentEdit.getText().toString());
                    // onResult ignores type 2, so the outcome of the submit reaches the user
                    // only through the presenter's message callbacks.
                    leavePresenter.createDlation(true, 2,map);
                }

                break;
        }
    }
}
