/*
 * Shows the logged-in user's profile, read from the ACache entry "UserInfo" each time the screen
 * resumes. This means edits saved in PersonSettingActivity appear on return. The settings icon
 * opens PersonSettingActivity. The exit button clears the cached login and list data, logs out of
 * the Hyphenate chat client, posts LoginStateEvent(false) for subscribers and closes the screen.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Data.event.LoginStateEvent;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心界面
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private ImageView settingView;
    private SimpleDraweeView avatarView;
    private TextView nameText,jobText,mobilePhoneText,phoneText,mailText,companyText,jobNumText,exitText;
    private ACache cache;
    private UserInfo userInfo;

    private void logoutChat(){
        // The true argument asks the SDK to unbind the push token. Both outcomes are only logged,
        // and exiting never waits for this asynchronous call.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.d("聊天登出成功！");
            }

            @Override
            public void onError(int code, String error) {
                LogUtils.d("聊天登出失败！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.personalCenter_back);
        avatarView = findViewById(R.id.personalCenter_img);
        settingView = findViewById(R.id.personalCenter_setting);
        nameText = findViewById(R.id.personalCenter_name);
        jobText = findViewById(R.id.personalCenter_job);
        mobilePhoneText = findViewById(R.id.personalCenter_mobilephone);
        phoneText = findViewById(R.id.personalCenter_phone);
        mailText = findViewById(R.id.personalCenter_mail);
        companyText = findViewById(R.id.personalCenter_company);
        jobNumText = findViewById(R.id.personalCenter_jobNum);
        exitText = findViewById(R.id.personalCenter_exit);

        backLayout.setOnClickListener(this);
        settingView.setOnClickListener(this);
        exitText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only the cache handle is set here; the views are filled in onResume.
        cache = ACache.get(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0,R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.personalCenter_back:
                onBackPressed();
                break;
            case R.id.personalCenter_setting:
                Intent intent = new Intent(this,PersonSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.personalCenter_exit:
                // Removes every cached key tied to the session, so the next screen that reads them
                // finds no user or stale lists.
                cache.remove("UserInfo");
                cache.remove("OAuser");
                cache.remove("JSESSIONID");
                cache.remove("todoList");
                cache.remove("noticeList");
                cache.remove("speakList");
                cache.remove("workpointList");
                logoutChat();
                // The event is posted before finish, so subscribers learn of the logout while this
                // screen is still closing.
                EventBus.getDefault().post(new LoginStateEvent(false));
                finish();
                overridePendingTransition(0,R.anim.base_slide_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // userInfo is used with no null check, so a cached UserInfo must exist whenever this
        // screen resumes.
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        // The profile value is a server-relative path, so the server base is prepended.
        avatarView.setImageURI(Uri.parse("http://203.0.113.15:89/" + userInfo.getProfile()));
        nameText.setText(userInfo.getName());
        jobText.setText(userInfo.getTitleName());
        mobilePhoneText.setText(userInfo.getMobilePhone());
        phoneText.setText(userInfo.getLandlineTelephone());
        mailText.setText(userInfo.getEmail());
        companyText.setText(userInfo.getOrganizationName());
        jobNumText.setText(userInfo.getEmployeeNumber());
        super.onResume();
    }
}
