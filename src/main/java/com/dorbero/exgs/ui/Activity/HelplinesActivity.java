/*
 * Shows a list of help lines that is fetched once in initData through a HelpLineCallback request
 * built from this activity. onSuccess copies a non-null result into helpLines and then hands it to
 * the adapter. Failures show the message as a toast. Both the back button and the system back key
 * finish the screen with the same slide-out animation.
 */
package com.dorbero.exgs.ui.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.HelpLine;
import com.dorbero.exgs.R;
import com.dorbero.exgs.adapter.HelpLineAdapter;
import com.dorbero.exgs.callback.TaskCallback;
import com.dorbero.exgs.request.HelpLineCallback;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;

/**
 * @desc 便民热线界面
 */
public class HelplinesActivity extends BaseActivity implements View.OnClickListener,
        TaskCallback<ArrayList<HelpLine>> {

    private LinearLayout backButton;
    private ListView listView;
    /**
     * Owned by this activity. It is cleared and refilled on each result, so the adapter always
     * receives the same list instance.
     */
    private ArrayList<HelpLine> helpLines;
    private HelpLineAdapter adapter;
    private HelpLineCallback request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_helplines;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.helplines_back);
        listView = findViewById(R.id.helplines_listview);

        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        helpLines = new ArrayList<HelpLine>();

        adapter = new HelpLineAdapter(this);
        listView.setAdapter(adapter);

        request = new HelpLineCallback(HelplinesActivity.this,
                this, "");

        request.fetchGet("http://203.0.113.15:89/api/CMSData/GetHelplines", null);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helplines_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }

    @Override
    public void onSuccess(ArrayList<HelpLine> list) {
        // A null list leaves the current rows unchanged.
        if (list != null) {
            helpLines.clear();
            helpLines.addAll(list);
            // 通知数据更新
            adapter.setData(helpLines);
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMSG) {
        ToastUtil.showToast(HelplinesActivity.this, errorMSG);
    }

}
