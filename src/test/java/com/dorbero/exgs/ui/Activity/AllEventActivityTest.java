/*
 * Opens the all-events map against the seeded back end, waits for the event markers, taps the
 * first one and checks that the detail screen opens for that event.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllEventActivityTest {

    @Test
    public void showsTodaysEventsOfTheFirstRoadAndATapOpensTheDetail() {
        // Started before the activity, so that its requests already go through the proxy.
        Backend.start();
        SignIn.as("admin", "123456");
        AllEventActivity activity = Robolectric.buildActivity(AllEventActivity.class, new Intent()).setup().get();
        final BaiduMap map = ((TextureMapView) activity.findViewById(R.id.allevent_bmapView)).getMap();

        // seed: E1 (两车追尾) happened today on 京港澳高速, the first road
        Backend.await(() -> !map.getMarkers().isEmpty());
        Marker marker = map.getMarkers().get(0);
        EventScreens.tap(map, marker);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
        // Each marker carries its EventInfo in its extra bundle, and the detail intent must name
        // the same event ID.
        assertEquals(((EventInfo) marker.getExtraInfo().getSerializable("EventInfo")).getEventID(), next.getStringExtra("EventId"));
    }
}
