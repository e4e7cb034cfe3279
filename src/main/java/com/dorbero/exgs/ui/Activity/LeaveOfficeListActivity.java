/*
 * Lists the user's leave applications from the OA system, filtered by a status spinner and
 * refreshed by pulling the list. items holds each loaded row and is handed whole to
 * VacationListAdapter after each result. requestList sends the query, and the type number it
 * passes decides in onResult whether the rows replace items or extend it. A missing session id
 * starts an OA login first, and its result, type 201702, loads the first page. The add button
 * opens LeaveOfficeAddActivity.
 */
package com.dorbero.exgs.ui.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.VacationListAdapter;
import com.dorbero.exgs.callback.ViewCallback;
import com.dorbero.exgs.request.OaService;
import com.dorbero.exgs.request.VacationApi;
import com.dorbero.exgs.ui.View.LoadingDialogs;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaveOfficeListActivity extends BaseActivity implements View.OnClickListener, ViewCallback{

    private LinearLayout backLayout;
    private LinearLayout addLayout;
    private NiceSpinner statusSpinner;
    private EditText searchEdit;
    private ImageView searchButton;
    private PullToRefreshListView listView;
    private VacationListAdapter listAdapter;
    /**
     * Raw list that gathers rows across pages. It is created in initData, before the list
     * listeners can read its size.
     */
    private ArrayList items;//数据源
    private TextView titleText;

    private Dialog loadingDialog;
    private VacationApi leavePresenter;
    private ACache cache;
    private UserInfo userInfo;
    private OaService oaLoginPresenter;
    private String sessionId;
    /**
     * The spinner position as a string, from 0 for 全部 up to 3 for 已办, sent as the Status value of
     * each request.
     */
    private String currentStatus = "0";//当前状态
    private String statusFilter = "all";

    /**
     * 请求列表
     * @param type 0：下拉刷新  1：上拉加载更多
     * @param status 状态
     * @param page 当前页
     */
    private void requestList(int type,String status,String page,boolean isRefresh){
        // The type is returned as the result type. onResult replaces the list for 0 and
        // appends for any other value.
        HashMap map = new HashMap();
        map.put("SessionID",sessionId);
        map.put("Status",status);
        // Each request asks for 20 rows. Page is the page number as a string, with 0 as the first
        // page.
        map.put("Size","20");
        map.put("Page",page);
        leavePresenter.getDlationList(isRefresh,type,map);
    }


    /**
     * 初始化spinner
     */
    private void initSpinner(){
        ArrayList<String> list = new ArrayList<>();
        list.add("全部");
        list.add("待办");
        list.add("在办");
        list.add("已办");
        statusSpinner.attachDataSource(list);
        statusSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position becomes the status, so 在办 at position 2 sends Status 2. The list
                // restarts from page 0 with type 0, which replaces the old rows.
                currentStatus = i+"";
                requestList(0,currentStatus,"0",true);
            }
        });
    }

    /**
     * 初始化listview
     */
    private void initListView(){
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listAdapter = new VacationListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 0 of the current status and replaces the rows.
                requestList(0,currentStatus,0+"",false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is items.size() divided by 10, rounded up: 20 rows give page 2 and
                // 25 rows give page 3. Type 1 makes onResult append the new rows.
                int page;
                if (items.size()%10 == 0){
                    page = items.size()/10;
                }else {
                    page = items.size()/10 + 1;
                }
                requestList(1,currentStatus,""+page,false);
                LogUtils.d(page+"");
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    @Override
    public void onResult(int type, Object data) {
        if (type == 201702){
            // After a login, the session id is re-read and page 0 is requested with status 0, the
            // 全部 position, whatever currentStatus holds.
            sessionId = cache.getAsString("JSESSIONID");
            requestList(0,"0","0",true);
        }else {
            // Type 0 clears items first, so a refresh replaces the rows; other types append. A
            // null result leaves items as it was, and the adapter still gets the full list.
            if (type == 0)
                items.clear();
            ArrayList vacations = (ArrayList) data;
            if (vacations != null)
                items.addAll(vacations);
            listAdapter.setData(items);
        }
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.showToast(this,message);
    }

    @Override
    public void onError(String status, String msg) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("用户信息已过期，是否重新载入？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap map = new HashMap();
                        map.put("username",userInfo.getOAUserName());
                        map.put("password",userInfo.getOAPassword());
                        // The login result comes back as type 201702, which reloads the first
                        // page.
                        oaLoginPresenter.login(map);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onComplete() {
        leavePresenter.cancel();
        oaLoginPresenter.cancelRequest();
    }

    @Override
    public void onStart() {
        if (startsActivity()) return;
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void onFinish() {
        // Ends the pull indicator on each finished request, not only on requests started by a
        // pull.
        listView.onRefreshComplete();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_office;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.leaveOffice_back);
        addLayout = findViewById(R.id.leaveOffice_add);
        statusSpinner = findViewById(R.id.leaveOffice_spinner);
        searchEdit = findViewById(R.id.leaveOffice_edit);
        titleText = findViewById(R.id.leaveOffice_title);
        searchButton = findViewById(R.id.leaveOffice_search);
        listView = findViewById(R.id.leaveOffice_listview);

        backLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);

        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this,"",this);
    }

    @Override
    protected void initData() {
        // items and the list presenter are made before the login check, so the spinner and list
        // listeners have them even if the screen closes. oaLoginPresenter is made only after the
        // check passes.
        items = new ArrayList();
        leavePresenter = new VacationApi(this,this);
        initSpinner();
        initListView();

        cache = ACache.get(this);
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        if (userInfo == null||TextUtils.isEmpty(userInfo.getID())){
            ToastUtil.showToast(this,"登录状态已过期，请重新登录！");
            startActivity(new Intent(LeaveOfficeListActivity.this, LoginActivity.class));
            finish();
            return;
        }
        oaLoginPresenter = new OaService(this,this);
        sessionId = cache.getAsString("JSESSIONID");
        // With no session, the first page is requested later, from onResult, once the login
        // result arrives.
        if (TextUtils.isEmpty(sessionId)){
            HashMap map = new HashMap();
            map.put("username",userInfo.getOAUserName());
            map.put("password",userInfo.getOAPassword());
            oaLoginPresenter.login(map);
        }else {
            // With a session already cached, the first page loads at once for the current status,
            // which is 0 on a fresh screen.
            requestList(0,currentStatus,"0",true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.leaveOffice_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.leaveOffice_add:
                // The form is opened with startActivity, so no result comes back to this screen.
                startActivity(new Intent(LeaveOfficeListActivity.this,LeaveOfficeAddActivity.class));

                break;

        }
    }
}
