/*
 * Shows one patrol record, loaded by the "id" extra that PatrolAddActivity passes, and offers the
 * actions its status and the user's role allow. initData checks the cached login, sets up the
 * event list, requests the record with tag 1 and registers on EventBus; onResult binds the tag 1
 * data through bindEvent. Ending the patrol (tag 2) stops the location alarm, and approving (tag
 * 3) shows a message. Both post a PatrolEventAddedEvent, which onUserEvent receives and answers by
 * requesting the record again, so the screen redraws with its new status.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.PatrolEvent;
import com.dorbero.exgs.Data.Bean.PatrolEventInfo;
import com.dorbero.exgs.Data.Bean.PatrolUser;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Data.event.PatrolEventAddedEvent;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.PatrolEventAdapter;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.PatrolApi;
import com.dorbero.exgs.receiver.UpdateLocationService;
import com.dorbero.exgs.ui.View.ListViewForScrollView;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatrolDetailActivity extends BaseActivity implements View.OnClickListener, ViewCallback {
    private LinearLayout backLayout;
    private LinearLayout endTimeLayout;
    private LinearLayout approvalLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView weatherView;
    private TextView personView;
    private TextView approvalNameView;
    private TextView approvalStationView;
    private TextView approvalTimeView;
    private TextView endPatrolView;
    private TextView addEventView;
    private TextView approvalView;

    private PatrolApi presenter;
    private ACache cache;
    private Dialog loadingDialog;
    /**
     * Record ID from the "id" extra. It stays null if the extra is absent and is sent as
     * basicInfoID on every request.
     */
    private String basicInfoId;
    private UserInfo currentUser;
    /**
     * Last record loaded by tag 1. It is null until then, which keeps the add-event button inert.
     */
    private PatrolEvent patrolEvent;
    private PatrolEventAdapter eventAdapter;
    private ListViewForScrollView eventListView;


    /**
     * A null record leaves the screen untouched. Otherwise the fields are filled in place, and the
     * visibility of the action buttons and the approval block is set from status and role.
     */
    private void bindEvent(PatrolEvent event) {
        if (event != null) {
            startTimeView.setText(event.getStrStartTime());
            // The end-time row is hidden when there is no end time; a later bind that has an end
            // time shows it again.
            if (TextUtils.isEmpty(event.getStrEndTime())) {
                endTimeLayout.setVisibility(View.GONE);
            } else {
                endTimeLayout.setVisibility(View.VISIBLE);
                endTimeView.setText(event.getStrEndTime());
            }
            weatherView.setText(event.getWeatherName());
            List<PatrolUser> users = event.getDPUser();
            StringBuffer userList = new StringBuffer();
            // Null lists and null entries are skipped, so a missing user list shows empty text.
            if (users != null) {
                for (PatrolUser user : users) {
                    if (user != null) {
                        userList.append(user.getUserName() + ",");
                    }
                }
            }
            // Drops the trailing comma. For example, "A,B," becomes "A,B"; no names give "".
            personView.setText(userList.length() == 0 ? "" : userList.substring(0, userList.length() - 1));

            // Status and role decide the buttons. Status 0 shows end-patrol and add-event only for
            // role 1 or 2; status 1 shows the approval button only for role 2; status 2 hides all
            // three and shows the auditor's name, title and audit time. For status 1 with another
            // role, approval visibility is left as it was, and any other status changes no button.
            int status = event.getStatus();
            int role = event.getDailyPatrolRole();
            if (status == 0) {
                if (role == 1 || role == 2) {
                    endPatrolView.setVisibility(View.VISIBLE);
                    addEventView.setVisibility(View.VISIBLE);
                } else {
                    endPatrolView.setVisibility(View.GONE);
                    addEventView.setVisibility(View.GONE);
                }
                approvalView.setVisibility(View.GONE);
                approvalLayout.setVisibility(View.GONE);
            } else if (status == 1) {
                endPatrolView.setVisibility(View.GONE);
                addEventView.setVisibility(View.GONE);
                approvalLayout.setVisibility(View.GONE);
                if (role == 2) {
                    approvalView.setVisibility(View.VISIBLE);
                }
            } else if (status == 2) {
                endPatrolView.setVisibility(View.GONE);
                addEventView.setVisibility(View.GONE);
                approvalView.setVisibility(View.GONE);
                approvalLayout.setVisibility(View.VISIBLE);
                approvalNameView.setText(event.getAuditor());
                approvalStationView.setText("(" + event.getAuditorTitleName() + ")");
                approvalTimeView.setText(event.getStrAuditeTime());

            }

            ArrayList<PatrolEventInfo> infoList = event.getEventInfoContent();
            // A null or empty list never reaches the adapter, so rows from an earlier bind stay on
            // screen.
            if (infoList != null && infoList.size() > 0) {
                eventAdapter.setData(infoList);
            }
        }
    }

    /**
     * Formats the current time as "yyyy-MM-dd HH:mm" with zero padding, the same format
     * PatrolAddActivity uses for StartTime; the result is sent as endTime.
     */
    private String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the + 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String monthStr = "";
        String dayStr = "";
        String hourStr = "";
        String minuteStr = "";

        monthStr = month + "";
        dayStr = day + "";
        hourStr = hour + "";
        minuteStr = minute + "";

        // Each field under 10 gets a leading zero; for example, 9 hours and 5 minutes give
        // "09:05".
        String time = year + "-" + (month < 10 ? "0" + month : monthStr) + "-" + (day < 10 ? "0" + day : dayStr) + " " + (hour < 10 ? "0" + hour : hourStr) + ":" + (minute < 10 ? "0" + minute : minuteStr);
        return time;
    }


    @Override
    public void onResult(int tag, Object data) {
        // Tag 1 returns the record details, which are stored for the add-event button and bound to
        // the views.
        if (tag == 1) {
            patrolEvent = (PatrolEvent) data;
            bindEvent(patrolEvent);
        } else if (tag == 2) {
            // Tag 2 means the patrol has ended, so the repeating location upload is stopped; the
            // posted event makes onUserEvent reload the record.
            onMessage("已结束巡查！");
            stopLocationService();
            EventBus.getDefault().post(new PatrolEventAddedEvent(""));
        } else if (tag == 3) {
            // Tag 3 means the approval is done; the reload triggered by the posted event redraws
            // the status 2 view.
            onMessage("审批成功！");
            EventBus.getDefault().post(new PatrolEventAddedEvent(""));
        }
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onError(String title, String msg) {

    }

    @Override
    public void onComplete() {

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
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_detail;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.patroldetail_back);
        approvalLayout = findViewById(R.id.patroldetail_approvalLL);
        startTimeView = findViewById(R.id.patroldetail_startTime);
        endTimeView = findViewById(R.id.patroldetail_endTime);
        endTimeLayout = findViewById(R.id.patroldetail_endTimell);
        weatherView = findViewById(R.id.patroldetail_weather);
        personView = findViewById(R.id.patroldetail_person);
        approvalNameView = findViewById(R.id.patroldetail_approvalName);
        approvalStationView = findViewById(R.id.patroldetail_approvalStation);
        approvalTimeView = findViewById(R.id.patroldetail_approvalTime);
        endPatrolView = findViewById(R.id.patroldetail_endpatrol);
        addEventView = findViewById(R.id.patroldetail_addEvent);
        approvalView = findViewById(R.id.patroldetail_approval);
        eventListView = findViewById(R.id.patroldetail_listview);

        backLayout.setOnClickListener(this);
        endPatrolView.setOnClickListener(this);
        addEventView.setOnClickListener(this);
        approvalView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // basicInfoId is only set when the extra is present.
        if (intent.hasExtra("id")) {
            basicInfoId = intent.getStringExtra("id");
        }
        presenter = new PatrolApi(this, this);
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
        cache = ACache.get(this);
        currentUser = (UserInfo) cache.getAsObject("UserInfo");
        // Runs before currentUser is read for the request map. On failure the method returns
        // before the adapter, the request and the EventBus registration are set up.
        if (currentUser == null || TextUtils.isEmpty(currentUser.getID())) {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        eventAdapter = new PatrolEventAdapter(this);
        eventListView.setAdapter(eventAdapter);

        Map<String, String> map = new HashMap<>();
        map.put("userID", currentUser.getID());
        map.put("basicInfoID", basicInfoId);
        presenter.getDailyPatrol(true, 1, map);
        // Registered after the first request is sent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Cancels the alarm set by PatrolAddActivity.startLocationService. This intent carries no
     * extras, but PendingIntent matching ignores extras, so the same component and request code 0
     * find the same PendingIntent.
     */
    public void stopLocationService() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent updateServiceIntent = new Intent(this, UpdateLocationService.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, updateServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        //取消正在执行的服务
        stopService(updateServiceIntent);
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.patroldetail_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.patroldetail_endpatrol:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定要结束此次巡查吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The end time is taken when the user confirms, not when the
                                // dialog opens.
                                Map<String, String> map = new HashMap<>();
                                map.put("userID", currentUser.getID());
                                map.put("basicInfoID", basicInfoId);
                                map.put("endTime", getCurrentTime());
                                presenter.endBasicInfo(true, 2, map);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.patroldetail_addEvent:
                // Ignored until the tag 1 response arrives. It passes the record's own ID from the
                // server response rather than basicInfoId.
                if (patrolEvent != null) {
                    startActivity(new Intent(this, PatrolEventAddActivity.class).putExtra("id", patrolEvent.getID()));
                }
                break;
            case R.id.patroldetail_approval:
                // Approval is sent without a confirmation dialog, and its result arrives as tag 3.
                Map<String, String> params = new HashMap<>();
                params.put("userID", currentUser.getID());
                params.put("basicInfoID", basicInfoId);
                presenter.auditBasicInfo(3, params);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for any PatrolEventAddedEvent on the default bus, including the ones
     * onResult posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(PatrolEventAddedEvent event) {
        // Repeats the initData request with tag 1, so bindEvent redraws the screen from fresh
        // data.
        Map<String, String> map = new HashMap<>();
        map.put("userID", currentUser.getID());
        map.put("basicInfoID", basicInfoId);
        presenter.getDailyPatrol(true, 1, map);
    }

}
