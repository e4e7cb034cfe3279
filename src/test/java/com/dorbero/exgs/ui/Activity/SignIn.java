/*
 * Shared sign-in and request helpers for the activity tests. open() grants phone-state permission,
 * sets a device ID and builds LoginActivity; type() fills its two fields; as() taps login and
 * returns the UserInfo the screen cached once it finishes. ownServer() and leave() point the
 * http.proxyPort system property at a private BackendServer and back to the shared one, so a
 * caller must pair them, usually with leave in a finally block. post() sends raw requests through
 * whichever proxy port is current.
 */
package com.dorbero.exgs.ui.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Test helper: signs in as a user does, on LoginActivity, and sends forms to the back-end replacement through the proxy. */
public final class SignIn {
    private SignIn() {
    }

    /**
     * For tests that add or change accounts: a back-end replacement of their own, so the shared one
     * keeps its seed users; the proxy points at it until {@link #leave}.
     */
    static BackendServer ownServer() throws Exception {
        Backend.start();
        // Port 0 lets the server pick a free port, which is read back through port().
        BackendServer own = BackendServer.start(0);
        // Only the port changes; the proxy host stays as configured. From here on, connections
        // that use the http proxy properties reach own instead of the shared server.
        System.setProperty("http.proxyPort", String.valueOf(own.port()));
        return own;
    }

    static void leave(BackendServer own) {
        // Backend.start() returns the shared server. Its port is restored before own stops, so no
        // request goes to a port that is closing.
        System.setProperty("http.proxyPort", String.valueOf(Backend.start().port()));
        own.stop();
    }

    /** Opens the login screen on a phone that lets it read its device ID. */
    static LoginActivity open() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // With READ_PHONE_STATE granted and a device ID set, LoginActivity can read an identifier
        // instead of meeting a denied permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
    }

    static void type(LoginActivity screen, String user, String password) {
        ((EditText) screen.findViewById(R.id.login_userName)).setText(user);
        ((EditText) screen.findViewById(R.id.login_psw)).setText(password);
    }

    /** Types the user in on the login screen and taps 登录; once it leaves, the UserInfo it cached. */
    public static UserInfo as(String user, String password) {
        LoginActivity screen = open();
        type(screen, user, password);
        screen.findViewById(R.id.login_loginBt).performClick();
        // The cache is read only once the screen is finishing, that is, after the sign-in answer
        // has been handled.
        Backend.await(screen::isFinishing);
        return (UserInfo) ACache.get(screen).getAsObject("UserInfo");
    }

    /** POSTs the form (or GETs the URL when the form is null) through the proxy; the answer's body. */
    public static String post(String url, String form) {
        Backend.start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // setDoOutput turns the request into a POST once a body is written. With a null form
            // it stays the default GET.
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes("UTF-8"));
            }
            // getInputStream completes the request and returns the response body.
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies until read returns -1 at end of stream; with a non-empty buffer, read does
            // not return 0 before that.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // An I/O failure, or an error status (for which getInputStream throws), becomes an
            // AssertionError so the calling test fails.
            throw new AssertionError(e);
        }
    }
}
