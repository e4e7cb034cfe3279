/*
 * Shows the logged-in user's patrol records, ten per page, filtered by a start and an end date,
 * loaded through PatrolApi.loadBasicInfoList with this activity as the ViewCallback. Request id 0
 * replaces the list, and id 1, used only by pull-up, appends the next page. initData checks the
 * cached login, then sets up the list and date picker, loads page 1 with empty dates and asks for
 * permissions. One DatePicker serves both date fields, and pickerTarget, set in onClick, tells its
 * listener which field to fill. Tapping a row opens PatrolDetailActivity, and the add button opens
 * PatrolAddActivity.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.PatrolEvent;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.Utils.PermissionUtil;
import com.dorbero.exgs.adapter.PatrolAdapter;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.PatrolApi;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PatrolListActivity extends BaseActivity implements View.OnClickListener, ViewCallback {
    private LinearLayout backLayout;
    private LinearLayout addLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private PullToRefreshListView listView;

    /**
     * Every page loaded so far, also handed to the adapter; the number of loaded pages is derived
     * from its size.
     */
    private ArrayList<PatrolEvent> patrolEvents;
    private PatrolAdapter adapter;

    private DatePicker datePicker;

    private ACache cache;
    private UserInfo userInfo;

    /**
     * Dates with dashes removed, null until the user picks one; the first load sends empty strings
     * instead, but a pull before any pick sends these nulls.
     */
    private String startDate;
    private String endDate;

    /**
     * 0 means the picker fills the start date and 1 means the end date.
     */
    private int pickerTarget = 0;
    private Dialog loadingDialog;

    private PatrolApi presenter;

    /**
     * Page size is fixed at 10 and the page number is 1-based; id is passed through untouched so
     * onResult can choose between replacing and appending.
     */
    private void requestList(int id, String pageNum, boolean showLoading, String startDate, String endDate) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userInfo.getID());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("pageSize", "10");
        params.put("page", pageNum);

        presenter.loadBasicInfoList(showLoading, id, params);
    }

    private void initListView() {
        // BOTH enables pull-down refresh and pull-up load-more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new PatrolAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Always reloads page 1 with id 0, so onResult clears the list first.
                requestList(0, "1", false, startDate, endDate);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ceiling division by the page size: 23 events gives (23 + 9) / 10 = 3 pages, so
                // page 4 is requested, and 20 events gives 2, so page 3 is requested.
                int currentPages = (patrolEvents.size() + 9) / 10;
                requestList(1, (currentPages + 1) + "", false, startDate, endDate);
                LogUtils.d(currentPages + "");
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position is one ahead of the patrolEvents index, so position 1 opens the
                // first event.
                startActivity((new Intent(PatrolListActivity.this, PatrolDetailActivity.class)).putExtra("id", patrolEvents.get(position - 1).getID()));
            }
        });
    }

    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DATE);

        String month = (currentMonth + "");
        String day = (currentDay + "");

        // Month and day below 10 are zero-padded, so month 3 and day 5 show as 03 and 05; this
        // only fills the labels and leaves startDate and endDate unset.
        String currentDate = currentYear + "-" + (currentMonth < 10 ? "0" + currentMonth : month) + "-" + (currentDay < 10 ? "0" + currentDay : day);
        startTimeText.setText(currentDate);
        endTimeText.setText(currentDate);

        datePicker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        datePicker.setRange(1900, 2100);
        datePicker.setCancelText("取消");
        datePicker.setSubmitText("确定");
        datePicker.setTopLineColor(getResources().getColor(R.color.litter_green));
        datePicker.setTextColor(getResources().getColor(R.color.main_textblack));
        datePicker.setCancelTextColor(getResources().getColor(R.color.gre_deep));
        datePicker.setSubmitTextColor(getResources().getColor(R.color.main_green));
        datePicker.setSelectedItem(currentYear, currentMonth, currentDay);
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The same listener serves both fields; pickerTarget decides which label and which
                // request date are updated.
                String pickedDate = year + "-" + month + "-" + day;
                if (pickerTarget == 0) {
                    startTimeText.setText(pickedDate);
                    startDate = startTimeText.getText().toString().replaceAll("-", "");
                } else {
                    endTimeText.setText(pickedDate);
                    endDate = endTimeText.getText().toString().replaceAll("-", "");
                }

                // Every pick reloads from page 1 with id 0, discarding earlier pages.
                requestList(0, "1", true, startDate, endDate);
            }
        });
    }

    @Override
    public void onResult(int id, Object object) {
        // Any id except 1 (load-more) clears first; the response is cast to an ArrayList of
        // PatrolEvent.
        if (id != 1) {
            patrolEvents.clear();
        }
        patrolEvents.addAll((ArrayList) object);

        adapter.setData(patrolEvents);
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onError(String type, String error) {

    }

    @Override
    public void onComplete() {
        presenter.cancel();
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
        // Stops the pull indicator whether the request was a pull or a picker reload.
        listView.onRefreshComplete();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.patrol_back);
        addLayout = findViewById(R.id.patrol_add);
        startTimeText = findViewById(R.id.patrol_startTime);
        endTimeText = findViewById(R.id.patrol_endTime);
        listView = findViewById(R.id.patrol_listview);

        backLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new PatrolApi(this, this);
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
        patrolEvents = new ArrayList<>();
        cache = ACache.get(this);
        userInfo = (UserInfo) cache.getAsObject("UserInfo");

        // Without a cached user ID the screen sends the user to login and returns before the list
        // and picker are set up, so nothing is requested.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        initListView();
        initDatePicker();

        // The first load sends empty date strings.
        requestList(0, "1", true, "", "");


        // If any one of the first eight entries of PermissionUtil.PERMISSION is missing, the whole
        // array is requested with code 18.
        if (PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[0]) ||
                PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[1]) ||
                PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[2]) ||
                PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[3]) ||
                PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[4]) ||
                PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[5]) ||
                PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[6]) ||
                PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[7])) {
            ActivityCompat.requestPermissions(PatrolListActivity.this, PermissionUtil.PERMISSION, 18);
        }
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
        switch (view.getId()) {
            case R.id.patrol_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.patrol_add:
                startActivity(new Intent(this, PatrolAddActivity.class));
                break;
            case R.id.patrol_startTime:
                // The target is set before showing the shared picker so its listener writes to the
                // right field.
                pickerTarget = 0;
                datePicker.show();
                break;
            case R.id.patrol_endTime:
                pickerTarget = 1;
                datePicker.show();
                break;
        }
    }
}
