/*
 * Form screen for adding a work point. initViews looks up station, type, week and state rows, the
 * time, content and name text fields and a confirm view, and sends clicks on the rows, the confirm
 * view and the back button to onClick. initData does nothing. onClick acts only on the back
 * button, which, like the system back key, finishes with a slide-out animation. The station, type,
 * week, state and confirm ids reach the default branch.
 */
package com.dorbero.exgs.ui.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.R;

public class WorkPointAddActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backButton;
    private LinearLayout stationLayout;
    private LinearLayout typeLayout;
    private LinearLayout weekLayout;
    private LinearLayout stateLayout;
    private TextView stationView;
    private TextView typeView;
    private TextView weekView;
    private TextView confirmView;
    private EditText timeEdit;
    private EditText contentEdit;
    private EditText nameEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_point_add;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.workpointadd_back);
        stationLayout = findViewById(R.id.workpointadd_station_ll);
        typeLayout = findViewById(R.id.workpointadd_type_ll);
        weekLayout = findViewById(R.id.workpointadd_week_ll);
        stateLayout = findViewById(R.id.workpointadd_state_ll);
        stationView = findViewById(R.id.workpointadd_station);
        typeView = findViewById(R.id.workpointadd_type);
        weekView = findViewById(R.id.workpointadd_week);
        confirmView = findViewById(R.id.workpointadd_confire);
        timeEdit = findViewById(R.id.workpointadd_time);
        contentEdit = findViewById(R.id.workpointadd_content);
        nameEdit = findViewById(R.id.workpointadd_name);
        // Six views share this activity as their click listener, so onClick has to tell them apart
        // by view id.
        backButton.setOnClickListener(this);
        stationLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        finish();
        // An enter animation of 0 keeps the screen below still while this one slides out with
        // base_slide_out.
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        // Each registered view has its own id, so a switch on getId separates them; only
        // workpointadd_back has a case of its own.
        switch (v.getId()) {
            case R.id.workpointadd_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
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
