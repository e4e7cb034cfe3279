/*
 * Collects the registration form and posts it to the server. validateInput reads every field into
 * the input* fields and stops at the first problem, with one toast. The confirm click then builds
 * the parameters, with the password MD5-hashed and the device ID (or an empty string), and sends
 * them through RegisterRequest. That request reports back to this class: onSuccess closes the
 * screen only when the result is "Success", and onFailure shows the server's message.
 */
package com.dorbero.exgs.ui.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.R;
import com.dorbero.exgs.callback.TaskCallback;
import com.dorbero.exgs.request.RegisterRequest;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
    private LinearLayout backLayout;
    private EditText nameEdit, mailEdit, phoneEdit, usernameEdit, passwordEdit, password2Edit;
    private TextView confirmText;
    private RegisterRequest requester;
    /**
     * Filled by validateInput and read by the confirm branch of onClick, so validation must run
     * before the parameters are built.
     */
    private String inputName, inputMail, inputPhone, inputUsername, inputPassword, inputPassword2, deviceId;

    /**
     * Checks run in the order of the form and end at the first failure, so only one toast is ever
     * shown. The length rules accept exactly 3 characters: "abc" passes and "ab" fails.
     */
    private boolean validateInput() {
        boolean pass = false;

        inputName = nameEdit.getText().toString();
        inputMail = mailEdit.getText().toString();
        inputPhone = phoneEdit.getText().toString();
        inputUsername = usernameEdit.getText().toString();
        inputPassword = passwordEdit.getText().toString();
        inputPassword2 = password2Edit.getText().toString();

        if (TextUtils.isEmpty(inputName)) ToastUtil.showToast(this, "请输入姓名！");
        else if (TextUtils.isEmpty(inputMail)) ToastUtil.showToast(this, "请输入邮箱！");
        else if (TextUtils.isEmpty(inputPhone)) ToastUtil.showToast(this, "请输入电话号码！");
        else if (TextUtils.isEmpty(inputUsername)) ToastUtil.showToast(this, "请输入用户名！");
        else if (inputUsername.length() < 3) ToastUtil.showToast(this, "用户名需大于3位！");
        else if (TextUtils.isEmpty(inputPassword)) ToastUtil.showToast(this, "请输入密码！");
        else if (inputPassword.length() < 3) ToastUtil.showToast(this, "密码需大于3位！");
        else if (TextUtils.isEmpty(inputPassword2)) ToastUtil.showToast(this, "请再次输入密码！");
        else if (!inputPassword.equals(inputPassword2))
            ToastUtil.showToast(this, "两次输入的密码不一致！");
        else pass = true;
        return pass;
    }

    /**
     * Returns the digest as 32 lowercase hex characters; the bytes come from the platform default
     * charset. Each signed byte is moved into 0–255 and padded to two digits: byte -1 becomes 255,
     * giving "ff", and byte 10 gives "0a". If MD5 is unavailable, the result is an empty string.
     */
    public  String md5(String input) {
        String md5 = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuilder builder = new StringBuilder("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0) i += 256;
                if (i < 16) builder.append("0");
                builder.append(Integer.toHexString(i));
            }
            md5 = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String, so RegisterRequest must deliver a String here.
        onRegisterSuccess((String) result);
    }

    @Override
    public void onFailure(String err, String msg) {
        ToastUtil.showToast(this, msg);
    }

    public void onRegisterSuccess(String result) {
        // Any result other than "Success" leaves the screen open and shows nothing.
        if ("Success".equals(result)) {
            ToastUtil.showToast(this, "注册成功！");
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.register_back);
        nameEdit = findViewById(R.id.register_name);
        mailEdit = findViewById(R.id.register_mail);
        phoneEdit = findViewById(R.id.register_phone);
        usernameEdit = findViewById(R.id.register_username);
        passwordEdit = findViewById(R.id.register_Psd);
        password2Edit = findViewById(R.id.register_Psd2);
        confirmText = findViewById(R.id.register_confirm);

        backLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //获取设备号
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // The device ID is read only if permission was already granted; it is not requested here.
        // Otherwise deviceId stays null, and onClick sends an empty string.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            deviceId = tm.getDeviceId();
        // Created once and reused; it shows the given progress text while a post is running and
        // reports to this activity's TaskCallback methods.
        requester = new RegisterRequest(this, this, "正在注册中...");
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.register_confirm:
                if (validateInput()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("Name", inputName);
                    params.put("Email", inputMail);
                    params.put("Telephone", inputPhone);
                    params.put("UserName", inputUsername);
                    // Only the hash of the password is sent, never the plain text.
                    params.put("Password", md5(inputPassword));
                    params.put("DeviceID", deviceId == null ? "" : deviceId);
                    requester.fetchPost("http://203.0.113.15:89/api/SystemManage/Register", params);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
