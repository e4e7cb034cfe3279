/*
 * Provides stateless helpers for the event-screen tests in this package. cacheRoads opens
 * MainActivity so the road list lands in ACache before a screen that needs it. documents asks the
 * backend for an event's detail and returns its Documents as the FileInfo list the screens pass
 * between them. tap and rows/text read the map and list widgets the way a user would meet them.
 */
package com.dorbero.exgs.ui.Activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.Utils.ACache;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import android.graphics.Point;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Test helper for the event screens: the cached roads, an event's files, a tap on a marker, a list's rows. */
public final class EventScreens {
    private EventScreens() {
    }

    /** Opens the home tab (MainActivity), which caches the roads, and waits for them. */
    public static void cacheRoads() {
        // setup() runs the activity through create, start and resume, which starts its road
        // loading. The await then polls ACache until the "RoadInfoList" entry is written.
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.await(() -> ACache.get(RuntimeEnvironment.getApplication()).getAsObject("RoadInfoList") != null);
    }

    /** The files the server lists for an event (its detail's Documents), as the event screens hand them on. */
    public static ArrayList<EventInfo.FileInfo> documents(String eventId) {
        String body = SignIn.post("http://203.0.113.10:89/api/SystemManage/GetEventDetailsData?eventID=" + eventId + "&userID=U1", null);
        // Only Data.Documents is read. TypeToken carries the generic list type, which erasure
        // would otherwise lose, and an answer without a Data object would throw here.
        return new Gson().fromJson(new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("Data").get("Documents"),
                new TypeToken<ArrayList<EventInfo.FileInfo>>() {
                }.getType());
    }

    /** Taps the map where the marker is drawn. */
    public static void tap(BaiduMap map, Marker marker) {
        // The projection turns the marker's coordinates into screen pixels, so the tap lands where
        // the marker is drawn, whatever the map's zoom or centre.
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        map.tap(p.x, p.y);
    }

    /** The adapter behind a list's header and footer wrapper: its rows. */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // When headers or footers are added, ListView wraps its adapter, which offsets positions.
        // Unwrapping makes position 0 the first data row.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static String text(View row, int id) {
        // Buttons and EditTexts are TextView subclasses, so this also reads button labels and
        // typed input.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
