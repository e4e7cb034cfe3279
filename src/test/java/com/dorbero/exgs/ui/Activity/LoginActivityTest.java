package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;

    @Before
    public void phone() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    @Test
    public void signsInAndOpensTheMainScreen() {
        LoginActivity screen = open();
        type(screen, "admin", "123456");
        ((CheckBox) screen.findViewById(R.id.login_keeppsw)).setChecked(true);
        screen.findViewById(R.id.login_loginBt).performClick();

        Backend.await(() -> screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        UserInfo me = (UserInfo) ACache.get(app).getAsObject("UserInfo");
        assertEquals("zhangwei", me.getOAUserName());
        assertEquals("oa123", me.getOAPassword());
        assertEquals("admin", EMClient.getInstance().getCurrentUser());
        assertEquals("admin", ((EditText) open().findViewById(R.id.login_userName)).getText().toString());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        LoginActivity screen = open();
        type(screen, "admin", "wrong");
        screen.findViewById(R.id.login_loginBt).performClick();

        Backend.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
    }

    private static void type(LoginActivity screen, String user, String password) {
        ((EditText) screen.findViewById(R.id.login_userName)).setText(user);
        ((EditText) screen.findViewById(R.id.login_psw)).setText(password);
    }
}
