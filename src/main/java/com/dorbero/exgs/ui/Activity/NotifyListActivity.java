/*
 * Lists OA notices in pages of ten, with pull-down refresh and pull-up loading. initData checks
 * the cached UserInfo and sends the user to LoginActivity if it is missing. Otherwise it either
 * logs in to the OA service with the stored OA credentials or, when an OAuser is already cached,
 * loads the first page. OaService answers through the ViewCallback methods. onResult either stores
 * the new OAuser and starts the first load, or merges a page into notifyItems and hands it to the
 * adapter. Tapping a notice opens NotifyDetailActivity with that notice's id.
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

/*
OA系统通知列表
 */
public class NotifyListActivity extends BaseActivity implements View.OnClickListener, ViewCallback {

    private LinearLayout backButton;
    /**
     * Backing list for the adapter. Its size is sent as the startRow offset for the next page, so
     * it must hold exactly the rows fetched so far.
     */
    private ArrayList<OfficeListBean> notifyItems;
    private OfficeListAdapter adapter;
    private PullToRefreshListView listView;
    private Dialog loadingDialog;
    private OaService dataPresenter;
    private UserInfo userInfo;
    private ACache cache;
    private OAuser oaUser;

    /**
     * Builds a paging request from the cached oaUser and userInfo, so both must be set before it
     * is called. type is passed to OaService, and onResult relies on getting it back: 0 means
     * refresh, 1 means load more and -1 means the initial load.
     */
    private void loadNotifications(String startRow, int type) {
        HashMap params = new HashMap<>();
        params.put("userId", oaUser.getId());
        params.put("deptId", oaUser.getDeptId());
        params.put("username", userInfo.getOAUserName());
        params.put("startRow", startRow);
        // startRow is a row offset sent as a string. With rowNum fixed at 10, a list that already
        // holds 20 items asks for the rows starting at 20.
        params.put("rowNum", "10");
        dataPresenter.loadNotifications(type, params);
    }

    private void setupList() {
        adapter = new OfficeListAdapter(this);
        // BOTH turns on pull-down, which reloads from row 0, and pull-up, which fetches the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNotifications("0", 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNotifications("" + notifyItems.size(), 1);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(NotifyListActivity.this, NotifyDetailActivity.class);
                // Click positions on this list are one higher than the data index, so tapping the
                // first notice gives position 1 and index 0.
                i.putExtra("ID", notifyItems.get(position - 1).getId());
                startActivity(i);
            }
        });
    }

    @Override
    public void onResult(int type, Object data) {
        // Code 201702 carries an OAuser. It is cached under "OAuser", the key NotifyDetailActivity
        // reads, and then the first page is loaded.
        if (type == 201702) {
            oaUser = (OAuser) data;
            cache.put("OAuser", oaUser);
            loadNotifications("0", -1);
        } else {
            // 1 = loading more: keep the items already shown
            if (type != 1) {
                notifyItems.clear();
            }
            // Every result other than 201702 is cast to a list of OfficeListBean and appended.
            // Refresh (0) and initial (-1) results clear the list first, and load-more results (1)
            // keep it.
            notifyItems.addAll((ArrayList<OfficeListBean>) data);
            adapter.setData(notifyItems);
        }
    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onError(String status, String msg) {
        // Ends the pull-to-refresh animation when a request fails.
        listView.onRefreshComplete();
    }

    @Override
    public void onComplete() {
        // Cancels the service's request once it reports completion.
        dataPresenter.cancelRequest();
    }

    @Override
    public void onStart() {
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
        return R.layout.activity_notify_list;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.notifylist_back);
        listView = findViewById(R.id.notifylist_listview);

        backButton.setOnClickListener(this);

        // The dialog, presenter and cache are created here because initData uses cache and
        // dataPresenter straight away, so initViews has to run before initData.
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);
        dataPresenter = new OaService(this, this);
        cache = ACache.get(this);
    }

    @Override
    protected void initData() {
        // notifyItems is created before setupList, so the refresh and click listeners always find
        // a list.
        notifyItems = new ArrayList<>();
        setupList();
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        // Without a stored UserInfo id no request can be built, so the screen sends the user to
        // LoginActivity and closes itself.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        oaUser = (OAuser) cache.getAsObject("OAuser");
        // If no OAuser is cached, the activity logs in with the stored OA credentials, and the
        // first page is then loaded from onResult when the login answers.
        if (oaUser == null || TextUtils.isEmpty(oaUser.getId())) {
            HashMap params = new HashMap<>();
            params.put("username", userInfo.getOAUserName());
            params.put("password", userInfo.getOAPassword());
            dataPresenter.login(params);
        } else {
            loadNotifications("0", -1);
        }


    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notifylist_back:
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
