/*
 * Shows one leave request read-only. initViews binds the layout's views to fields, and initData
 * takes the VacationBean passed in the intent and copies each of its values into a text view, so
 * initData relies on initViews having filled the fields first. The on-screen back row and the
 * system back key both close the screen with the same slide-out exit animation. The task callbacks
 * have empty bodies because the screen sends no request of its own.
 */
package com.dorbero.exgs.ui.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.VacationBean;
import com.dorbero.exgs.R;
import com.dorbero.exgs.callback.CodedTaskCallback;

public class VacationDetailActivity extends BaseActivity implements View.OnClickListener,CodedTaskCallback{
    private LinearLayout backLayout;

    private LinearLayout stationLayout;
    private TextView stationText;
    private TextView nameText;
    private TextView typeText;
    private TextView durationText;
    private LinearLayout startTimeLayout;
    private TextView startTimeText;
    private LinearLayout endTimeLayout;
    private TextView endTimeText;
    private TextView reasonText;

    /**
     * Hospital stay fields; isHospitalText shows a yes or no label instead of the raw flag.
     */
    private TextView isHospitalText;
    private TextView hospitalDateText;
    private TextView extraText;

    /**
     * Four approval stages, each a name view paired with a time view, filled from a bean getter
     * and its matching Time getter.
     */
    private TextView departmentText;
    private TextView departmentTimeText;
    private TextView hrText;
    private TextView hrTimeText;
    private TextView supervisorText;
    private TextView supervisorTimeText;
    private TextView chiefText;
    private TextView chiefTimeText;

    /**
     * This and the next two callbacks have empty bodies, so any result delivered to them is
     * dropped.
     */
    @Override
    public void onCodedResult(int requestCode, Object data) {

    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onFailure(String status, String reason) {

    }

    @Override
    protected int getLayoutId() {
        // Every id looked up in initViews must exist in this layout.
        return R.layout.activity_vacation_detail;
    }

    @Override
    protected void initViews() {
        // Each id must exist in activity_vacation_detail. If one is missing, findViewById returns
        // null, and the field stays null.
        backLayout= findViewById(R.id.vacationdetail_back);
        stationLayout= findViewById(R.id.vacationdetail_station_ll);
        stationText= findViewById(R.id.vacationdetail_station);
        nameText= findViewById(R.id.vacationdetail_name);
        typeText= findViewById(R.id.vacationdetail_type);
        durationText= findViewById(R.id.vacationdetail_duration);
        startTimeLayout= findViewById(R.id.vacationdetail_starttime_ll);
        startTimeText= findViewById(R.id.vacationdetail_starttime);
        endTimeLayout= findViewById(R.id.vacationdetail_endtime_ll);
        endTimeText= findViewById(R.id.vacationdetail_endtime);
        reasonText= findViewById(R.id.vacationdetail_reason);
        isHospitalText= findViewById(R.id.vacationdetail_isHospital);
        hospitalDateText= findViewById(R.id.vacationdetail_HospitalDate);
        extraText= findViewById(R.id.vacationdetail_extra);
        departmentText= findViewById(R.id.vacationdetail_bumen);
        departmentTimeText= findViewById(R.id.vacationdetail_bumen_time);
        hrText= findViewById(R.id.vacationdetail_renshi);
        hrTimeText= findViewById(R.id.vacationdetail_renshi_time);
        supervisorText= findViewById(R.id.vacationdetail_fenguan);
        supervisorTimeText= findViewById(R.id.vacationdetail_fenguan_time);
        chiefText= findViewById(R.id.vacationdetail_zhuguan);
        chiefTimeText= findViewById(R.id.vacationdetail_zhuguan_time);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // the request the list hands on, with its approval stages
        VacationBean bean = (VacationBean) getIntent().getSerializableExtra("VacationBean");
        // The extra must be present under the key "VacationBean", the same key
        // VacationListActivity uses; if it is absent, bean is null and this first getter call
        // throws.
        stationText.setText(bean.getDepartment());
        nameText.setText(bean.getApplicant());
        typeText.setText(bean.getType());
        durationText.setText(bean.getDays());
        startTimeText.setText(bean.getStartDate());
        endTimeText.setText(bean.getEndDate());
        reasonText.setText(bean.getReason());
        // Only the exact string "1" shows 是 (yes); "0", any other value and null all show 否 (no),
        // since "1".equals(null) is false.
        isHospitalText.setText("1".equals(bean.getInHospital()) ? "是" : "否");
        hospitalDateText.setText(bean.getInHospitalDate());
        extraText.setText(bean.getHospitalCertificate());
        departmentText.setText(bean.getBumen());
        departmentTimeText.setText(bean.getBumenTime());
        hrText.setText(bean.getRenshi());
        hrTimeText.setText(bean.getRenshiTime());
        supervisorText.setText(bean.getFenguan());
        supervisorTimeText.setText(bean.getFenguanTime());
        chiefText.setText(bean.getZhuguan());
        chiefTimeText.setText(bean.getZhuguanTime());
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must follow finish so it replaces the exit animation; 0 gives
        // the screen underneath no enter animation while this one slides out with base_slide_out.
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Closes the same way as onBackPressed, so the back row and the back key look alike.
            case R.id.vacationdetail_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the base class's creation.
        super.onCreate(savedInstanceState);


    }
}
