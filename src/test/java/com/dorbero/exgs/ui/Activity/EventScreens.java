package com.dorbero.exgs.ui.Activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.Utils.ACache;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import android.graphics.Point;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Test helper for the event screens: a signed-in seed user, the server's answers, a tap on a marker. */
public final class EventScreens {
    private EventScreens() {
    }

    /** Leaves the seed user signed in as LoginActivity does: the server's UserInfo cached under "UserInfo". */
    public static UserInfo signIn(String name) {
        String body = call("http://203.0.113.15:89/api/SystemManage/Login", "username=" + name + "&password=123456&DeviceID=t&DeviceType=0");
        UserInfo user = new Gson().fromJson(new JsonParser().parse(body).getAsJsonObject().get("Data"), UserInfo.class);
        ACache.get(RuntimeEnvironment.getApplication()).put("UserInfo", user);
        return user;
    }

    /** Opens the home tab (MainActivity), which caches the roads, and waits for them. */
    public static void cacheRoads() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.await(() -> ACache.get(RuntimeEnvironment.getApplication()).getAsObject("RoadInfoList") != null);
    }

    /** POSTs the form (or GETs when it is null) through the proxy to the back-end replacement. */
    public static String call(String url, String form) {
        Backend.start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = c.getOutputStream();
                out.write(form.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            in.close();
            return b.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The files the server lists for an event (its detail's Documents), as the event screens hand them on. */
    public static ArrayList<EventInfo.FileInfo> documents(String eventId) {
        String body = call("http://203.0.113.10:89/api/SystemManage/GetEventDetailsData?eventID=" + eventId + "&userID=U1", null);
        return new Gson().fromJson(new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("Data").get("Documents"),
                new TypeToken<ArrayList<EventInfo.FileInfo>>() {
                }.getType());
    }

    /** Taps the map where the marker is drawn. */
    public static void tap(BaiduMap map, Marker marker) {
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        map.tap(p.x, p.y);
    }
}
