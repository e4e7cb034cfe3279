/*
 * Shows a paged list of articles from the OA service and opens WorkPointDetailActivity for the
 * tapped one. initData requires a cached UserInfo with an ID and otherwise sends the user to
 * LoginActivity. With that in place it either logs in to the OA service or, when an OAuser is
 * cached, requests the first page. onResult either caches a fresh login and then asks for page
 * one, or appends or replaces items by request code. onResult and onFinish both end the
 * pull-to-refresh animation and hide the loading dialog.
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

public class WorkPointListActivity extends BaseActivity implements View.OnClickListener, ViewCallback {

    private LinearLayout backButton;
    private PullToRefreshListView listView;
    private OfficeListAdapter adapter;
    /**
     * Backing list for the adapter. Pull-up paging uses its size as the next startRow, so it must
     * hold exactly the rows fetched so far.
     */
    private ArrayList<OfficeListBean> items;
    private ACache cache;
    private UserInfo userInfo;
    private OaService loader;
    private OAuser user;
    /**
     * Built in initViews with this activity as its callback; it is shown only for requests made
     * with showLoading true.
     */
    private Dialog loadingDialog;

    /**
     * type tells onResult what to do with the result: 1 appends, anything else replaces the list.
     * startRow is a row offset, and each page asks for 10 rows. Needs user and userInfo set, so it
     * is only called after initData's checks or a successful login.
     */
    private void requestData(int type, String startRow,boolean showLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", user.getId());
        params.put("username", userInfo.getOAUserName());
        params.put("deptId", user.getDeptId());
        params.put("startRow", startRow);
        params.put("rowNum", "10");
        params.put("column", "106");
        loader.loadArticleList(type, params);
        // Only the initial load from initData and the load after login pass true; pull-to-refresh
        // requests pass false.
        if(showLoading){
            loadingDialog.show();
        }
    }

    private void initListView() {
        adapter = new OfficeListAdapter(this);
        // BOTH turns on pull-down refresh and pull-up paging, which the two callbacks below
        // handle.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again at row 0, and type 0 makes onResult clear the list first.
                requestData(0, "0",false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks from the current count; with 20 rows shown, startRow is "20". type
                // 1 makes onResult append.
                requestData(1, "" + items.size(),false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WorkPointListActivity.this, WorkPointDetailActivity.class);
                // The tapped position is one more than the items index, so position 1 reads
                // items.get(0).
                intent.putExtra("id", items.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载完成回调
     */
    @Override
    public void onResult(int requestCode, Object result) {
        // The refresh animation and dialog are cleared before result is checked, so a null result
        // still stops both.
        listView.onRefreshComplete();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (result != null) {
            // Code 201702 is handled as the login response. The OAuser it carries is cached under
            // "OAuser", the key WorkPointDetailActivity reads, and then the first page is
            // requested with the dialog shown.
            if (requestCode == 201702) {
                user = (OAuser) result;
                cache.put("OAuser", user);
                requestData(0, "0",true);
            } else {
                ArrayList<OfficeListBean> arrayList = (ArrayList<OfficeListBean>) result;
                // Any code other than 1, including 0, drops the current rows first. With 20 rows
                // shown and 10 returned, code 1 leaves 30 rows and code 0 leaves 10.
                if (requestCode != 1) {
                    items.clear();
                }
                items.addAll(arrayList);
                adapter.setData(items);
            }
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
        // Stops whatever request loader currently has in progress.
        loader.cancelRequest();
    }

    @Override
    public void onStart() {
        if (startsActivity()) return;

    }

    @Override
    public void onFinish() {
        // Mirrors the first steps of onResult so the refresh view and dialog are reset even when
        // no result is delivered.
        listView.onRefreshComplete();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_point_list;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.workpointlist_back);
        listView = findViewById(R.id.workpointlist_listview);
        backButton.setOnClickListener(this);
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
    }

    @Override
    protected void initData() {
        items = new ArrayList<>();
        cache = ACache.get(this);
        // UserInfo supplies the OA username and password. Without it, or with an empty ID, the
        // method returns before loader is created and before initListView runs.
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        loader = new OaService(this, this);
        user = (OAuser) cache.getAsObject("OAuser");
        // With no cached OA user, log in first; onResult then stores the user and requests the
        // first page.
        if (user == null || TextUtils.isEmpty(user.getId())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("username", userInfo.getOAUserName());
            params.put("password", userInfo.getOAPassword());
            loader.login(params);
        } else {
            requestData(0, "0",true);
        }
        // The adapter and list listeners are set up only after the first request has been sent,
        // and onResult needs adapter in place when the response is delivered.
        initListView();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is registered as a click target in initViews, so it is the one
            // id with a case.
            case R.id.workpointlist_back:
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
