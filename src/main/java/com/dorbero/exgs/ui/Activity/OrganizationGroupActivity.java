/*
 * Shows organizations as the groups of an expandable list, each with its internal users as
 * children. initData first binds any organization and user lists already in the cache, then
 * fetches both lists again using the current user's ID. Each reply arrives in onCodedResult, where
 * it is cached and triggers bindUsers. bindUsers fills the adapter only when both lists are
 * present and not empty. Tapping a user opens UserInfoActivity with that user's name, and tapping
 * the search field opens EaseContactListActivity.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.Organization;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.OrganizationAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.OrganizationListRequest;
import com.dorbero.exgs.request.UserInfoModel;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
成员列表
 */
public class OrganizationGroupActivity extends BaseActivity implements View.OnClickListener, CodedTaskCallback {

    private TextView titleView;
    private LinearLayout backButton;
    private EditText searchEdit;
    private ExpandableListView orgListView;
    private OrganizationAdapter orgAdapter;
    private String groupName;
    private ACache cache;
    private OrganizationListRequest orgPresenter;
    private UserInfoModel userPresenter;
    /**
     * organizations and users are shared by the two replies and the cache load. bindUsers runs
     * after each one, so the binding happens as soon as both lists hold data.
     */
    private ArrayList<Organization> organizations;
    private ArrayList<UserInfo> users;
    private UserInfo currentUser;

    /**
     * Rebuilds each organization's user list from scratch. The lists are cleared first, so
     * repeated calls (from the cache and from each reply) never duplicate users. Each user is
     * added to every organization whose ID equals their OrganizationID. For example, organizations
     * A and B with user x in A and user y in B give A:[x] and B:[y], and a user with no match
     * appears nowhere.
     */
    private void bindUsers() {
        if (organizations != null && organizations.size() > 0 && users != null && users.size() > 0) {
            for (Organization organization : organizations) {
                organization.getUserList().clear();
            }
            for (UserInfo user : users) {
                for (Organization organization : organizations) {
                    if (organization.getID().equals(user.getOrganizationID())) {
                        organization.getUserList().add(user);
                    }
                }
            }
            orgAdapter.setOrganizations(organizations);
        }
    }

    @Override
    public void onCodedResult(int code, Object data) {
        // 1012 delivers the organizations and 1013 the users. When data is null, neither the field
        // nor the cache is changed.
        if (code == 1012 && data != null) {
            organizations = (ArrayList<Organization>) data;
            // Caching under these keys lets the next visit bind the tree before the requests
            // answer.
            cache.put("OrganizationsList", organizations);
            bindUsers();
        } else if (code == 1013 && data != null) {
            users = (ArrayList<UserInfo>) data;
            cache.put("UserInfoList", users);
            bindUsers();
        }
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onFailure(String status, String reason) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_organization_group;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.organizationgroup_back);
        orgListView = findViewById(R.id.organizationgroup_elv);
        titleView = findViewById(R.id.organizationgroup_title);
        searchEdit = findViewById(R.id.organizationgroup_edit);


        backButton.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        // Not focusable, so a tap is handled as a click in onClick rather than opening the
        // keyboard.
        searchEdit.setFocusable(false);
        cache = ACache.get(this);
        Intent intent = getIntent();
        if (intent.hasExtra("name")) {
            groupName = intent.getStringExtra("name");
            titleView.setText(groupName);
        }
        // Read here but checked in initData, so initViews must run first.
        currentUser = (UserInfo) cache.getAsObject("UserInfo");
    }

    @Override
    protected void initData() {
        if (currentUser == null || TextUtils.isEmpty(currentUser.getID())) {
            ToastUtil.showToast(this, "登录状态已过期，请重新登录！");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        orgPresenter = new OrganizationListRequest(this, this);
        userPresenter = new UserInfoModel(this, this);
        orgAdapter = new OrganizationAdapter(this);
        orgListView.setAdapter(orgAdapter);
        // The cached lists may be null on a first visit. In that case bindUsers does nothing until
        // both replies have arrived.
        organizations = (ArrayList<Organization>) cache.getAsObject("OrganizationsList");
        users = (ArrayList<UserInfo>) cache.getAsObject("UserInfoList");
        bindUsers();
        // Both requests send the same single userID parameter.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userID", currentUser.getID()));
        orgPresenter.fetchGet("http://203.0.113.15:89/api/SystemManage/GetOrganizations", params);
        userPresenter.fetchGet("http://203.0.113.15:89/api/SystemManage/GetAllInternalUsers", params);
        orgListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index this activity's organizations list and
                // each group's user list, the same objects bindUsers passes to the adapter.
                // Returning false leaves the click unconsumed.
                startActivity(new Intent(OrganizationGroupActivity.this, UserInfoActivity.class).putExtra("username", organizations.get(groupPosition).getUserList().get(childPosition).getUserName()));
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.organizationgroup_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.organizationgroup_edit:
                startActivity(new Intent(this, EaseContactListActivity.class));
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
