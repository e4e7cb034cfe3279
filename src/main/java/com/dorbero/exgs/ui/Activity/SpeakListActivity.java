/*
 * Shows a paged, pull-to-refresh list of articles and opens the detail screen when a row is
 * tapped. initData first checks the cached UserInfo. It then either uses a cached OAuser or logs
 * in to OA. The login result (type 201702) is cached and triggers the first page load. Every page
 * request goes through OaService and comes back in onResult, where type 1 appends a page and any
 * other type replaces the list. officeList is the single backing list, handed to the adapter after
 * every change.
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

public class SpeakListActivity extends BaseActivity implements View.OnClickListener, ViewCallback {
    private LinearLayout backButton;

    /**
     * Backing data for the adapter; its size is also the start row of the next page.
     */
    private ArrayList<OfficeListBean> officeList;
    private PullToRefreshListView listView;
    private OfficeListAdapter adapter;
    private OaService dataLoader;
    private Dialog loadingDialog;

    private OAuser oaUser;
    private UserInfo userInfo;
    private ACache cache;

    /**
     * Builds the page query from both cached users, so oaUser and userInfo must both be non-null:
     * userId and deptId come from oaUser, username from userInfo. type tells onResult whether to
     * replace the list (0) or append to it (1), and each page asks for 10 rows.
     */
    private void loadPage(int type,String startRow,boolean withDialog){
        HashMap<String,String> arg = new HashMap<>();
        arg.put("userId",oaUser.getId());
        arg.put("username",userInfo.getOAUserName());
        arg.put("deptId",oaUser.getDeptId());

        arg.put("startRow",startRow);
        arg.put("rowNum","10");
        arg.put("column","111");

        dataLoader.loadArticleList(type, arg);
        if(withDialog)
            loadingDialog.show();
    }
    private void setupListView(){
        adapter = new OfficeListAdapter(this);
        // BOTH enables pull down, which reloads from row 0, and pull up, which fetches the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(0,"0",false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page starts after the rows already loaded: with 20 rows loaded,
                // startRow is "20", and type 1 makes onResult append the page.
                loadPage(1, "" + officeList.size(), false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SpeakListActivity.this,SpeakDetailActivity.class);
                // Position 1 maps to officeList index 0; the subtraction assumes one row sits
                // ahead of the data in the list view.
                intent.putExtra("ID", officeList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    //===========================================================数据加载回调接口==================================================

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(int type, Object obj) {
        // Refresh state and the dialog are cleared on every result, including a null one, so an
        // empty reply does not leave the list stuck refreshing.
        listView.onRefreshComplete();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        if(obj != null) {
            // OA登录结果
            if (type == 201702){
                // The login reply is cached under OAuser so later loads and the detail screen can
                // reuse it. The first page then loads with the dialog shown.
                oaUser = (OAuser) obj;
                cache.put("OAuser",oaUser);
                loadPage(0,"0",true);
            }else {
                ArrayList<OfficeListBean> data = (ArrayList<OfficeListBean>) obj;

                // Anything other than an append (type 1) is treated as a fresh first page, so the
                // old rows are dropped first.
                if(type != 1)
                    officeList.clear();

                officeList.addAll(data);
                // adapter is created in setupListView, so this relies on that having run before
                // the result arrives.
                adapter.setData(officeList);
            }

        }
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.showToast(this,message);
    }

    @Override
    public void onError(String errorCode, String msg) {
    }

    @Override
    public void onComplete() {
        // Cancels any request dataLoader still holds once a load completes.
        dataLoader.cancelRequest();
    }

    @Override
    public void onStart() {
        // Returns right after startsActivity() and shows nothing; loadPage shows the dialog itself
        // when withDialog is true.
        if (startsActivity()) return;

    }

    @Override
    public void onFinish() {
        listView.onRefreshComplete();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    //=================================基类实现=========================================
    @Override
    protected int getLayoutId() {
        return R.layout.activity_speak_list;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.speaklist_back);
        listView = findViewById(R.id.speaklist_listview);

        dataLoader = new OaService(this,this);

        backButton.setOnClickListener(this);

        loadingDialog = LoadingDialogs.createLoadingDialogWithCallback(this,"",this);
    }

    @Override
    protected void initData() {
        officeList = new ArrayList<>();
        cache = ACache.get(this);
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        // With no cached UserInfo id, the session counts as expired: show a toast, open login, and
        // stop before any request or list setup.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getID())) {
            ToastUtil.showToast(this,"登录状态已过期，请重新登录！");
            this.startActivity(new Intent(this,LoginActivity.class));
            this.finish();
            return;
        }

        oaUser = (OAuser) cache.getAsObject("OAuser");
        // A cached OAuser with an id skips the OA login. Otherwise the stored OA credentials go to
        // dataLoader.login, and loading continues in onResult.
        if(oaUser != null && !TextUtils.isEmpty(oaUser.getId())){
            loadPage(0,"0",true);
        }else {
            HashMap<String,String> arg = new HashMap<>();
            arg.put("username",userInfo.getOAUserName());
            arg.put("password",userInfo.getOAPassword());
            dataLoader.login(arg);
        }

        // Runs after the first request has been sent; onResult fills the adapter created here.
        setupListView();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.speaklist_back:
                this.finish();
                overridePendingTransition(0,R.anim.base_slide_out);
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
