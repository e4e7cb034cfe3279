/*
 * Signs a user in by posting the trimmed user name and password, with the device ID, through
 * UserInfoCallback, which reports back through this class's TaskCallback methods onSuccess and
 * onFailure. A successful reply is cached as "UserInfo", registers a push alias through the
 * handler and aliasCallback loop, starts the chat-server login, posts a LoginStateEvent and opens
 * MainActivity. initData must run before any click, because it creates the cache and the presenter
 * and fills the fields from the saved "KeepPsd" map. onResume supplies the device ID once
 * phone-state permission is granted.
 */
package com.dorbero.exgs.ui.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.apkfuns.logutils.LogUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dorbero.exgs.Base.AppManager;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Data.event.LoginStateEvent;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.Utils.PermissionUtil;
import com.dorbero.exgs.callback.TaskCallback;
import com.dorbero.exgs.request.UserInfoCallback;
import com.dorbero.exgs.ui.View.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Set;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TaskCallback<UserInfo> {
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView loginButton;
    private TextView registerButton;
    private CheckBox keepPasswordBox;
    private String deviceId;
    private UserInfoCallback loginPresenter;
    private ACache cache;
    private String logTag = "LoginActivity";

    /**
     * A result code of 0 only logs. 6002 reposts MSG_SET_ALIAS with the same alias after 60 * 1000
     * = 60000 ms, so timeouts retry every minute until another code arrives. Every other code is
     * only logged.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            switch (responseCode) {
                case 0:
                    Log.i(logTag, "Set tag and alias success");
                    break;
                case 6002:
                    Log.i(logTag, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 60 * 1000);
                    break;
                default:
                    String logs = "Failed with errorCode = " + responseCode;
                    Log.e(logTag, logs);
            }
        }
    };

    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Runs each message on the thread that created it, the UI thread here. MSG_SET_ALIAS passes
     * msg.obj as the alias, with null tags, and the outcome arrives in aliasCallback, which may
     * post back here to retry.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(logTag, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, aliasCallback);
                    break;
                default:
                    Log.i(logTag, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * The alias is trimmed first, and an empty result is logged and dropped. Sending it through
     * the handler gives the first attempt and every timeout retry the same path.
     */
    private void setAlias(String alias) {
        if (TextUtils.isEmpty(alias = alias.trim())) {
            LogUtils.e("别名为空");
            return;
        }
        LogUtils.d(alias);
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Login is asynchronous and its callbacks can arrive off the UI thread, so the toasts go
     * through runOnUiThread, with TimerTask used only as a Runnable. On success, groups and
     * conversations are loaded into memory before the toast.
     */
    private void loginChat(String user, String password) {
        EMClient.getInstance().login(user, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                LogUtils.d("登录聊天服务器成功！");
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LoginActivity.this, "登录聊天服务器成功!");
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
                        ToastUtil.showToast(LoginActivity.this, "登录聊天服务器失败!");
                    }
                });
            }
        });
    }

    @Override
    public void onSuccess(UserInfo response) {
        if (response != null && !TextUtils.isEmpty(response.getID())) {
            String auth = response.getAuthorization();
            if (TextUtils.isEmpty(auth)) {
                ToastUtil.showToast(LoginActivity.this, "暂无OA办公账户，请联系系统管理员！");
            } else {
                // The decoded text is split at the first "||". For "abc||xyz", indexOf gives 3, so
                // the OA name is "abc" and the password is read from index 5, giving "xyz". Text
                // without "||" gives indexOf -1, and substring(0, -1) throws
                // StringIndexOutOfBoundsException.
                String decodeAuth = new String(Base64.decode(auth, Base64.DEFAULT));
                response.setOAUserName(decodeAuth.substring(0, decodeAuth.indexOf("||")));
                response.setOAPassword(decodeAuth.substring(decodeAuth.indexOf("||") + 2));
            }
            //保存登录成功信息
            cache.put("UserInfo", response);
            ToastUtil.showToast(LoginActivity.this, "登录成功！");
            // Hyphens are removed from the ID to form the alias, so "a-b-c" becomes "abc".
            setAlias(response.getID().replaceAll("-", ""));
            // The chat credentials are derived from the lower-cased user name alone. "Alice" logs
            // in as "alice" with "alice" followed by "password".
            String userName = response.getUserName().toLowerCase();
            loginChat(userName, userName + "password");
            // MainActivity subscribes to this event to lift its tab restriction. Finishing
            // afterwards means Back from MainActivity does not return to this screen.
            EventBus.getDefault().post(new LoginStateEvent(true));
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        } else {
            ToastUtil.showToast(LoginActivity.this, "登录失败！");
        }
    }

    @Override
    public void onFailure(String error, String message) {
        ToastUtil.showToast(LoginActivity.this, message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        usernameInput = findViewById(R.id.login_userName);
        passwordInput = findViewById(R.id.login_psw);
        loginButton = findViewById(R.id.login_loginBt);
        registerButton = findViewById(R.id.login_register);
        keepPasswordBox = findViewById(R.id.login_keeppsw);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        cache = ACache.get(this);
        loginPresenter = new UserInfoCallback(this, this, "");
        HashMap<String, String> map = (HashMap<String, String>) cache.getAsObject("KeepPsd");
        if (map != null && map.containsKey("userName") && map.containsKey("Psw")) {
            usernameInput.setText(map.get("userName"));
            passwordInput.setText(map.get("Psw"));
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishAll();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_loginBt:
                String userName = usernameInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.showToast(LoginActivity.this, "请输入用户名！");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(LoginActivity.this, "请输入密码！");
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("username", userName);
                    params.put("password", password);
                    params.put("DeviceID", deviceId == null ? "" : deviceId);
                    params.put("DeviceType", "0");
                    loginPresenter.fetchPost("http://203.0.113.15:89/api/SystemManage/Login", params);
                    // 记住账号密码
                    if (keepPasswordBox.isChecked()) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("userName", userName);
                        map.put("Psw", password);
                        cache.put("KeepPsd", map);
                    }
                }
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 访问手机 获取唯一识别码
        if (PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[0])) {
            ActivityCompat.requestPermissions(this, PermissionUtil.PERMISSION, 18);
        }
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // 获取手机 IMEI 号
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager
        .PERMISSION_GRANTED) {
            deviceId = tm.getDeviceId();
        }
    }
}
