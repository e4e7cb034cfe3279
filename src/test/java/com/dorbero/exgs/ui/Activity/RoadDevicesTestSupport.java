package com.dorbero.exgs.ui.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Test support for the road-device screens: a signed-in seed user, a spinner pick, a plain call to the replacement. */
public final class RoadDevicesTestSupport {
    private RoadDevicesTestSupport() {
    }

    /** Signs admin in as LoginActivity leaves it: the server's UserInfo under "UserInfo". */
    public static UserInfo signIn() {
        Backend.start();
        JsonObject answer = call("http://203.0.113.15:89/api/SystemManage/Login",
                "username=admin&password=123456&DeviceID=test&DeviceType=0");
        UserInfo user = new Gson().fromJson(answer.get("Data"), UserInfo.class);
        ACache.get(RuntimeEnvironment.getApplication()).put("UserInfo", user);
        return user;
    }

    /** Opens the spinner's list and taps the entry at position. */
    public static void pick(NiceSpinner spinner, int position) {
        spinner.performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, position);
    }

    /** A GET (form null) or form POST through the proxy; the answer as JSON. */
    public static JsonObject call(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = c.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            return new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
