/*
 * Reaches MonitorListActivity the way the camera map does. AllMonitorActivity is built, the test
 * waits until its road list is cached under "RoadInfoList", clicks the list button and builds the
 * grid from the recorded intent. The first test narrows the grid to one road and follows a camera
 * to VideoPlayActivity, checking the Monitor that travels as a serializable extra. The second test
 * stops the server only after the map has loaded, so only the grid screen's own two requests fail.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.server.BackendServer;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The camera grid, opened signed out from the camera map's list button: a road's cameras, a tap opening the live video. */
@RunWith(RobolectricTestRunner.class)
public class MonitorListActivityTest {

    @Test
    public void aRoadsCamerasOpenTheirVideo() {
        Backend.start();
        AllMonitorActivity map = Robolectric.buildActivity(AllMonitorActivity.class).setup().get();
        // The list button is clicked only once the map's road list is in the cache.
        Backend.await(() -> ACache.get(map).getAsObject("RoadInfoList") != null);
        map.findViewById(R.id.allmonitor_Liebiao).performClick();
        MonitorListActivity screen = Robolectric.buildActivity(MonitorListActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.monitorlist_GridView)).getRefreshableView();
        TextView station = screen.findViewById(R.id.monitorlist_station);
        // Unfiltered, the grid holds four cameras and the station label shows the all-stations
        // text.
        Backend.await(() -> grid.getCount() == 4 && "全部".equals(station.getText().toString()));

        // Picking index 2 of the road spinner leaves one camera. The await also waits for its
        // child view to be laid out, so getChildAt(0) below is not null.
        RoadDevicesTestSupport.pick((NiceSpinner) screen.findViewById(R.id.monitorlist_road), 2);
        Backend.await(() -> grid.getCount() == 1 && grid.getChildCount() == 1);
        assertEquals("K980+200摄像机",
                ((TextView) grid.getChildAt(0).findViewById(R.id.item_monitorlist_title)).getText().toString());

        // Clicking the only cell sends its Monitor (CAM004) in the "Monitor" extra, and the video
        // screen builds its title from that Monitor's name.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("CAM004", ((Monitor) video.getSerializableExtra("Monitor")).getUniqueNumber());
        VideoPlayActivity live = Robolectric.buildActivity(VideoPlayActivity.class, video).setup().get();
        assertEquals("视频名称： K980+200摄像机", ((TextView) live.findViewById(R.id.videoplay_bianhao)).getText().toString());
    }

    @Test
    public void offlineTheScreenTellsOfBothLoadsAndARoadShowsAllStations() throws Exception {
        Backend.start();
        AllMonitorActivity map = Robolectric.buildActivity(AllMonitorActivity.class).setup().get();
        Backend.await(() -> ACache.get(map).getAsObject("RoadInfoList") != null);
        map.findViewById(R.id.allmonitor_Liebiao).performClick();
        Intent list = shadowOf(map).getNextStartedActivity();
        // The server is taken and stopped only after the map's load has finished, and finally
        // hands it to SignIn.leave even if an await or assertion throws.
        BackendServer down = SignIn.ownServer();
        down.stop();
        try {
            // The toast count is read before the screen is built so that exactly its two failure
            // toasts are counted; for example, 5 before means await waits for 7.
            int shown = ShadowToast.shownToastCount();
            MonitorListActivity screen = Robolectric.buildActivity(MonitorListActivity.class, list).setup().get();
            // the cameras' failure and the stations' failure
            Backend.await(() -> ShadowToast.shownToastCount() == shown + 2);
            // with no stations, a picked road offers them all
            RoadDevicesTestSupport.pick((NiceSpinner) screen.findViewById(R.id.monitorlist_road), 2);
            // Even with no stations loaded, the station label stays on the all-stations text after
            // a road is picked.
            assertEquals("全部", ((TextView) screen.findViewById(R.id.monitorlist_station)).getText().toString());
        } finally {
            SignIn.leave(down);
        }
    }
}
