package com.dorbero.exgs.ui.Activity;

import android.content.Context;
import android.util.Base64;

import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Utils.ACache;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** Test helper: talks to the back-end replacement (through the proxy) for the account tests. */
final class SignIn {
    private static final String API = "http://203.0.113.15:89/api/SystemManage/";

    private SignIn() {
    }

    /** Logs the user in and caches the UserInfo as LoginActivity does. */
    static UserInfo as(Context context, String user, String password) throws Exception {
        UserInfo info = new Gson().fromJson(new JsonParser().parse(post("Login", "username=" + user + "&password=" + password))
                .getAsJsonObject().get("Data"), UserInfo.class);
        String auth = new String(Base64.decode(info.getAuthorization(), Base64.DEFAULT));
        if (auth.contains("||")) {
            info.setOAUserName(auth.substring(0, auth.indexOf("||")));
            info.setOAPassword(auth.substring(auth.indexOf("||") + 2));
        }
        ACache.get(context).put("UserInfo", info);
        return info;
    }

    /** A fresh account for tests that change it. */
    static void register(String user, String password) throws Exception {
        post("Register", "Name=" + user + "&Email=" + user + "@example.com&Telephone=13900000000&UserName=" + user
                + "&Password=" + password);
    }

    /** Caches the colleagues' list as the contact screens do. */
    static void cacheColleagues(Context context) throws Exception {
        ArrayList<UserInfo> users = new Gson().fromJson(new JsonParser().parse(post("GetAllInternalUsers", ""))
                .getAsJsonObject().get("Data"), new TypeToken<ArrayList<UserInfo>>() {
        }.getType());
        ACache.get(context).put("UserInfoList", users);
    }

    /** POSTs the form to the main API and returns the answer's body. */
    static String post(String op, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + op).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
