/*
 * Builds and submits a leave request with an optional hospital date and attachment. initData
 * checks the cached UserInfo, sending the user to LoginActivity if it is missing, then loads
 * vacation types directly or first logs in through OaService when no session id or OA user is
 * cached. Results arrive through the ViewCallback methods: type 201702 re-reads the session and
 * loads types, and type 1 builds the type picker. One shared date-time picker fills the start, end
 * or hospital date according to pickerType, the attachment comes back in onActivityResult, and
 * confirm validates the form before sending the fields and file through VacationApi.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.OAuser;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.Utils.FileUtils;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.OaService;
import com.dorbero.exgs.request.VacationApi;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;

public class VacationAddActivity extends BaseActivity implements View.OnClickListener, ViewCallback
{
    private LinearLayout backLayout, startLayout, endLayout, hospitalLayout, extraLayout;
    private TextView stationText, nameText, typeText, hospitalDateText, extraText;
    private EditText reasonEdit, jobEdit;
    private EditText emergentEdit;
    private TextView confirmButton, startText, endText;
    private RadioGroup hospitalRadio;
    private CheckBox emergentBox;
    private CheckBox smsBox;
    private View extraLine;

    private ACache cache;

    private DateTimePicker timePicker;
    private OptionPicker typePicker;
    /**
     * Chooses which row the shared time picker writes into: 0 is start, 1 is end and 2 is the
     * hospital date. onClick sets it just before showing the picker.
     */
    private int pickerType = 0;
    /**
     * Holds 0 or 1, mirrored from the hospital radio group (and, for urgent, from the checkbox),
     * and is sent as the string "0" or "1" on submit.
     */
    private int inHospital = 0;
    private int urgent = 0;

    private OaService oaLoginTask;
    private VacationApi vacationTask;
    private Dialog loadingDialog;

    private String sessionId;
    private OAuser oaUser;
    private UserInfo user;
    // 附件路径
    private String filePath;
    /**
     * Stays null when nothing was attached, in which case createVacation receives null.
     */
    private File file = null;

    /**
     * Replaces any earlier picker with one built from the freshly loaded list; the chosen option's
     * text goes into typeText, which validateForm requires and which is sent as "Type".
     */
    private void showTypePicker(ArrayList<String> types)
    {
        typePicker = new OptionPicker(this, types);
        typePicker.setOffset(1);
        typePicker.setSelectedIndex(1);
        typePicker.setTextSize(15);
        typePicker.setTopLineColor(this.getResources().getColor(R.color.litter_green));
        typePicker.setTextColor(this.getResources().getColor(R.color.main_textblack));
        typePicker.setCancelText("取消");
        typePicker.setCancelTextColor(this.getResources().getColor(R.color.gre_deep));
        typePicker.setSubmitText("确定");
        typePicker.setSubmitTextColor(this.getResources().getColor(R.color.main_green));
        typePicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener()
        {
            @Override
            public void onOptionPicked(int position, String option)
            {
                typeText.setText(option);
            }
        });
    }

    /**
     * The 1 tags this request, and onResult's type 1 branch receives the list of type names it
     * returns.
     */
    private void loadVacationTypes()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("SessionID", sessionId);
        vacationTask.getVacationType(true, 1, map);
    }

    @SuppressWarnings("deprecation")
    private void initTimePicker()
    {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so March arrives as 2 and becomes 3.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String monthStr = "" + month;
        String dayStr = "" + day;
        String hourStr = "" + hour;
        String minuteStr = "" + minute;

        String dateTime = year + "-" + ((month < 10) ? "0" + month : monthStr) + "-"
                + ((day < 10) ? ("0" + day) : dayStr) + " " + ((hour < 10) ? ("0" + hour) : hourStr) + ":"
                + ((minute < 10) ? ("0" + minute) : minuteStr);

        timePicker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        timePicker.setRange(1900, 2100);
        timePicker.setCancelText("取消");
        timePicker.setSubmitText("确定");
        timePicker.setTopLineColor(this.getResources().getColor(R.color.litter_green));
        timePicker.setTextColor(this.getResources().getColor(R.color.main_textblack));
        timePicker.setCancelTextColor(this.getResources().getColor(R.color.gre_deep));
        timePicker.setSubmitTextColor(this.getResources().getColor(R.color.main_green));
        // The picker opens with the current date and time preselected.
        timePicker.setSelectedItem(year, month, day, hour, minute);
        timePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener()
        {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute)
            {
                // Joins the picker's strings into "year-month-day hour:minute"; this exact text is
                // what gets sent as StartDate, EndDate or InHospitalDate.
                String dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;

                // A pickerType outside 0..2 matches no case, so the picked value is dropped.
                switch (pickerType)
                {
                    case 0:
                        startText.setText(dateTime);
                        break;

                    case 1:
                        endText.setText(dateTime);
                        break;

                    case 2:
                        hospitalDateText.setText(dateTime);
                        break;

                }
            }
        });
    }

    private boolean validateForm()
    {
        // Only the first failing check is toasted and the method returns false; it returns true
        // only when every check passes. The hospital date is required only while the yes radio is
        // checked, and the urgent text only while urgent is 1.
        boolean isValid = false;

        if (TextUtils.isEmpty(jobEdit.getText().toString()))
        {
            ToastUtil.showToast(VacationAddActivity.this, "请填写职务！");
        } else if (TextUtils.isEmpty(typeText.getText().toString()))
        {
            ToastUtil.showToast(VacationAddActivity.this, "请选择休假类型！");
        } else if (TextUtils.isEmpty(startText.getText().toString()))
        {
            ToastUtil.showToast(VacationAddActivity.this, "请选择申请开始时间！");
        } else if (TextUtils.isEmpty(endText.getText().toString()))
        {
            ToastUtil.showToast(VacationAddActivity.this, "请选择申请结束时间！");
        } else if (TextUtils.isEmpty(reasonEdit.getText().toString()))
        {
            ToastUtil.showToast(VacationAddActivity.this, "请填写请假事由！");
        } else if (hospitalRadio.getCheckedRadioButtonId() == R.id.vacationadd_rb_y
                && TextUtils.isEmpty(hospitalDateText.getText().toString()))
        {
            ToastUtil.showToast(VacationAddActivity.this, "请选择住院日期！");
        } else if (urgent == 1 && TextUtils.isEmpty(emergentEdit.getText().toString()))
        {
            ToastUtil.showToast(VacationAddActivity.this, "请输入急办内容！");
        } else
        {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void onResult(int type, Object data)
    {
        // Type 201702 uses no data here: the session id is re-read from the cache and the type
        // list is requested again.
        if (type == 201702)
        {
            sessionId = cache.getAsString("JSESSIONID");
            loadVacationTypes();
        } else if (type == 1)
        {
            // A null list leaves any existing picker unchanged, so the type row keeps whatever
            // picker it had, or none.
            ArrayList<String> types = (ArrayList<String>) data;
            // 加载休假类型成功，初始化选择器
            if (types != null)
            {
                showTypePicker(types);
            }
        }
    }

    @Override
    public void onMessage(String msg)
    {
        ToastUtil.showToast(VacationAddActivity.this, msg);
    }

    @Override
    public void onError(String errno, String errmsg)
    {
        // Every error, whatever errno says, offers the same dialog; confirming repeats the login
        // that initData starts, using the OA credentials stored in the cached user.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("用户信息已过期，是否重新载入？").setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Map<String, String> map = new HashMap<String, String>();
                // user is non-null here, because the request objects that report errors are
                // created only after initData's null check passes.
                map.put("username", user.getOAUserName());
                map.put("password", user.getOAPassword());
                oaLoginTask.login(map);

                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onComplete()
    {
        // Both request objects are cancelled together, whichever one is running.
        oaLoginTask.cancelRequest();
        vacationTask.cancel();
    }

    @Override
    public void onStart()
    {
        if (startsActivity()) return;
        // The dialog is created at the start of initData, so this guard only matters for calls
        // made before then.
        if (loadingDialog != null)
        {
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_vacation_add;
    }

    @Override
    protected void initViews()
    {
        backLayout = findViewById(R.id.vacationadd_back);
        stationText = findViewById(R.id.vacationadd_station);
        nameText = findViewById(R.id.vacationadd_name);
        typeText = findViewById(R.id.vacationadd_type);
        startLayout = findViewById(R.id.vacationadd_starttime_shenqing_ll);
        endLayout = findViewById(R.id.vacationadd_endtime_shenqing_ll);
        hospitalLayout = findViewById(R.id.vacationadd_zhuyuan_ll);
        startText = findViewById(R.id.vacationadd_starttime_shenqing);
        endText = findViewById(R.id.vacationadd_endtime_shenqing);
        reasonEdit = findViewById(R.id.vacationadd_reason);
        hospitalDateText = findViewById(R.id.vacationadd_HospitalDate);
        extraLayout = findViewById(R.id.vacationadd_extra_ll);
        extraText = findViewById(R.id.vacationadd_extra);
        confirmButton = findViewById(R.id.vacationadd_confire);
        hospitalRadio = findViewById(R.id.vacationadd_rb);
        jobEdit = findViewById(R.id.vacationadd_job);
        smsBox = findViewById(R.id.vacationadd_sms);
        emergentBox = findViewById(R.id.vacationadd_emergent);
        emergentEdit = findViewById(R.id.vacationadd_emergent_text);
        extraLine = findViewById(R.id.vacationadd_extra_line);

        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
        extraLayout.setOnClickListener(this);
        typeText.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        // The dialog is created first so it exists before any request below triggers onStart; this
        // activity is also the dialog's callback.
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);

        initTimePicker();

        emergentBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The urgent text field is shown only while the box is checked, and urgent follows
                // the box so that validateForm and the submit map see the same state.
                if (isChecked)
                {
                    emergentEdit.setVisibility(View.VISIBLE);
                    urgent = 1;
                } else
                {
                    emergentEdit.setVisibility(View.GONE);
                    urgent = 0;
                }
            }
        });

        hospitalRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                LogUtils.d(checkedId);
                // Yes reveals the hospital date and attachment rows. Switching back hides them and
                // resets inHospital, but any chosen date and file are kept and are still sent.
                if (checkedId == R.id.vacationadd_rb_y)
                {
                    hospitalLayout.setVisibility(View.VISIBLE);
                    extraLayout.setVisibility(View.VISIBLE);
                    extraLine.setVisibility(View.VISIBLE);
                    inHospital = 1;
                } else
                {
                    hospitalLayout.setVisibility(View.GONE);
                    extraLayout.setVisibility(View.GONE);
                    extraLine.setVisibility(View.GONE);
                    inHospital = 0;
                }
            }
        });

        cache = ACache.get(this);
        user = (UserInfo) cache.getAsObject("UserInfo");
        // A missing user or empty ID returns before the request objects are created, so they stay
        // null on this path.
        if (user == null || TextUtils.isEmpty(user.getID()))
        {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            startActivity(new Intent(VacationAddActivity.this, LoginActivity.class));
            finish();
            return;
        }
        oaLoginTask = new OaService(this, this);
        vacationTask = new VacationApi(this, this);
        sessionId = cache.getAsString("JSESSIONID");
        oaUser = (OAuser) cache.getAsObject("OAuser");

        // Either a missing session id or a missing OA user forces a fresh login; otherwise the
        // types load with the cached session.
        if (TextUtils.isEmpty(sessionId) || oaUser == null)
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("username", user.getOAUserName());
            map.put("password", user.getOAPassword());
            oaLoginTask.login(map);
        } else
        {
            loadVacationTypes();
        }

        // Department and duty come only from a cached OA user, so after a fresh login these views
        // stay empty because onResult does not fill them. The job field stays editable either way.
        if (oaUser != null)
        {
            stationText.setText(oaUser.getDeptName());
        }
        nameText.setText(user.getName());
        if (oaUser != null)
        {
            jobEdit.setText(oaUser.getDutyName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any request code is accepted, though only 100 is ever started here.
        if (resultCode == RESULT_OK)
        {
            // A content URI is handed to FileUtils.copyToCache, and the returned File supplies
            // both the path and the upload.
            if ("content".equals(data.getData().getScheme()))
            {
                file = FileUtils.copyToCache(this, data.getData());
                filePath = file.getPath();
            } else
            {
                filePath = Uri.decode(data.getDataString());
                filePath = filePath.substring(7, filePath.length());
                file = new File(filePath);
            }
            extraText.setText(file.getName());
            LogUtils.d(filePath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.vacationadd_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;

            case R.id.vacationadd_type:
                // The picker exists only after a type list has loaded in onResult.
                if (typePicker != null)
                {
                    typePicker.show();
                } else
                {
                    onMessage("未获取到类型列表，请返回重试！");
                }
                break;

            case R.id.vacationadd_starttime_shenqing_ll:
                pickerType = 0;
                timePicker.show();
                break;

            case R.id.vacationadd_endtime_shenqing_ll:
                pickerType = 1;
                timePicker.show();
                break;

            case R.id.vacationadd_zhuyuan_ll:
                pickerType = 2;
                timePicker.show();
                break;

            case R.id.vacationadd_extra_ll:
                Intent i = new Intent();
                // Any MIME type is allowed, and CATEGORY_OPENABLE limits the choices to URIs that
                // can be opened as a stream; the result returns to onActivityResult with code 100.
                i.setAction(Intent.ACTION_GET_CONTENT);
                i.setType("*/*");
                i.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(i, 100);
                break;

            case R.id.vacationadd_confire:
                if (validateForm())
                {
                    // Every field is sent even when hidden: InHospitalDate and UrgentText go out
                    // with whatever text they hold while their flags are 0. The 2 tags the
                    // request, and file may be null.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("SessionID", sessionId);
                    map.put("Type", typeText.getText().toString());
                    map.put("StartDate", startText.getText().toString());
                    map.put("EndDate", endText.getText().toString());
                    map.put("Reason", reasonEdit.getText().toString());
                    map.put("InHospital", inHospital + "");
                    map.put("InHospitalDate", hospitalDateText.getText().toString());
                    map.put("SMS", smsBox.isChecked() ? "1" : "0");
                    map.put("Urgent", urgent + "");
                    map.put("UrgentText", emergentEdit.getText().toString());
                    vacationTask.createVacation(true, 2, map, file);
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
