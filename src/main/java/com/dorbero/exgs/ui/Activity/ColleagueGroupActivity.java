/*
 * Shows the people who share the signed-in user's organization, excluding that user, and opens a
 * profile page when one is tapped. initViews reads the current user from the local cache. initData
 * then either sends an expired session to the login screen or fills the list twice: first from the
 * cached full user list, then again when the network fetch answers through onCodedResult. Both
 * paths run the full list through filterColleagues and give the resulting colleagues list to the
 * adapter, and the fetched list is written back to the cache under the same key.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.ColleagueGroupAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.UserInfoModel;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ColleagueGroupActivity extends BaseActivity implements View.OnClickListener, CodedTaskCallback {
    private LinearLayout backLayout;
    private ListView listView;

    private ColleagueGroupAdapter adapter;

    private UserInfoModel httpRequest;

    /**
     * userList holds every user as last loaded; colleagues is the filtered subset the adapter
     * shows, so list positions index into colleagues.
     */
    private ArrayList<UserInfo> userList, colleagues;

    private ACache cache;
    private UserInfo currentUser;

    /**
     * Rebuilds colleagues from scratch on each call, so a refresh never keeps stale entries. A
     * user is kept only when the current user's organization name is non-empty and equal to
     * theirs, and their user name differs. For example, with the current user in org A and other
     * users in A and B, only the other A members remain; a current user with no organization
     * yields an empty list.
     */
    private void filterColleagues(ArrayList<UserInfo> allUsers) {
        colleagues = new ArrayList<>();
        for (UserInfo info : allUsers) {
            if (!TextUtils.isEmpty(currentUser.getOrganizationName()) && currentUser.getOrganizationName().equals(info.getOrganizationName()) && !info.getUserName().equals(currentUser.getUserName())) {
                colleagues.add(info);
            }
        }
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onFailure(String code, String msg) {

    }

    /**
     * Only code 1013 is handled, and its data is the full user list. It replaces the cached copy
     * so later visits start from it, then the list is refiltered and redrawn. Null data leaves the
     * cached list on screen.
     */
    @Override
    public void onCodedResult(int code, Object data) {
        switch (code) {
            case 1013:
                if (data != null) {
                    userList = (ArrayList<UserInfo>) data;
                    cache.put("UserInfoList", userList);
                    filterColleagues(userList);
                    adapter.setData(colleagues);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_colleaguegroup;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.colleaguegroup_back);

        listView = findViewById(R.id.colleaguegroup_listview);

        backLayout.setOnClickListener(this);

        cache = ACache.get(this);
        currentUser = (UserInfo) cache.getAsObject("UserInfo");
    }

    @Override
    protected void initData() {
        // Checked first because the fetch parameters and the filter both read currentUser;
        // returning here skips the rest of initData.
        if (currentUser == null || TextUtils.isEmpty(currentUser.getID())) {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        adapter = new ColleagueGroupAdapter(this);
        listView.setAdapter(adapter);

        // Cached users are shown at once so the screen is not empty while the request is in
        // flight.
        userList = (ArrayList<UserInfo>) cache.getAsObject("UserInfoList");
        if (userList != null) {
            filterColleagues(userList);
            adapter.setData(colleagues);
        }

        //获取所有人员信息
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userID", currentUser.getID()));
        httpRequest = new UserInfoModel(this, this);
        httpRequest.fetchGet("http://203.0.113.15:89/api/SystemManage/GetAllInternalUsers", params);

        // Position i indexes colleagues, the same list last given to the adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(ColleagueGroupActivity.this, UserInfoActivity.class)
                        .putExtra("username", colleagues.get(i).getUserName()));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.colleaguegroup_back:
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
