/*
 * Lists office documents from an external office system, with a status filter, keyword search,
 * pull-to-refresh paging and a detail page for each item. The intent's type picks incoming or
 * outgoing mode, which sets the list URL, title and winName in initViews. initData needs a cached
 * app user. It then loads the list directly when a cached office user exists, or logs in to the
 * office system first. The login answer in onResult caches the office user and loads the first
 * page. Every list request goes through loadDocuments to the OaService presenter; results return
 * through onResult, and progress callbacks drive the loading dialog and refresh indicator.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocumentListActivity extends BaseActivity implements View.OnClickListener, ViewCallback {
    private LinearLayout backLayout;
    private NiceSpinner statusSpinner;
    private EditText searchEdit;
    private ImageView searchButton;
    private PullToRefreshListView listView;
    private OfficeListAdapter adapter;

    /**
     * Rows accumulated across pages; list positions and the next page offset are both derived from
     * it.
     */
    private ArrayList<OfficeListBean> items;

    private Dialog loadingDialog;
    private TextView titleView;

    private UserInfo currentUser;
    private OAuser oaUser;
    private ACache cache;
    private OaService presenter;

    /**
     * status is the flow status sent with every list request and is kept across refreshes and
     * paging. url holds the incoming list address until initViews switches it.
     */
    private String winName, status = "all", url = "http://oa.corp.example/oa/modules/mobile/swJsonMobile.action";
    private int type = 0;   // 0收文 1发文

    /**
     * Sends the app user's stored office credentials; the reply arrives in onResult with what
     * 201702.
     */
    private void loginOa() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", currentUser.getOAUserName());
        params.put("password", currentUser.getOAPassword());
        presenter.login(params);
    }

    /**
     * startRow is the offset of the first row, and each request asks for 20 rows. what tells
     * onResult whether to replace the list (0) or append to it (1). isShow is false for pull
     * gestures, since the list shows its own indicator.
     */
    private void loadDocuments(String flowStatus, String startRow, int what, boolean isShow) {
        // no office user while its login has failed: sign in again, and the answer loads the list
        if (oaUser == null) {
            loginOa();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("flowStatus", flowStatus);
        params.put("userId", oaUser.getId());
        params.put("startRow", startRow);
        params.put("rowNum", "20");

        presenter.loadOfficeList(what, url, params);
        if (isShow) {
            loadingDialog.show();
        }
    }

    private void initSpinner() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("在办");
        list.add("已办");

        statusSpinner.attachDataSource(list);

        // Maps spinner positions 0, 1 and 2 to the status values sent to the server, then reloads
        // from row 0, replacing the list.
        statusSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    status = "all";
                } else if (i == 1) {
                    status = "processing";
                } else if (i == 2) {
                    status = "finished";
                }

                loadDocuments(status, "0", 0, true);
            }
        });
    }

    private void initList() {
        // BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new OfficeListAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDocuments(status, "0", 0, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the current item count as the next offset: with 40 rows loaded, it asks for
                // rows starting at 40 and appends them.
                loadDocuments(status, items.size() + "", 1, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(DocumentListActivity.this, TodoDetailsActivity.class);
                // Positions are treated as one ahead of items, so position 1 maps to items.get(0).
                int index = position - 1;
                // URL1 carries the office login form with the stored credentials, the item's page,
                // its ids and the window name, each value encoded. URL2 opens the item directly on
                // the incoming or outgoing page chosen by type.
                intent.putExtra("URL1", "http://oa.corp.example/oa/login/loginform_mobile.jsp?username=" + Uri.encode(currentUser.getOAUserName()) + "&password=" + Uri.encode(currentUser.getOAPassword()) + "&autoLogin=1" +
                        "&login=true&jsppage=" + Uri.encode(items.get(index).getTarget()) + "&id=" + Uri.encode(items.get(index).getId()) + "&flowid=" + Uri.encode(items.get(index).getFlowid()) + "&taskid=" + Uri.encode(items.get(index).getTaskid()) +
                        "&winName=" + winName);

                // Stays empty when type is neither 0 nor 1, leaving URL2 with only its query
                // string.
                String pageUrl = "";
                if (type == 0) {
                    pageUrl = "http://oa.corp.example/oa/modules/mobile/swMobile.action";
                } else if (type == 1) {
                    pageUrl = "http://oa.corp.example/oa/modules/mobile/fwMobile.action";
                }

                intent.putExtra("URL2", pageUrl + "?command=open&id=" + Uri.encode(items.get(index).getId()) + "&flowid=" + Uri.encode(items.get(index).getFlowid()) + "&taskid=" + Uri.encode(items.get(index).getTaskid()) + "&winName=" + winName);
                intent.putExtra("Taskid", items.get(index).getTaskid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResult(int what, Object data) {
        // 201702 is the login reply: the office user is cached for later visits and the list
        // reloads from row 0 with the current status. Any other what carries a page of rows.
        if (what == 201702) {
            oaUser = (OAuser) data;
            cache.put("OAuser", oaUser);
            loadDocuments(status, "0", 0, true);
        } else {
            if (data != null) {
                ArrayList<OfficeListBean> page = (ArrayList<OfficeListBean>) data;
                // Only what 1 (pull-up paging) keeps existing rows. Refresh, status changes and
                // search all pass 0 and replace the list.
                if (what != 1) {
                    items.clear();
                }

                items.addAll(page);
                adapter.setData(items);
            }
        }
    }

    @Override
    public void onError(String status, String msg) {

    }

    @Override
    public void onMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Reached through ViewCallback; cancels whatever request the presenter still has open.
     */
    @Override
    public void onComplete() {
        presenter.cancelRequest();
    }

    @Override
    public void onStart() {
        if (startsActivity()) return;
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Ends the pull indicator and hides the dialog after a plain load, a pull or a search alike.
     */
    @Override
    public void onFinish() {
        listView.onRefreshComplete();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_document_list;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.documentlist_back);
        statusSpinner = findViewById(R.id.documentlist_spinner);
        searchEdit = findViewById(R.id.documentlist_edit);
        titleView = findViewById(R.id.documentlist_title);

        searchButton = findViewById(R.id.documentlist_search);

        listView = findViewById(R.id.documentlist_listview);

        backLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this, "", this);

        Intent intent = getIntent();
        // Without a type extra, type 0 and the default URL remain, and the title and winName are
        // not set here.
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0);
            if (type == 0) {
                url = "http://oa.corp.example/oa/modules/mobile/swJsonMobile.action";
                titleView.setText("管理处收文");
                winName = "index_gw_sw";
            } else if (type == 1) {
                url = "http://oa.corp.example/oa/modules/mobile/fwJsonMobile.action";
                titleView.setText("管理处发文");
                winName = "index_gw_fw";
            }
        }

        cache = ACache.get(this);
    }

    @Override
    protected void initData() {
        // The spinner and list listeners are attached before items and presenter exist; they use
        // them only once the user acts.
        initSpinner();
        initList();

        items = new ArrayList<>();
        presenter = new OaService(this, this);

        currentUser = (UserInfo) cache.getAsObject("UserInfo");
        if (currentUser == null || TextUtils.isEmpty(currentUser.getID())) {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        // A cached office user counts only with a non-empty id. Otherwise login runs first and
        // onResult then loads the first page.
        oaUser = (OAuser) cache.getAsObject("OAuser");
        if (oaUser == null || TextUtils.isEmpty(oaUser.getId())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("username", currentUser.getOAUserName());
            params.put("password", currentUser.getOAPassword());
            presenter.login(params);
        } else {
            loadDocuments("all", "0", 0, true);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.documentlist_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            // Search needs a keyword and an office user. Without an office user it logs in
            // instead, and the search must be repeated after the login reply reloads the list.
            // Search results come back with what 0, so they replace the current rows.
            case R.id.documentlist_search:
                String key = searchEdit.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    ToastUtil.showToast(this, "请输入搜索关键字！");
                } else if (oaUser == null) {
                    loginOa();
                } else {
                    String searchUrl = "";
                    if (type == 0) {
                        searchUrl = "http://oa.corp.example/oa/modules/mobile/swSearchMobile.action";
                    } else if (type == 1) {
                        searchUrl = "http://oa.corp.example/oa/modules/mobile/fwSearchMobile.action";
                    }

                    HashMap<String, String> searchMap = new HashMap<String, String>();
                    searchMap.put("key", key);
                    searchMap.put("userId", oaUser.getId());

                    presenter.loadOfficeList(0, searchUrl, searchMap);
                    loadingDialog.show();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
