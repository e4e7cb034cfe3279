/*
 * Shows one email fetched by its id and lets the user download its attachments. initData reads the
 * id from the launching intent, sends the detail request through EmailPresenter and sets up the
 * attachment list. The typed onResult then fills the header fields, the body and the attachments.
 * Tapping an attachment asks the presenter to download that file by id and name, and a loading
 * dialog follows the onStart and onFinish callbacks.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.EmailDetail;
import com.dorbero.exgs.Data.Bean.FileListBean;
import com.dorbero.exgs.R;
import com.dorbero.exgs.adapter.FileListAdapter;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.EmailPresenter;
import com.dorbero.exgs.ui.View.ListViewForScrollView;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邮件详情
 */

public class EmailDetailActivity extends BaseActivity implements View.OnClickListener, ViewCallback<EmailDetail> {

    private LinearLayout backButton;
    private TextView titleView;
    private TextView nameView;
    private TextView timeView;
    private TextView attachmentCountView;
    private TextView contentView;
    private ListViewForScrollView attachmentList;
    private String emailId;
    private EmailPresenter emailPresenter;
    private Dialog loadingDialog;
    private FileListAdapter attachmentAdapter;
    /**
     * Backing list shared by attachmentAdapter and the item-click handler, so click positions
     * index straight into it.
     */
    private List<FileListBean> attachments;

    @Override
    public void onResult(int type, EmailDetail detail) {
        titleView.setText(detail.getTitle());
        nameView.setText(detail.getSendName());
        timeView.setText(detail.getSendTime());
        contentView.setText(detail.getContent());
        List<FileListBean> files = detail.getFileList();
        if (files != null && files.size() > 0) {
            attachmentCountView.setText(detail.getFileList().size() + "个");
            attachments.clear();
            attachments.addAll(files);
            attachmentAdapter.setData(attachments);
        } else {
            attachmentCountView.setText("无");
        }
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * An error leaves every view as it is.
     */
    @Override
    public void onError(String code, String msg) {

    }

    @Override
    public void onComplete() {
        // Releases the presenter's request once it has completed.
        emailPresenter.cancel();
    }

    @Override
    public void onStart() {
        // No dialog is shown when startsActivity() returns true.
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
        return R.layout.activity_email_detail;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.emaildetail_back);
        titleView = findViewById(R.id.emailDetail_title);
        nameView = findViewById(R.id.emailDetail_name);
        timeView = findViewById(R.id.emailDetail_time);
        attachmentCountView = findViewById(R.id.emailDetail_ext);
        contentView = findViewById(R.id.emailDetail_content);
        attachmentList = findViewById(R.id.emailDetail_listview);
        backButton.setOnClickListener(this);
        attachments = new ArrayList<>();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            // Without an "id" extra, emailId stays null and is still sent as the id parameter.
            emailId = intent.getStringExtra("id");
        }
        // The dialog is created before the request so that onStart can show it.
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
        emailPresenter = new EmailPresenter(this, this);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", emailId);
        // The request is sent before the adapter below is created. onResult uses
        // attachmentAdapter, so this order depends on the result arriving after initData returns.
        emailPresenter.loadEmailDetail(params);
        attachmentAdapter = new FileListAdapter(this);
        attachmentList.setAdapter(attachmentAdapter);
        attachmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map one-to-one onto attachments, with no header offset.
                emailPresenter.downloadFile(attachments.get(position).getFileid(), attachments.get(position).getFilename());

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes with no enter animation and the slide-out exit animation, the same as the back
        // button.
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emaildetail_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
