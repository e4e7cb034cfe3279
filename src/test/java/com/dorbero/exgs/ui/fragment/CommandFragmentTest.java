package com.dorbero.exgs.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.Activity.EventScreens;
import com.dorbero.exgs.ui.Activity.MainActivity;
import com.dorbero.exgs.ui.Activity.SignIn;
import com.dorbero.exgs.ui.View.InfoBoardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class CommandFragmentTest {

    @Test
    public void countsTodaysEventsOnTheMapAndABoardMarkerOpensItsText() {
        SignIn.as("admin", "123456");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        final int todays = SignIn.post("http://203.0.113.15:89/api/SystemManage/GetEventsByInterval?startDate=" + today
                + "&endDate=" + today + "&userID=U1", null).split("\"EventTitle\"").length - 1;
        // the 指挥 tab of the main screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.main_tab_rb_c).performClick();
        Backend.await(() -> main.findViewById(R.id.command_bmapView) != null);
        final TextView count = (TextView) main.findViewById(R.id.command_eventNum);
        final BaiduMap map = ((TextureMapView) main.findViewById(R.id.command_bmapView)).getMap();

        Backend.await(() -> ("今日共有" + todays + "条事件记录").equals(count.getText().toString()));
        int eventMarkers = 0;
        View mapView = main.findViewById(R.id.command_bmapView);
        for (Marker m : map.getMarkers()) if (m.getExtraInfo() != null && m.getExtraInfo().containsKey("EventInfo")) {
            eventMarkers++;
            // today's events lie where the map opens
            Point p = map.getProjection().toScreenLocation(m.getPosition());
            assertTrue(p.x >= 0 && p.x < mapView.getWidth() && p.y >= 0 && p.y < mapView.getHeight());
        }
        assertEquals(todays, eventMarkers);

        // 情报板, zoomed in on the 武汉段 boards: their markers; a tap opens the board's text
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.command_table)).getChildAt(0)).getChildAt(1).performClick();
        Backend.await(() -> count.getText().toString().endsWith("当前设备2个"));
        // the count and the board groups come in separate answers: zoom in once the 武汉段 group is on the map
        Backend.await(() -> map.getMarkers().stream().anyMatch(m -> m.getExtraInfo() == null
                && m.getPosition().latitude == 30.58 && m.getPosition().longitude == 110.28));
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(30.58, 110.28)).zoom(12).build()));
        Backend.await(() -> board(map) != null);
        EventScreens.tap(map, board(map));
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof InfoBoardDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("情报板名称：K1026+000情报板", ((TextView) dialog.findViewById(R.id.infoboard_name)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.infoboard_list)).getText().length() > 0);
    }

    @Test
    public void boardGroupsAnsweringAfterTheUserSwitchedBackLeaveTheEventsOnTheMap() {
        SignIn.as("admin", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.main_tab_rb_c).performClick();
        Backend.await(() -> main.findViewById(R.id.command_eventNum) != null
                && ((TextView) main.findViewById(R.id.command_eventNum)).getText().toString().startsWith("今日共有"));
        final BaiduMap map = ((TextureMapView) main.findViewById(R.id.command_bmapView)).getMap();
        final long events = map.getMarkers().stream().filter(m -> m.getExtraInfo() != null && m.getExtraInfo().containsKey("EventInfo")).count();
        final AtomicBoolean groupsAnswered = new AtomicBoolean();
        ClientApp.getRequestQueue().addRequestFinishedListener(r -> {
            if (r.getUrl().contains("GetAvailableDeviceGroupsByRoadID")) groupsAnswered.set(true);
        });
        // 情报板, and back to 近期事件 before its groups answer
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.command_table)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        Backend.await(groupsAnswered::get);
        assertEquals(events, map.getMarkers().stream().filter(m -> m.getExtraInfo() != null && m.getExtraInfo().containsKey("EventInfo")).count());
    }

    @Test
    public void theAddButtonStaysHiddenBackOnRecentEventsForAUserWhoMayNotReport() {
        SignIn.as("chenjing", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.main_tab_rb_c).performClick();
        Backend.await(() -> main.findViewById(R.id.command_table) != null);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.command_table)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.command_add).getVisibility());
    }

    private static Marker board(BaiduMap map) {
        for (Marker m : map.getMarkers())
            if (m.getExtraInfo() != null && m.getExtraInfo().get("Monitor") != null && "D5".equals(((Monitor) m.getExtraInfo().get("Monitor")).getID()))
                return m;
        return null;
    }

    @Test
    public void theEnlargedDateRangeFollowsItsItemWhenViewsAreRecycled() {
        SignIn.as("admin", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.main_tab_rb_c).performClick();
        Backend.await(() -> main.findViewById(R.id.command_rcv) != null);
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.command_rcv);
        RecyclerView.Adapter dates = strip.getAdapter();
        // 今日事件 (item 0) is selected and enlarged on its view; that view is recycled for 最近一周,
        // another view for 今日事件
        RecyclerView.ViewHolder first = dates.createViewHolder(strip, 0);
        dates.bindViewHolder(first, 0);
        assertNotNull(first.itemView.findViewById(R.id.image_list_item).getAnimation());
        RecyclerView.ViewHolder other = dates.createViewHolder(strip, 0);
        dates.bindViewHolder(first, 1);
        dates.bindViewHolder(other, 0);
        assertNull(first.itemView.findViewById(R.id.image_list_item).getAnimation());
        assertNotNull(other.itemView.findViewById(R.id.image_list_item).getAnimation());
    }
}
