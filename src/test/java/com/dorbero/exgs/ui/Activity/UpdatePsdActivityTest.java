/*
 * Changes a user's password through UpdatePsdActivity on a private BackendServer, so the shared
 * server's seed accounts stay unchanged. Raw login requests then confirm that the new password is
 * accepted and the old one refused. SignIn.leave in the finally block restores the shared server
 * even when an assertion fails.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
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
public class UpdatePsdActivityTest {

    @Test
    public void newPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        BackendServer own = SignIn.ownServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Signs in as the account being changed, so that its UserInfo is cached when the
            // password screen opens.
            SignIn.as("chenjing", "123456");
            UpdatePsdActivity screen = Robolectric.buildActivity(UpdatePsdActivity.class,
                    new Intent(app, UpdatePsdActivity.class)).setup().get();

            ((EditText) screen.findViewById(R.id.updatepsd_oldPsd_et)).setText("123456");
            ((EditText) screen.findViewById(R.id.updatepsd_newPsd_et)).setText("654321");
            ((EditText) screen.findViewById(R.id.updatepsd_confirmPsd_et)).setText("654321");
            screen.findViewById(R.id.updatepsd_confirm).performClick();

            // The screen closes after a successful change, and the toast is checked only after
            // that.
            Backend.await(() -> screen.isFinishing());
            assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
            // Both logins go through the proxy to own; the check looks for the JSON IsSuccess flag
            // in the body text without parsing the body.
            assertTrue(SignIn.post("http://203.0.113.15:89/api/SystemManage/Login", "username=chenjing&password=654321").contains("\"IsSuccess\":true"));
            assertTrue(SignIn.post("http://203.0.113.15:89/api/SystemManage/Login", "username=chenjing&password=123456").contains("\"IsSuccess\":false"));
        } finally {
            SignIn.leave(own);
        }
    }
}
