/*
 * Opens the app full-screen and moves straight on to the main screen. initData reads the cached
 * UserInfo. When it has an id, initData also logs in to the chat server in the background and
 * shows a toast with the outcome. Navigation goes through the handler's message codes, and
 * initData always posts 1002, so MainActivity follows whether or not a user is cached.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.apkfuns.logutils.LogUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    boolean isLaunched = false;
    /**
     * Set in initData from whether the cached UserInfo has a non-empty id; here it decides only
     * whether the chat login runs.
     */
    boolean isLoggedIn = false;

    private ACache cache;
    private UserInfo userInfo;

    private void loginChat(String username,String pwd){
        // EMClient reports the outcome through a callback off the UI thread, so the toasts are
        // posted back with runOnUiThread.
        EMClient.getInstance().login(username, pwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded into memory only after a successful login.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                LogUtils.d("登录聊天服务器成功！");

                // TimerTask is used here only as a Runnable; no timer is scheduled.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SplashActivity.this,"登录聊天服务器成功!");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                LogUtils.d("登录聊天服务器失败！");

                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SplashActivity.this,"登录聊天服务器失败!");
                    }
                });
            }
        });
    }
    private void onStartup() {
    }
    private void goToLogin() {
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        // finish removes the splash screen so that back does not return to it; goToMain does the
        // same.
        finish();
    }
    private void goToMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
    /**
     * Created with the default constructor while the activity is constructed on the UI thread, so
     * messages are handled there. Codes: 1000 startup, 1001 login screen, 1002 main screen.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    onStartup();
                    break;

                case 1001:
                    goToLogin();
                    break;

                case 1002:
                    goToMain();
                    break;

                default:
                    break;
            }
        }
    };

    //===========================================================基类实现====================================================================
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        cache = ACache.get(this);
    }

    @Override
    protected void initData() {
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getID()))
            isLoggedIn = true;
        else
            isLoggedIn = false;

        if (isLoggedIn)
            loginChat(userInfo.getUserName().toLowerCase(),userInfo.getUserName().toLowerCase() + "password");

        // A zero delay still queues the message, so goToMain runs after initData and onCreate have
        // returned, not inside them.
        handler.sendEmptyMessageDelayed(1002,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content view is set, so both window calls come
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }
}
