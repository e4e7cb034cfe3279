/*
 * Drives the login screen under Robolectric against the back end, clicks its button and polls with
 * Backend.await until the screen finishes or a toast appears. A successful sign-in is checked in
 * three places: the activity started next, the UserInfo cached in ACache under "UserInfo", and the
 * chat client's current user. A refused sign-in is checked only by the latest toast.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Shared by the tests to read the ACache entries that the screen writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signsInAndOpensTheMainScreen() {
        LoginActivity screen = SignIn.open();
        SignIn.type(screen, "admin", "123456");
        ((CheckBox) screen.findViewById(R.id.login_keeppsw)).setChecked(true);
        screen.findViewById(R.id.login_loginBt).performClick();

        // Sign-in completes asynchronously, so await polls until the screen has called finish;
        // only then are the next activity and the cache worth checking.
        Backend.await(() -> screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        UserInfo me = (UserInfo) ACache.get(app).getAsObject("UserInfo");
        assertEquals("zhangwei", me.getOAUserName());
        assertEquals("oa123", me.getOAPassword());
        assertEquals("admin", EMClient.getInstance().getCurrentUser());
        // SignIn.open builds a second, new login screen, and its user-name field is read straight
        // after setup.
        assertEquals("admin", ((EditText) SignIn.open().findViewById(R.id.login_userName)).getText().toString());
    }

    @Test
    public void signsInOnAPhoneThatGivesNoDeviceId() {
        Backend.start();
        // Built directly after Backend.start rather than through SignIn.open; only the cached
        // user's name is checked afterwards.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        SignIn.type(screen, "admin", "123456");
        screen.findViewById(R.id.login_loginBt).performClick();

        Backend.await(() -> screen.isFinishing());
        assertEquals("admin", ((UserInfo) ACache.get(app).getAsObject("UserInfo")).getUserName());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        LoginActivity screen = SignIn.open();
        SignIn.type(screen, "admin", "wrong");
        screen.findViewById(R.id.login_loginBt).performClick();

        // This await is the test's only check: it returns once the latest toast holds the server's
        // refusal text.
        Backend.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
