/*
 * Shows all internal users in the chat library's contact list fragment and opens a profile when
 * one is tapped. User data comes from the cached full user list when present, otherwise from a
 * network fetch answered in onCodedResult. Either way the list is converted twice: cacheUsers
 * fills the library's user store with names, avatars and genders, and buildContactMap builds the
 * username-keyed map the fragment displays. initData builds the map immediately, so after a fetch
 * the fragment stays empty until the answer rebuilds it.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseContactListFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.UserInfoModel;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EaseContactListActivity extends BaseActivity implements View.OnClickListener, CodedTaskCallback {
    private FrameLayout contentLayout;
    private LinearLayout backLayout;

    private UserInfoModel userRequest;

    private EaseContactListFragment contactFragment;

    private ArrayList<UserInfo> userList;

    private ACache cache;
    private UserInfo currentUser;

    /**
     * Each user becomes an EaseUser keyed by user name, with the display name as nick and the
     * profile path appended to the server base as avatar. Gender is reduced to two values: "1"
     * stays "1" and anything else becomes "0".
     */
    private void cacheUsers(ArrayList<UserInfo> allUserList) {
        ArrayList<EaseUser> easeUsers = new ArrayList<>();
        for (UserInfo info : allUserList) {
            EaseUser easeUser = new EaseUser(info.getUserName());
            easeUser.setNick(info.getName());
            easeUser.setAvatar("http://203.0.113.15:89/" + info.getProfile());
            if (info.getGender().equals("1")) {
                easeUser.setGender("1");
            } else {
                easeUser.setGender("0");
            }
            easeUsers.add(easeUser);
        }

        new EaseUserUtils().SetUserList(easeUsers);
    }

    private void setItemClick() {
        // A click passes the tapped contact's user name, the same key the map uses, to the profile
        // page.
        contactFragment.setContactListItemClickListener(new EaseContactListFragment.EaseContactListItemClickListener() {
            @Override
            public void onListItemClicked(EaseUser easeUser) {
                startActivity(new Intent(EaseContactListActivity.this, UserInfoActivity.class).putExtra("username", easeUser.getUsername()));
            }
        });
    }

    /**
     * Keyed by user name, so a duplicate name keeps the later entry. A null or empty userList
     * produces an empty map.
     */
    private void buildContactMap() {
        Map<String, EaseUser> map = new HashMap<>();
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                EaseUser user = new EaseUser(userList.get(i).getUserName());
                user.setNick(userList.get(i).getName());
                user.setAvatar("http://203.0.113.15:89/" + userList.get(i).getProfile());
                map.put(userList.get(i).getUserName(), user);
            }
        }

        contactFragment.setContactsMap(map);
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onFailure(String code, String msg) {

    }

    /**
     * Code 1013 carries the full user list. It is cached under the same key ColleagueGroupActivity
     * reads, pushed into the user store and turned into a fresh contact map.
     */
    @Override
    public void onCodedResult(int code, Object data) {
        switch (code) {
            case 1013:
                if (data != null) {
                    userList = (ArrayList<UserInfo>) data;
                    cache.put("UserInfoList", userList);
                    cacheUsers(userList);
                    buildContactMap();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ease_contact_list;
    }


    @Override
    protected void initViews() {
        contentLayout = findViewById(R.id.easecontactlist_content);
        backLayout = findViewById(R.id.easecontactlist_back);

        backLayout.setOnClickListener(this);

        cache = ACache.get(this);
        currentUser = (UserInfo) cache.getAsObject("UserInfo");
    }

    @Override
    protected void initData() {
        contactFragment = new EaseContactListFragment();

        userList = (ArrayList<UserInfo>) cache.getAsObject("UserInfoList");
        // The login check runs only when the cache is empty, because the cached list alone is
        // enough to show contacts while the fetch needs the current user's id.
        if (userList != null && userList.size() > 0) {
            cacheUsers(userList);
        } else {
            if (currentUser == null || TextUtils.isEmpty(currentUser.getID())) {
                ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            }
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("userID", currentUser.getID()));
            userRequest = new UserInfoModel(this, this);
            userRequest.fetchGet("http://203.0.113.15:89/api/SystemManage/GetAllInternalUsers", params);
        }

        buildContactMap();

        getSupportFragmentManager().beginTransaction().add(R.id.easecontactlist_content, contactFragment).commit();

        setItemClick();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.easecontactlist_back:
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
