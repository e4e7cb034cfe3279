/*
 * Shows one OA notice in full. initData reads the record id from the launching Intent and the
 * cached OAuser, then asks ArticleDetailLoader for the detail with request type 0. The loader
 * reports back through the ViewCallback methods: onStart and onFinish show and hide the loading
 * dialog, onResult fills in the title, the department-creator line, the update time, the HTML body
 * and the attachment list, and onComplete cancels the loader's requests. Tapping an attachment
 * passes its file id and name to EmailPresenter for download. fileList is created in initViews and
 * fileAdapter in initData, so both must exist before a result arrives.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.FileListBean;
import com.dorbero.exgs.Data.Bean.HtmlDetail;
import com.dorbero.exgs.Data.Bean.OAuser;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.FileListAdapter;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.ArticleDetailLoader;
import com.dorbero.exgs.request.EmailPresenter;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/*
OA系统通知详情
 */
public class NotifyDetailActivity extends BaseActivity implements View.OnClickListener, ViewCallback<HtmlDetail> {

    private TextView titleView, timeView, contributorView;
    private LinearLayout backButton;
    private WebView webView;
    private ArticleDetailLoader detailPresenter;
    private ListView fileListView;
    private FileListAdapter fileAdapter;
    private Dialog loadingDialog;
    private String recordId;
    /**
     * Holds the attachments given to fileAdapter, in the same order. Item clicks index into this
     * list by position, so it must stay aligned with the adapter's data.
     */
    private ArrayList<FileListBean> fileList;
    private OAuser currentUser;
    private EmailPresenter filePresenter;

    /**
     * Renders the notice body as inline HTML, with smaller text and a single-column layout.
     * Returning false from shouldOverrideUrlLoading makes the WebView load tapped links itself
     * rather than passing them to another app.
     */
    private void loadHtml(String html) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // loadDataWithBaseURL takes the markup as a plain string, so unlike loadData the HTML
        // needs no URL encoding.
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
    }

    @Override
    public void onResult(int type, HtmlDetail detail) {
        titleView.setText(detail.getSubjest());
        contributorView.setText(detail.getCreatedept() + "-" + detail.getCreator());
        timeView.setText(detail.getUpdatetime());
        loadHtml(detail.getContent());
        // The attachment list is replaced only when the detail carries at least one file. A null
        // or empty list leaves the earlier attachments on screen.
        ArrayList<FileListBean> files = (ArrayList<FileListBean>) detail.getFileList();
        if (files != null && files.size() > 0) {
            fileList.clear();
            fileList.addAll(files);
            fileAdapter.setData(files);
        }
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onError(String status, String msg) {

    }

    @Override
    public void onComplete() {
        // Cancels any outstanding loader requests once the load reports completion. onError above
        // is empty, so a failed load leaves the fields blank and shows no error.
        detailPresenter.cancelRequests();
    }

    @Override
    public void onStart() {
        // Shows the loading dialog unless startsActivity() returns true. The null check covers a
        // call that comes before initData has created the dialog.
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
        return R.layout.activity_notify_detail;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.notifydetail_back);
        titleView = findViewById(R.id.notifydetail_title);
        timeView = findViewById(R.id.notifydetail_time);
        contributorView = findViewById(R.id.notifydetail_contributor);
        webView = findViewById(R.id.notifydetail_WebView);
        fileListView = findViewById(R.id.notifydetail_listview);


        backButton.setOnClickListener(this);
        fileList = new ArrayList<>();

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("ID")) {
            recordId = intent.getStringExtra("ID");
        }
        currentUser = (OAuser) ACache.get(this).getAsObject("OAuser");
        fileAdapter = new FileListAdapter(this);

        filePresenter = new EmailPresenter(this, this);
        fileListView.setAdapter(fileAdapter);
        // The dialog takes this activity as its callback and is built before loadArticle starts
        // the request below.
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
        detailPresenter = new ArticleDetailLoader(this, this);
        // userId is added only when a cached OAuser exists. id is always put, so it is null when
        // the Intent carried no ID extra.
        HashMap params = new HashMap<>();
        if (currentUser != null) {
            params.put("userId", currentUser.getId());
        }
        params.put("id", recordId);
        detailPresenter.loadArticle(0, params);
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to this ListView, so the click position indexes fileList
                // directly, and the file id and name come from the same entry.
                filePresenter.downloadFile(fileList.get(position).getFileid(), fileList.get(position).getFilename());
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        // No enter animation, with a slide-out exit, the same transition the back button uses in
        // onClick.
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notifydetail_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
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
