/*
 * Lets the signed-in user create a patrol record by picking a start time, a weather entry and
 * co-patrollers, entering a range and a plate number, and submitting. initData checks the cached
 * login, then fills candidateUsers from either the cached user list or a tag 2 request. It also
 * builds the time picker and requests the weather list with tag 0; both responses arrive in
 * onResult. A successful tag 1 submit opens PatrolDetailActivity with the new record ID, starts a
 * repeating alarm for UpdateLocationService and closes this screen. onResult and the click
 * handlers share the weather list, the selected users and the candidate users.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.Patrolweather;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.PatrolApi;
import com.dorbero.exgs.receiver.UpdateLocationService;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for creating a patrol record. Each request carries a tag that onResult switches on: 0
 * for the weather list, 1 for the add result, 2 for the internal user list.
 */
public class PatrolAddActivity extends BaseActivity implements View.OnClickListener, ViewCallback {
    private LinearLayout backLayout;
    private TextView startTimeView;
    private TextView weatherView;
    private TextView personView;
    private TextView selectView;
    private TextView confirmView;
    private EditText carEdit;
    private EditText rangeEdit;

    /**
     * Request helper. This activity is passed as its ViewCallback, so results come back through
     * onResult, onStart and onFinish, carrying the tag given on each call.
     */
    private PatrolApi presenter;
    /**
     * Disk cache that holds the logged-in UserInfo under "UserInfo" and the full user list under
     * "UserInfoList".
     */
    private ACache cache;
    private OptionPicker weatherPicker;
    private DateTimePicker timePicker;
    private Dialog progressDialog;
    private LinearLayout startTimeLayout;
    private LinearLayout weatherLayout;

    /**
     * ID of the weather entry shown in weatherView. It stays null until a weather list arrives and
     * is sent as WeatherID on submit.
     */
    private String weatherId;
    private UserInfo currentUser;
    private ArrayList<UserInfo> userInfoList;
    /**
     * Kept in the same order as the picker's name list, so a picked index maps straight to an
     * entry here.
     */
    private ArrayList<Patrolweather> weatherList;
    /**
     * Users checked in the selection dialog; their IDs become the Person field on submit.
     */
    private ArrayList<UserInfo> selectedUsers;
    /**
     * Null until filterUsers runs with a non-null list; while it is null, the select button does
     * nothing.
     */
    private ArrayList<UserInfo> candidateUsers;

