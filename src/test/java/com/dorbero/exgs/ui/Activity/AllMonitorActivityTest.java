/*
 * Drives AllMonitorActivity against the test backend, waiting through Backend.await because roads
 * and markers arrive asynchronously. The first test waits for the default road and its three
 * markers, switches to the second road and taps its only marker with a real touch. It then checks
 * that a video screen is started for that camera. The second test stops the signed-in user's
 * backend server before the screen is built and waits for the slow-network toast.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.R;
import com.dorbero.exgs.server.BackendServer;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The camera map: the chosen road's cameras as markers, a marker opening that camera's video. */
@RunWith(RobolectricTestRunner.class)
public class AllMonitorActivityTest {

    @Test
    public void aRoadsCamerasAreMarkersThatOpenTheirVideo() {
        SignIn.as("admin", "123456");
        AllMonitorActivity screen = Robolectric.buildActivity(AllMonitorActivity.class).setup().get();
        NiceSpinner road = screen.findViewById(R.id.allmonitor_road);
        TextureMapView mapView = screen.findViewById(R.id.allmonitor_bmapView);
        BaiduMap map = mapView.getMap();
        // Both conditions must hold together, so the road label and its three markers are in place
        // before the spinner is changed; picking earlier could race with the initial load.
        Backend.await(() -> "京港澳高速".equals(road.getText().toString()) && map.getMarkers().size() == 3);

        // Index 1 is the second road; only one marker is awaited after it, so the tap below can
        // hit nothing but that camera.
        RoadDevicesTestSupport.pick(road, 1);
        Backend.await(() -> map.getMarkers().size() == 1);
        // The marker's map position is projected to screen pixels so that a down/up touch pair
        // goes through the map's own marker click handling rather than calling a listener
        // directly.
        Point p = map.getProjection().toScreenLocation(map.getMarkers().get(0).getPosition());
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));

        // The tapped marker's Monitor must travel in the started intent, serialised under the
        // Monitor key.
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("K980+200摄像机", ((Monitor) video.getSerializableExtra("Monitor")).getName());
    }

    @Test
    public void offlineTheMapTellsTheRoadsDidNotLoad() throws Exception {
        // Resets ToastUtil's static toast so that this test's message is not mixed with one left
        // by an earlier test.
        ToastUtil.toast = null;
        BackendServer down = SignIn.ownServer();
        down.stop();
        try {
            Robolectric.buildActivity(AllMonitorActivity.class).setup();
            Backend.await(() -> "网络较慢，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs even when the await times out, so the stopped server is handed back before
            // later tests.
            SignIn.leave(down);
        }
    }
}
