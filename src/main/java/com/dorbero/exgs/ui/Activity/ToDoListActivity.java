package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.OAuser;
import com.dorbero.exgs.Data.Bean.OfficeListBean;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.OfficeListAdapter;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.OaService;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 待办列表
 */
public class ToDoListActivity extends BaseActivity implements View.OnClickListener, ViewCallback {

    private LinearLayout backLayout;
    private PullToRefreshListView listView;
    private OfficeListAdapter adapter;
    private Dialog loadingDialog;

    private OaService presenter;

    /**
     * Every row loaded so far, in server order. Its size is the startRow of the next page, and
     * item clicks index into it.
     */
    private ArrayList<OfficeListBean> officeList;
    private UserInfo userInfo;
    private ACache cache;
    /**
     * OA account used for list requests. It comes from the cache or from the login reply, and
     * onResult writes it back to the cache.
     */
    private OAuser oaUser;

    /**
     * Asks the presenter for one page of up to ten rows starting at startRow. type comes back
     * unchanged in onResult, where 0 replaces the list and other values append, so pull-down
     * passes 0 and pull-up passes 1. oaUser must be set before calling.
     */
    private void requestList(int type, String startRow, boolean isShowDialog) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", oaUser.getId());
        params.put("deptId", oaUser.getDeptId());
        params.put("startRow", startRow);
        params.put("rowNum", "10");
        presenter.loadTodoList(type, params);
        if (isShowDialog) {
            loadingDialog.show();
        }
    }

    private void initListView() {
        adapter = new OfficeListAdapter(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestList(0, "0", false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page starts after the rows already held: with 20 rows loaded, startRow
                // is "20".
                requestList(1, "" + officeList.size(), false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of officeList: position p reads entry p - 1, so
                // position 1 opens the first task. URL1 carries the login form with the user's OA
                // credentials, auto-login flags and the task's page, id, flowid and taskid. URL2
                // opens the same task directly. Every value goes through Uri.encode so reserved
                // characters survive in the query.
                startActivity(new Intent(ToDoListActivity.this, TodoDetailsActivity.class)
                        .putExtra("URL1", "http://intranet.example/oa/login/loginform_mobile.jsp?"
                                + "username=" + Uri.encode(userInfo.getOAUserName()) + "&password=" + Uri.encode(userInfo.getOAPassword())
                                + "&autoLogin=1&login=true"
                                + "&jsppage=" + Uri.encode(officeList.get(position - 1).getTarget())
                                + "&id=" + Uri.encode(officeList.get(position - 1).getId())
                                + "&flowid=" + Uri.encode(officeList.get(position - 1).getFlowid())
                                + "&taskid=" + Uri.encode(officeList.get(position - 1).getTaskid())
                                + "&winName=index")
                        .putExtra("URL2", "http://intranet.example/oa/modules/mobile/swMobile.action?"
                                + "command=open" +
                                "&id=" + Uri.encode(officeList.get(position - 1).getId())
                                + "&flowid=" + Uri.encode(officeList.get(position - 1).getFlowid())
                                + "&taskid=" + Uri.encode(officeList.get(position - 1).getTaskid())
                                + "&winName=index"));
            }
        });
    }

    @Override
    public void onResult(int type, Object result) {
        // Type 201702 carries an OAuser from presenter.login. It is cached so that later visits
        // skip the login, and then the first page loads with the dialog shown.
        if (type == 201702) {
            oaUser = (OAuser) result;
            cache.put("OAuser", oaUser);
            requestList(0, "0", true);
        } else {
            // Type 0 is a fresh first page, so older rows are dropped.
            if (type == 0) {
                officeList.clear();
            }
            officeList.addAll((ArrayList<OfficeListBean>) result);
            adapter.setData(officeList);
        }
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onError(String status, String msg) {
        // Ends the pull animation so the list accepts another pull after a failed request.
        listView.onRefreshComplete();
    }

    @Override
    public void onComplete() {
        presenter.cancelRequest();
    }

    @Override
    public void onStart() {
        if (startsActivity()) return;

    }

    @Override
    public void onFinish() {
        // The dialog is shown only for requests made with isShowDialog, so it may not be showing
        // here.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_to_do_list;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.todolist_back);
        listView = findViewById(R.id.todolist_listview);
        backLayout.setOnClickListener(this);

        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
        presenter = new OaService(this, this);
    }

    @Override
    protected void initData() {
        officeList = new ArrayList<>();
        cache = ACache.get(this);
        userInfo = (UserInfo) cache.getAsObject("UserInfo");

        // A missing or id-less cached UserInfo means there is no session. The user goes to
        // LoginActivity and this screen closes before any request or list setup.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        oaUser = (OAuser) cache.getAsObject("OAuser");

        // Without a cached OAuser, the OA login runs first with the stored OA username and
        // password. Its reply in onResult triggers the first page.
        if (oaUser == null || TextUtils.isEmpty(oaUser.getId())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("username", userInfo.getOAUserName());
            params.put("password", userInfo.getOAPassword());
            presenter.login(params);
        } else requestList(0, "0", true);

        // The adapter is created here, after the first request is sent, and onResult needs it to
        // exist.
        initListView();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.todolist_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
