/*
 * Lets a logged-in user change their password. initData reads the cached UserInfo and builds the
 * request object. Tapping confirm validates the three fields in a fixed order, hashes the old and
 * new passwords with MD5 and posts them with the user ID through UserInfoRequest. The outcome
 * returns through the TaskCallback methods: a non-null success payload shows a toast and closes
 * the screen with the slide-out animation, while a failure only shows the server's message and
 * leaves the form open.
 */
package com.dorbero.exgs.ui.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.Utils.Constant;
import com.dorbero.exgs.callback.TaskCallback;
import com.dorbero.exgs.request.UserInfoRequest;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class UpdatePsdActivity extends BaseActivity implements View.OnClickListener, TaskCallback
{
    private LinearLayout backLayout;
    private EditText oldPsdEdit, newPsdEdit, confirmPsdEdit;
    private TextView confirmButton;

    private ACache cache;
    private UserInfo userInfo;
    private UserInfoRequest passwordTask;

    /**
     * Hashes the string's bytes in the platform default charset and returns the 16-byte digest as
     * 32 lowercase hex characters; if MD5 is unavailable the exception is printed and the empty
     * string is returned.
     */
    public String MD5(String ps)
    {
        String psMd5 = new String();
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(ps.getBytes());
            byte b[] = md5.digest();

            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++)
            {
                // Java bytes are signed, so each is lifted into 0..255 and padded to two hex
                // digits; for example byte -1 becomes 255 and appends "ff", while byte 10 is below
                // 16 and appends "0a" rather than "a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            psMd5 = buf.toString();

        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return psMd5;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_update_psd;
    }

    @Override
    protected void initViews()
    {
        backLayout = findViewById(R.id.updatepsd_back);
        oldPsdEdit = findViewById(R.id.updatepsd_oldPsd_et);
        newPsdEdit = findViewById(R.id.updatepsd_newPsd_et);
        confirmPsdEdit = findViewById(R.id.updatepsd_confirmPsd_et);
        confirmButton = findViewById(R.id.updatepsd_confirm);

        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        cache = ACache.get(this);
        // This is null when nothing is cached under "UserInfo"; onClick checks for that before
        // building the request instead of failing here.
        userInfo = (UserInfo) cache.getAsObject("UserInfo");
        passwordTask = new UserInfoRequest(this, this, "");
    }

    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onSuccess(Object data)
    {
        // A null payload is ignored: no toast is shown and the screen stays open.
        if (data != null)
        {
            ToastUtil.showToast(this, "密码修改成功！");
            finish();
            overridePendingTransition(0, R.anim.base_slide_out);
        }
    }

    @Override
    public void onFailure(String errno, String errmsg)
    {
        ToastUtil.showToast(this, errmsg);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.updatepsd_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;

            case R.id.updatepsd_confirm:
                String oldPsd = oldPsdEdit.getText().toString();
                String newPsd = newPsdEdit.getText().toString();
                String confirmPsd = confirmPsdEdit.getText().toString();

                // The checks run in this order and only the first failing one is toasted, so the
                // mismatch check is reached only when both new fields are filled. A new password
                // shorter than 4 characters is rejected, so "abc" fails and "abcd" passes.
                if (TextUtils.isEmpty(oldPsd))
                {
                    ToastUtil.showToast(this, "请输入旧密码！");
                } else if (TextUtils.isEmpty(newPsd))
                {
                    ToastUtil.showToast(this, "请输入新密码！");
                } else if (newPsd.length() < 4)
                {
                    ToastUtil.showToast(this, "密码必须大于4位数！");
                } else if (TextUtils.isEmpty(confirmPsd))
                {
                    ToastUtil.showToast(this, "请重新输入新密码！");
                } else if (!newPsd.equals(confirmPsd))
                {
                    ToastUtil.showToast(this, "两次输入的密码不一致！");
                } else
                {
                    if (userInfo != null)
                    {
                        // Both passwords are sent as MD5 hex strings, never as typed, and UserID
                        // comes from the cached user.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("UserID", userInfo.getID());
                        map.put("OldPassword", MD5(oldPsd));
                        map.put("Password", MD5(newPsd));

                        passwordTask.fetchPost(Constant.UpdateUserPassword, map);
                    } else
                    {
                        ToastUtil.showToast(this, "登录信息已过期，请重新登录！");
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

}
