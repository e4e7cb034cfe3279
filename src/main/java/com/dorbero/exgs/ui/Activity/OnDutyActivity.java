/*
 * Shows the duty schedule for one month: a horizontal strip of days that have entries, and below
 * it the station duties for the selected day. initDatePicker sets the month key from the current
 * date, and the year-month picker changes it. Each change calls loadDuties with the cached
 * JSESSIONID. When no session is cached, or when the user accepts the prompt after an error, the
 * activity logs in again with the stored OA credentials and reloads once the login result arrives.
 * onResult rebuilds both adapters from the returned DutyBean list.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.widget.HorizontalListView;
import cn.qqtheme.framework.picker.DatePicker;

import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.DutyBean;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.DutyHorizontalAdapter;
import com.dorbero.exgs.adapter.DutyMainAdapter;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.OaService;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/*
值班信息
 */
public class OnDutyActivity extends BaseActivity implements View.OnClickListener, ViewCallback {

    private LinearLayout backButton, dateLayout;
    private TextView dateText;
    private HorizontalListView dayListView;
    private ListView dutyListView;
    private DatePicker datePicker;
    private DutyHorizontalAdapter dayAdapter;
    private DutyMainAdapter dutyAdapter;
    private Dialog loadingDialog;
    /**
     * Duty entries for the loaded month. Position i in the day strip is entry i in this list, not
     * day i of the month.
     */
    private ArrayList<DutyBean> dutyBeans;
    private OaService dataPresenter;
    private ACache cache;
    private UserInfo userInfo;
    private String month, sessionId;

    /**
     * Requests the month held in this.month using the current sessionId. onResult treats request
     * type 1 as duty data.
     */
    private void loadDuties() {
        HashMap params = new HashMap<>();
        params.put("Month", month);
        params.put("SessionID", sessionId);
        dataPresenter.loadDutyByMonth(1, params);
    }


    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12. Single digits then get a
        // leading zero, so 7 becomes "07".
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr = String.valueOf(month);
        if (month < 10) {
            monthStr = "0" + month;
        }
        dateText.setText(year + "年" + monthStr + "月");
        // Sets the field, not the local month that shadows it here. loadDuties reads this field.
        this.month = year + "-" + monthStr;
        datePicker = new DatePicker(this, DatePicker.YEAR_MONTH);
        datePicker.setRange(1900, 2100);
        datePicker.setCancelText("取消");
        datePicker.setSubmitText("确定");
        datePicker.setTopLineColor(getResources().getColor(R.color.litter_green));
        datePicker.setTextColor(getResources().getColor(R.color.main_textblack));

        datePicker.setCancelTextColor(getResources().getColor(R.color.gre_deep));
        datePicker.setSubmitTextColor(getResources().getColor(R.color.main_green));
        datePicker.setSelectedItem(year, month);
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {

            @Override
            public void onDatePicked(String year, String month) {

                dateText.setText(year + "年" + month + "月");
                OnDutyActivity.this.month = year + "-" + month;
                LogUtils.d(OnDutyActivity.this.month);
                loadDuties();
            }
        });
    }

    @Override
    public void onResult(int type, Object data) {
        // Code 201702 follows a login started by this activity. The session id is read back from
        // the cache, not from data, so this step relies on the login having stored JSESSIONID
        // there.
        if (type == 201702) {
            sessionId = cache.getAsString("JSESSIONID");
            loadDuties();

        } else if (type == 1) {
            // The list from loadDuties may be null, and a null list is handled the same way as an
            // empty month.
            ArrayList<DutyBean> list = (ArrayList<DutyBean>) data;
            dutyBeans.clear();
            if (list != null) {
                dutyBeans.addAll(list);
                // days gets one entry per DutyBean, in the same order, which keeps strip positions
                // equal to dutyBeans indices.
                ArrayList<Integer> days = new ArrayList<>();
                for (int i = 0; i < dutyBeans.size(); i++) {
                    days.add(Integer.valueOf(dutyBeans.get(i).getDay()));
                }
                dayAdapter.setData(days);
                // When the month has entries, the first day is selected and its duties shown. When
                // it has none, the strip is set to the empty days list, a message is shown and the
                // duty list is cleared.
                if (dutyBeans.size() > 0) {
                    dayAdapter.setSelectedPosition(0);
                    dutyAdapter.setData(dutyBeans.get(0).getStationDutys());
                } else {
                    onMessage("当月暂无值守计划！");
                    dutyAdapter.clear();
                }

            } else {
                onMessage("当月暂无值守计划！");
                dutyAdapter.clear();
            }
        }
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onError(String status, String msg) {
        // Any error is treated as an expired OA session. Confirming logs in again with the stored
        // credentials, and the 201702 result then reloads the month. Cancelling leaves the current
        // data on screen.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("用户信息已过期，是否重新载入？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap params = new HashMap<>();
                params.put("username", userInfo.getOAUserName());
                params.put("password", userInfo.getOAPassword());
                dataPresenter.login(params);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onComplete() {
        dataPresenter.cancelRequest();
    }

    @Override
    public void onStart() {
        if (startsActivity()) return;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_duty;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.duty_back);
        dayListView = findViewById(R.id.duty_horizontalListView);
        dutyListView = findViewById(R.id.duty_ListView);
        dateLayout = findViewById(R.id.duty_dateLL);
        dateText = findViewById(R.id.duty_dateTV);


        backButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);

        // initDatePicker needs dateText, so it runs after the findViewById calls. It also sets
        // month before initData can call loadDuties.
        initDatePicker();
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
        // dutyBeans is created here, so the day-click listener and onResult always find a list.
        dutyBeans = new ArrayList<>();

    }

    @Override
    protected void initData() {
        dayAdapter = new DutyHorizontalAdapter(this);
        dutyAdapter = new DutyMainAdapter(this);
        dayListView.setAdapter(dayAdapter);
        dutyListView.setAdapter(dutyAdapter);

        // Until data arrives, the strip shows days 1 to 30. Clicking one only moves the selection,
        // because dutyBeans is still empty.
        ArrayList<Integer> days = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            days.add(i + 1);
        }
        dayAdapter.setData(days);


        dayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dayAdapter.setSelectedPosition(position);
                // The size check skips clicks on positions with no loaded entry, such as those on
                // the initial 30-day strip.
                if (dutyBeans != null && dutyBeans.size() > position) {
                    dutyAdapter.setData(dutyBeans.get(position).getStationDutys());
                }
            }
        });
        cache = ACache.get(this);
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // dataPresenter is created only after the login check passes. When the check fails, the
        // activity finishes without it.
        dataPresenter = new OaService(this, this);
        sessionId = cache.getAsString("JSESSIONID");
        // With no cached session, the activity logs in first, and the 201702 result then calls
        // loadDuties. Otherwise it loads straight away with the cached session.
        if (TextUtils.isEmpty(sessionId)) {
            HashMap params = new HashMap<>();
            params.put("username", userInfo.getOAUserName());
            params.put("password", userInfo.getOAPassword());
            dataPresenter.login(params);
        } else {
            loadDuties();
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.duty_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.duty_dateLL:
                datePicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
