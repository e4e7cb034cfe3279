package com.dorbero.exgs.request;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.callback.TaskCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The login screen's request (a BaseHttpTask on Volley): the user on success, the server's message on failure. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoCallbackTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void loginDeliversTheUserOrTheErrorMessage() {
        Backend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoCallback login = new UserInfoCallback(activity, new TaskCallback<UserInfo>() {
            @Override
            public void onSuccess2(UserInfo user) {
                calls.add("success " + user.getID());
            }

            @Override
            public void onFailure2(String status, String reason) {
                calls.add("failure " + status + " " + reason);
            }
        }, "");

        login.fetchPost("http://203.0.113.15:89/api/SystemManage/Login", params("123456"));
        Backend.await(() -> calls.size() == 1);
        login.fetchPost("http://203.0.113.15:89/api/SystemManage/Login", params("wrong"));
        Backend.await(() -> calls.size() == 2);

        assertEquals("[success U1, failure 0 用户名或密码错误]", calls.toString());
    }

    private static HashMap<String, String> params(String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", "admin");
        params.put("password", password);
        params.put("DeviceID", "test-device");
        params.put("DeviceType", "0");
        return params;
    }
}
