/*
 * Shows a pageable list of the user's OA emails and opens a detail screen for the one tapped.
 * initData reads the cached UserInfo and OAuser. If an OA id is cached it loads the first page at
 * once; otherwise it logs in through OaService, and that result (type 201702) is cached and then
 * starts the same first load. Pages of ten are requested through EmailPresenter, and the mode sent
 * with each request comes back as the onResult type, which decides whether the page replaces or
 * extends emailList. The loading dialog is shown and hidden through the onStart and onFinish
 * callbacks.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.EmailList;
import com.dorbero.exgs.Data.Bean.OAuser;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.EmailListAdapter;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.EmailPresenter;
import com.dorbero.exgs.request.OaService;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邮件列表
 */

public class EmailActivity extends BaseActivity implements View.OnClickListener, ViewCallback {

    private LinearLayout backButton;
    private PullToRefreshListView listView;
    private ACache cache;
    private UserInfo userInfo;
    private OAuser oaUser;
    private EmailPresenter emailPresenter;
    /**
     * The only backing list for the adapter; it is changed in place and handed to the adapter
     * again after every page.
     */
    private ArrayList<EmailList> emailList;
    private Dialog loadingDialog;
    private EmailListAdapter emailAdapter;
    /**
     * Used only for the OA login request, which is made when no OAuser is cached.
     */
    private OaService loginPresenter;

    /**
     * startRow is the zero-based row offset and rowNum is fixed at 10. According to onResult, mode
     * returns as the result type: -1 for the first load, 0 for pull-down and 1 for pull-up.
     */
    private void loadEmails(String startRow, int mode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", oaUser.getId());
        params.put("startRow", startRow);
        params.put("rowNum", "10");
        emailPresenter.loadEmailList(mode, params);
    }

    private void initListeners() {
        // BOTH enables pull-down refresh from the top and pull-up paging from the bottom.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadEmails("0", 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is the number of emails already held, so with 10 loaded the next
                // request starts at row 10.
                loadEmails(emailList.size() + "", 1);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EmailActivity.this, EmailDetailActivity.class);
                // The clicked position is one ahead of the email index, so position 1 opens
                // emailList.get(0).
                intent.putExtra("id", emailList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResult(int type, Object data) {
        // 201702 marks the OA login result; caching the OAuser lets later visits skip the login
        // and load directly.
        if (type == 201702) {
            oaUser = (OAuser) data;
            cache.put("OAuser", oaUser);
            loadEmails("0", -1);
        } else {
            // mode 1 appends the next page, any other mode replaces the list
            if (type != 1) {
                emailList.clear();
            }
            // The unchecked cast assumes every non-login result is an ArrayList of EmailList.
            emailList.addAll((ArrayList<EmailList>) data);
            emailAdapter.setData(emailList);
        }
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onError(String code, String msg) {
        // Stops the refresh indicator so the list can be pulled again after a failed request.
        listView.onRefreshComplete();
    }

    @Override
    public void onComplete() {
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
        return R.layout.activity_email;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.email_back);
        listView = findViewById(R.id.email_listview);
        backButton.setOnClickListener(this);
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
        emailPresenter = new EmailPresenter(this, this);
        loginPresenter = new OaService(this, this);
        emailList = new ArrayList<>();
        emailAdapter = new EmailListAdapter(this);
        listView.setAdapter(emailAdapter);
    }

    @Override
    protected void initData() {
        cache = ACache.get(this);
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        // Without a cached user id the session counts as expired: a toast is shown, the login
        // screen opens and this activity ends before any request.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        oaUser = (OAuser) cache.getAsObject("OAuser");
        if (oaUser != null && !TextUtils.isEmpty(oaUser.getId())) {
            // Mode -1 is neither 1 nor a pull gesture, so onResult replaces the list with this
            // first page.
            loadEmails("0", -1);
        } else {
            // With no cached OA identity, it logs in with the OA credentials stored in UserInfo;
            // the first page loads from onResult once the login returns.
            HashMap<String, String> params = new HashMap<>();
            params.put("username", userInfo.getOAUserName());
            params.put("password", userInfo.getOAPassword());
            loginPresenter.login(params);
        }
        // Listeners are attached after the first request is sent. They read emailList, which
        // initViews creates.
        initListeners();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_back:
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
