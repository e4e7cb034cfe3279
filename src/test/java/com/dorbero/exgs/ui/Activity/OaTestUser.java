package com.dorbero.exgs.ui.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Test helper: signs in at the back-end replacement and keeps the user in ACache, as LoginActivity does. */
public final class OaTestUser {
    private OaTestUser() {
    }

    public static UserInfo signIn(String username, String password) {
        Backend.start();
        try {
            String body = post("http://203.0.113.15:89/api/SystemManage/Login",
                    "username=" + username + "&password=" + password + "&DeviceID=test&DeviceType=0");
            UserInfo user = new Gson().fromJson(new JsonParser().parse(body).getAsJsonObject().get("Data"), UserInfo.class);
            String auth = new String(Base64.decode(user.getAuthorization(), Base64.DEFAULT));
            user.setOAUserName(auth.substring(0, auth.indexOf("||")));
            user.setOAPassword(auth.substring(auth.indexOf("||") + 2));
            ACache.get(RuntimeEnvironment.getApplication()).put("UserInfo", user);
            return user;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text a row of the list shows in the view with this id. */
    public static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drags the list down from its top, as a finger pulls it to refresh. */
    public static void pullDown(PullToRefreshListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 100 + 80 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 500, 0));
    }

    /** Submits the picker (the latest dialog) with what its wheels show. */
    public static void pick() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form POST through the proxy, as the app's own clients send it. */
    public static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toString("UTF-8");
    }
}
