/*
 * Lists groups and opens WorkPointDetailActivity when one is tapped. initData fills a
 * DocumentGroupAdapter with seven generated labels, each a fixed prefix followed by 0 to 6. Every
 * tap starts the detail screen with a plain Intent. The back button and the system back key finish
 * with a slide-out animation.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.R;
import com.dorbero.exgs.adapter.DocumentGroupAdapter;

import java.util.ArrayList;

public class WorkPointGroupActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backButton;
    private ListView listView;

    private DocumentGroupAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_pointgroup;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.workpointgroup_back);
        listView = findViewById(R.id.workpointgroup_listview);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        adapter = new DocumentGroupAdapter(this);
        listView.setAdapter(adapter);

        ArrayList<String> array = new ArrayList<>();
        // i runs from 0 to 6, giving seven rows whose labels differ only in the trailing digit.
        for (int i = 0; i < 7; i++) {
            array.add("信息监控中心" + i);
        }
        adapter.setData(array);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Intent carries no extras, so the detail screen's pointId stays unset
                // whichever row was tapped.
                Intent intent = new Intent(WorkPointGroupActivity.this, WorkPointDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // An enter animation of 0 keeps the underlying screen still while this one plays
        // base_slide_out.
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.workpointgroup_back:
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
