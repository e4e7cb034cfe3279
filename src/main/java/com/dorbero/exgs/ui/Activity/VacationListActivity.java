/*
 * Shows the user's leave requests as a list filtered by approval status. initData checks for a
 * cached UserInfo, then either loads the first page with the cached session id or logs in first.
 * Replies come back through the ViewCallback methods: onResult starts the first load after a login
 * or puts rows into vacationList, which the adapter displays. The spinner and the pull gesture
 * call loadVacations again with the selected status, and tapping a row opens
 * VacationDetailActivity with that row's bean. onError offers to log in again.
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
import com.dorbero.exgs.Data.Bean.VacationBean;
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

public class VacationListActivity extends BaseActivity implements View.OnClickListener,ViewCallback{
    private LinearLayout backLayout;
    private TextView titleText;
    private LinearLayout addLayout;
    private NiceSpinner statusSpinner;
    private EditText searchEdit;
    private ImageView searchImage;
    private PullToRefreshListView listView;

    private VacationListAdapter adapter;
    /**
     * Holds the VacationBean objects from the replies; the adapter and the row click both read
     * this same list.
     */
    private ArrayList vacationList;
    private VacationApi vacationPresenter;
    private OaService loginPresenter;
    private String sessionId;
    private ACache cache;
    private UserInfo userInfo;
    /**
     * Spinner position as a string, sent as the Status parameter; it starts at "0", the first
     * spinner entry.
     */
    String selectedStatus = "0";
    private String defaultStatus = "all";
    private Dialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_vacation_list;
    }

    @Override
    protected void initViews() {
        backLayout= findViewById(R.id.getvacationlist_back);
        addLayout= findViewById(R.id.getvacationlist_add);
        statusSpinner= findViewById(R.id.getvacationlist_spinner);
        searchEdit= findViewById(R.id.getvacationlist_edit);
        titleText= findViewById(R.id.getvacationlist_title);
        searchImage= findViewById(R.id.getvacationlist_search);
        listView= findViewById(R.id.getvacationlist_listview);

        backLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);

        // Shown in onStart and dismissed in onFinish around each request.
        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this,"",this);
    }

    /**
     * 加载请假列表
     *
     * @param flag 0：刷新     1：加载更多
     * @param status 状态 0：全部    1：待办    2：在办    3：已办
     * @param page 页码
     * @param showLoading 是否显示加载框
     */
    private void loadVacations(int flag, String status, String page, boolean showLoading){
        // The page size is sent as "20", and page is a string, "0" for the first page; flag is
        // passed on to VacationApi unchanged.
        HashMap map = new HashMap<>();
        map.put("SessionID", sessionId);
        map.put("Status", status);
        map.put("Size", "20");
        map.put("Page", page);
        vacationPresenter.getVacationList(showLoading,flag,map);
    }

    private void setupStatusSpinner() {
        ArrayList<String> dataset = new ArrayList<>();
        // The entries are added in the order of the status codes, so a position can be sent as the
        // status as it is: position 2 sends "2".
        dataset.add("全部");dataset.add("待办");dataset.add("在办");dataset.add("已办");
        statusSpinner.attachDataSource(dataset);
        statusSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedStatus =""+position;
                // A new filter restarts at page "0" with the loading dialog shown.
                loadVacations(0,selectedStatus,"0",true);
            }
        });
    }

    private void setupListView(){
        // Only the pull-from-start gesture is enabled.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new VacationListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads page "0" of the current filter without the dialog; onFinish then calls
                // onRefreshComplete to close the pull indicator.
                loadVacations(0,selectedStatus,"0",false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rounds vacationList.size()/10 up: 0 rows give page 0, 20 rows give (20+9)/10 =
                // 2, and 25 rows give 3.
                int page = (vacationList.size()+9)/10;
                loadVacations(1,selectedStatus,""+page,false);
                LogUtils.d("" + page);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats list position 1 as the first row, so subtracting one turns the
                // position into an index into vacationList.
                int pos = position-1;
                startActivity(new Intent(VacationListActivity.this, VacationDetailActivity.class)
                        .putExtra("VacationBean", (VacationBean) vacationList.get(pos)));
            }
        });
    }

    @Override
    protected void initData() {
        // The list, presenter, spinner and list view are set up before the login check, so they
        // exist even when the screen finishes right after it.
        vacationList = new ArrayList();
        vacationPresenter = new VacationApi(this,this);
        setupStatusSpinner();
        setupListView();
        cache = ACache.get(this);
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        // With no cached user or an empty user ID, it shows a login-expired toast, opens
        // LoginActivity and finishes; the return keeps the code below from running with a null
        // userInfo.
        if (userInfo==null || TextUtils.isEmpty(userInfo.getID())){
            ToastUtil.showToast(this,"登录状态已过期，请重新登录！");
            startActivity(new Intent(this,LoginActivity.class));
            finish();
            return;
        }

        loginPresenter = new OaService(this,this);
        sessionId = cache.getAsString("JSESSIONID");
        // With no cached session, it logs in first. The login reply comes back as request code
        // 201702 in onResult, which then loads the first page.
        if (TextUtils.isEmpty(sessionId)){
            HashMap map = new HashMap<>();
            map.put("username",userInfo.getOAUserName());
            map.put("password",userInfo.getOAPassword());
            loginPresenter.login(map);
        }else {
            loadVacations(0,selectedStatus,"0",true);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.getvacationlist_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.getvacationlist_add:
                startActivity(new Intent(this, VacationAddActivity.class));
                break;
        }
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.showToast(this,message);
    }

    @Override
    public void onError(String status, String msg) {
            // Any error, whatever its status, raises this dialog. Confirming logs in again with
            // the cached OA credentials, and the reply arrives in onResult as 201702, which
            // reloads the first page. Cancelling only closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("用户信息已过期，是否重新载入？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //监听 确定或 取消 按钮都需要实现
                            HashMap map = new HashMap<>();
                            map.put("username",userInfo.getOAUserName());
                            map.put("password",userInfo.getOAPassword());
                            loginPresenter.login(map);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //监听 确定或 取消 按钮都需要实现
                            dialog.dismiss();
                        }
                    })
                    .show();
    }

    @Override
    public void onStart() {
        // When startsActivity() returns true, the dialog is not shown.
        if (startsActivity()) return;
        if(loadingDialog != null){
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        // Ends the pull indicator as well as the dialog, so a pulled request and a dialog-driven
        // request both finish here.
        listView.onRefreshComplete();
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResult(int requestCode, Object data) {
        if (requestCode ==201702){
            // Login reply: the session id is read again from the cache so later requests send it.
            // The first page then loads with status "0", whatever the spinner shows.
            sessionId = cache.getAsString("JSESSIONID");
            loadVacations(0,"0","0",true);
        }else{
            // Code 0 replaces the list and any other code appends. For example, a refresh
            // returning 5 rows leaves 5, while a further reply of 5 rows after 20 leaves 25. A
            // null reply leaves the list unchanged but still hands it to the adapter.
            if (requestCode==0){
                vacationList.clear();
            }
            ArrayList dataList = (ArrayList) data;
            if (dataList!=null)vacationList.addAll(dataList);
            adapter.setData(vacationList);
        }
    }

    @Override
    public void onComplete() {
        // Cancels the outstanding requests of both presenters.
        vacationPresenter.cancel();
        loginPresenter.cancelRequest();
    }
}
