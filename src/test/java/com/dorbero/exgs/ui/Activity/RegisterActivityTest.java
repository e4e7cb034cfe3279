/*
 * Registers a new account through RegisterActivity against a private server, once with phone-state
 * access granted and a device id set, and once with that access refused, and expects success both
 * times. Each test waits until the activity finishes itself, then reads the latest toast. The
 * first test also logs in with the new credentials to prove the account exists on the server.
 * ownServer and leave in finally wrap each test so the new users stay out of other tests.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registersAnAccountThatCanSignIn() throws Exception {
        BackendServer own = SignIn.ownServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Grants the permission and sets a fixed device id, so the screen can read a device id
            // during registration.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000006");
            RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class,
                    new Intent(app, RegisterActivity.class)).setup().get();

            type(screen, R.id.register_name, "赵六");
            type(screen, R.id.register_mail, "zhaoliu@example.com");
            type(screen, R.id.register_phone, "13900000006");
            type(screen, R.id.register_username, "zhaoliu");
            type(screen, R.id.register_Psd, "secret6");
            type(screen, R.id.register_Psd2, "secret6");
            screen.findViewById(R.id.register_confirm).performClick();

            // The screen finishing is the sign that registration is done; the toast is read only
            // after that.
            Backend.await(() -> screen.isFinishing());
            assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
            assertTrue(SignIn.post("http://203.0.113.15:89/api/SystemManage/Login", "username=zhaoliu&password=secret6").contains("\"IsSuccess\":true"));
        } finally {
            SignIn.leave(own);
        }
    }

    @Test
    public void registersWhenThePhonePermissionIsDeclined() throws Exception {
        BackendServer own = SignIn.ownServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Only the telephony shadow refuses phone-state access here; registration must still
            // succeed without a device id.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
            RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class,
                    new Intent(app, RegisterActivity.class)).setup().get();

            type(screen, R.id.register_name, "钱七");
            type(screen, R.id.register_mail, "qianqi@example.com");
            type(screen, R.id.register_phone, "13900000007");
            type(screen, R.id.register_username, "qianqi");
            type(screen, R.id.register_Psd, "secret7");
            type(screen, R.id.register_Psd2, "secret7");
            screen.findViewById(R.id.register_confirm).performClick();

            Backend.await(() -> screen.isFinishing());
            assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        } finally {
            SignIn.leave(own);
        }
    }

    /**
     * Sets the text directly, so the field gets its final value in one step, with no key events.
     */
    private static void type(RegisterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
