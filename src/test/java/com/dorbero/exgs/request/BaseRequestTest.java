/*
 * Builds the temperature screen against the back end and checks that a failed request shows its
 * message as a toast, both for an error reply and for a refused connection.
 */
package com.dorbero.exgs.request;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.server.BackendServer;
import com.dorbero.exgs.ui.Activity.SignIn;
import com.dorbero.exgs.ui.Activity.TemperatureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** BaseRequest (okhttpfinal) on a screen that takes its answers: an error envelope reaches onError, then onFinish. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @Test
    public void anErrorEnvelopeReachesTheScreen() {
        SignIn.as("admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemperatureActivity.class).putExtra("id", "no-such-device");
        Robolectric.buildActivity(TemperatureActivity.class, intent).setup();

        // An unknown device is answered with an error envelope whose message becomes the toast;
        // await polls until that toast appears.
        Backend.await(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        // onFinish closes the screen's loading dialog
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNetworkFailureReachesTheScreen() throws Exception {
        SignIn.as("admin", "123456");
        // Starting and then stopping a server leaves a free port with nothing listening, so
        // requests through the proxy fail to connect.
        BackendServer down = BackendServer.start(0);
        System.setProperty("http.proxyPort", String.valueOf(down.port()));
        down.stop();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemperatureActivity.class).putExtra("id", "EM001");
            Robolectric.buildActivity(TemperatureActivity.class, intent).setup();
            Backend.await(() -> "网络异常，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Points the proxy back at the shared server even if the wait fails, so later tests
            // keep a working back end.
            System.setProperty("http.proxyPort", String.valueOf(Backend.start().port()));
        }
    }
}