    // 仅保留与当前用户同一机构的其他人员
    private void filterUsers(ArrayList<UserInfo> users) {
        // Each call builds a new list, so earlier candidates are dropped, while a null input
        // leaves the previous list in place. A user is kept only when the current user's
        // organization name is non-empty, equals theirs, and the user names differ. For example,
        // with a current user in "X" named "u1", a user in "X" named "u2" is kept, but "u1" itself
        // or anyone in "Y" is not.
        if (users != null) {
            candidateUsers = new ArrayList<>();
            for (UserInfo userInfo : users) {
                if (!TextUtils.isEmpty(currentUser.getOrganizationName())) {
                    if (currentUser.getOrganizationName().equals(userInfo.getOrganizationName())) {
                        if (!userInfo.getUserName().equals(currentUser.getUserName())) {
                            candidateUsers.add(userInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the picker but does not show it. onClick shows it when the weather row is tapped, and
     * that tap is a no-op until the tag 0 response has created the picker.
     */
    private void showWeatherPicker(ArrayList<String> data) {
        weatherPicker = new OptionPicker(this, data);
        weatherPicker.setOffset(1);
        weatherPicker.setSelectedIndex(1);
        weatherPicker.setTextSize(15);
        weatherPicker.setTopLineColor(getResources().getColor(R.color.litter_green));
        weatherPicker.setTextColor(getResources().getColor(R.color.main_textblack));
        weatherPicker.setCancelText("取消");
        weatherPicker.setCancelTextColor(getResources().getColor(R.color.gre_deep));
        weatherPicker.setSubmitText("确定");
        weatherPicker.setSubmitTextColor(getResources().getColor(R.color.main_green));
        weatherPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(final int option, final String optionName) {
                weatherView.setText(optionName);
                // The option index is applied to weatherList directly, which is correct because
                // the names were built from weatherList in the same order.
                weatherId = weatherList.get(option).getID();
            }
        });
    }

    /**
     * Shows the current time as the default start time and prepares a picker preset to the same
     * moment; the picker appears only when the start-time row is tapped.
     */
    private void initStartTimePicker() {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get the month shown to the user.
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

        // Pads single-digit fields with a leading zero to form "yyyy-MM-dd HH:mm": a month of 3
        // becomes "03" and a minute of 5 becomes "05", while 12 stays "12". This text is later
        // sent unchanged as StartTime.
        String time = year + "-" + (month < 10 ? "0" + month : monthStr) + "-" + (day < 10 ? "0" + day : dayStr) + " " + (hour < 10 ? "0" + hour : hourStr) + ":" + (minute < 10 ? "0" + minute : minuteStr);

        startTimeView.setText(time);
        timePicker = new DateTimePicker(this, 3);
        timePicker.setRange(1900, 2100);
        timePicker.setCancelText("取消");
        timePicker.setSubmitText("确定");
        timePicker.setTopLineColor(getResources().getColor(R.color.litter_green));
        timePicker.setTextColor(getResources().getColor(R.color.main_textblack));
        timePicker.setCancelTextColor(getResources().getColor(R.color.gre_deep));
        timePicker.setSubmitTextColor(getResources().getColor(R.color.main_green));
        timePicker.setSelectedItem(year, month, day, hour, minute);
        timePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The picker's strings are joined as given with the same separators, and the
                // result replaces the default start time.
                String time = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                startTimeView.setText(time);
            }
        });
    }

    @Override
    public void onResult(int tag, Object data) {
        // Tag 0 is the weather list response. The list is refilled in place, so the picker
        // listener keeps indexing the current data.
        if (tag == 0) {
            weatherList.clear();
            weatherList.addAll((ArrayList<Patrolweather>) data);
            ArrayList<String> weatherNames = new ArrayList<>();
            for (Patrolweather weather : weatherList) {
                weatherNames.add(weather.getName());
            }

            showWeatherPicker(weatherNames);

            // Preselects the first entry so a weather ID is set even if the user never opens the
            // picker; an empty list leaves weatherId unchanged.
            if (weatherNames.size() > 0) {
                weatherView.setText(weatherNames.get(0));
                weatherId = weatherList.get(0).getID();
            }
        } else if (tag == 1) {
            // Tag 1 returns the new record's ID, which is passed to the detail screen as its "id"
            // extra and to the location service.
            LogUtils.d((String)data);
            onMessage("添加成功！");
            startActivity(new Intent(this,PatrolDetailActivity.class).putExtra("id",(String)data));
            // The alarm stays with AlarmManager and keeps firing after this screen finishes.
            startLocationService((String)data);
            finish();
        }else if (tag == 2) {
            // Tag 2 returns the user list, which is cached so later openings of this screen skip
            // the request, then filtered into candidateUsers.
            if (data != null) {
                userInfoList = (ArrayList<UserInfo>) data;
                if(userInfoList!=null) {
                    cache.put("UserInfoList", userInfoList);
                    filterUsers(userInfoList);
                }
            }
        }
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(this,msg);
    }

    @Override
    public void onError(String title, String msg) {

    }

    @Override
    public void onComplete() {
        presenter.cancel();
    }

    /**
     * Schedules UpdateLocationService through AlarmManager with the current user ID and the record
     * ID as extras; PatrolDetailActivity.stopLocationService cancels it.
     */
    public void startLocationService(String basicInfoId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent updateServiceIntent = new Intent(this, UpdateLocationService.class);
        updateServiceIntent.putExtra("userid", currentUser.getID());
        updateServiceIntent.putExtra("id", basicInfoId);

        // Using request code 0 with the same component makes this the PendingIntent that
        // stopLocationService later matches, because PendingIntent matching ignores extras.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one, so a newer record ID
        // overwrites the old one.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, updateServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 每10秒触发一次位置上传服务
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 10000, pendingIntent);
    }

    @Override
    public void onStart() {
        // No loading dialog is shown when startsActivity() returns true.
        if (startsActivity()) return;
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_add;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.patroladd_back);
        startTimeLayout = findViewById(R.id.patroladd_startTimell);
        weatherLayout = findViewById(R.id.patroladd_weatherll);
        startTimeView = findViewById(R.id.patroladd_startTime);
        weatherView = findViewById(R.id.patroladd_weather);
        personView = findViewById(R.id.patroladd_person);
        selectView = findViewById(R.id.patroladd_select);
        confirmView = findViewById(R.id.patroladd_confirm);
        carEdit = findViewById(R.id.patroladd_car);
        rangeEdit = findViewById(R.id.patroladd_range);

        backLayout.setOnClickListener(this);
        weatherLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        selectView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The lists are created before any request is sent, so onResult can clear and fill them.
        weatherList = new ArrayList<>();
        selectedUsers = new ArrayList<>();
        presenter = new PatrolApi(this, this);
        progressDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
        cache = ACache.get(this);
        currentUser = (UserInfo) cache.getAsObject("UserInfo");
        // The login check runs before anything reads currentUser, since filterUsers and the
        // request maps dereference it. On failure the method returns before the pickers and
        // requests are set up.
        if (currentUser == null || TextUtils.isEmpty(currentUser.getID())) {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        userInfoList = (ArrayList<UserInfo>)cache.getAsObject("UserInfoList");
        // A non-empty cached list avoids a network call; otherwise tag 2 fetches the list and
        // onResult caches it.
        if(userInfoList!=null && userInfoList.size()>0){
            filterUsers(userInfoList);
        }else {
            Map<String, String> map = new HashMap<>();
            map.put("userID", currentUser.getID());
            presenter.getAllInternalUsers(true, 2, map);
        }
        // Runs only after the login check passes, so timePicker exists whenever this screen stays
        // open and the start-time row can be tapped.
        initStartTimePicker();
        presenter.getWeather(true, 0, null);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Must follow finish() so the slide-out animation applies to this closing transition.
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.patroladd_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.patroladd_startTimell:
                timePicker.show();
                break;
            case R.id.patroladd_weatherll:
                if (weatherPicker != null) {
                    weatherPicker.show();
                }
                break;
            case R.id.patroladd_select:
                // The user list exists only after the tag 2 response or from the cache.
                if (candidateUsers == null) {
                    break;
                }
                // Each opening starts a fresh choice: earlier selections and the shown names are
                // cleared, and the dialog opens with nothing checked.
                selectedUsers.clear();
                personView.setText("");
                AlertDialog.Builder dialog = new AlertDialog.Builder(PatrolAddActivity.this);
                dialog.setTitle("选择人员");
                // Dialog rows follow candidateUsers order, so the which index addresses
                // candidateUsers directly.
                String[] names = new String[candidateUsers.size()];
                for (int i = 0; i < candidateUsers.size(); i++) {
                    names[i] = candidateUsers.get(i).getName();
                }
                dialog.setMultiChoiceItems(names, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        if (isChecked) {
                            // The contains checks keep selectedUsers free of duplicates; matching
                            // relies on UserInfo.equals.
                            if (!selectedUsers.contains(candidateUsers.get(which))) {
                                selectedUsers.add(candidateUsers.get(which));
                            }

                        } else {
                            if (selectedUsers.contains(candidateUsers.get(which))) {
                                selectedUsers.remove(candidateUsers.get(which));
                            }
                        }
                    }
                });

                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.d(selectedUsers);
                        StringBuffer nameList = new StringBuffer();
                        for (UserInfo user : selectedUsers) {
                            // Names are listed one per line, each followed by "\n".
                            nameList.append(user.getName().toString() + "\n");
                        }
                        personView.setText(nameList);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.patroladd_confirm:
                // At least one co-patroller must be chosen; the weather and text fields are not
                // checked here.
                if (selectedUsers.size() == 0) {
                    onMessage("请选择巡查人员！");
                } else {

                    StringBuffer idList = new StringBuffer();
                    for (UserInfo user : selectedUsers) {
                        // IDs are joined with a trailing comma; for example, two users with IDs a
                        // and b give "a,b,".
                        idList.append(user.getID() + ",");
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("userID", currentUser.getID());
                    map.put("StartTime", startTimeView.getText().toString());
                    map.put("Person", idList.toString());
                    map.put("WeatherID", weatherId);
                    map.put("Range", rangeEdit.getText().toString());
                    map.put("PlateNum", carEdit.getText().toString());
                    // Tag 1 routes the response to the success branch of onResult.
                    presenter.addBasicInfo(true, 1, map);
                }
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
