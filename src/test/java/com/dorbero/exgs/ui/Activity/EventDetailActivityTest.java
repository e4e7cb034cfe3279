/*
 * Opens EventDetailActivity for event E1 and checks its title, place, reporter, a single info
 * window on the map and its one video. The video row must start EventVideoPlayActivity with that
 * file. The second tab then lists the cameras of the event's road, and the first camera starts the
 * video screen with that camera. Everything after the title is read without further waiting, so it
 * relies on the event's details arriving together.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;
import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.Data.Bean.Monitor;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

    @Test
    public void showsTheEventItsPlaceCamerasAndVideosAndACameraOpensItsVideo() {
        Backend.start();
        SignIn.as("admin", "123456");
        // as a tap on an event's marker on the event map builds it
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent().putExtra("EventId", "E1")).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.eventdetail_biaoti);
        // The title is the signal that the event has loaded; the fields below are read straight
        // away.
        Backend.await(() -> "两车追尾".equals(title.getText().toString()));
        assertEquals("事发地点：K1030+500", ((TextView) activity.findViewById(R.id.eventdetail_didian)).getText().toString());
        assertEquals("上报人员：张伟", ((TextView) activity.findViewById(R.id.eventdetail_shangbaorenyuan)).getText().toString());
        // One info window marks the event's place on the map.
        assertEquals(1, ((TextureMapView) activity.findViewById(R.id.eventdetail_bmapView)).getMap().getAllInfoWindows().size());
        ListView videos = (ListView) activity.findViewById(R.id.eventdetail_ListView);
        assertEquals(1, videos.getAdapter().getCount());   // E1's video
        View row = videos.getAdapter().getView(0, null, videos);
        assertEquals("上传人：张伟", ((TextView) row.findViewById(R.id.item_eventdetail_shangchuanren)).getText().toString());
        videos.performItemClick(row, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The file passed on is the video's own entry, identified by the end of its path.
        assertTrue(((EventInfo.FileInfo) play.getSerializableExtra("FileInfo")).getFilePath().endsWith("2.mp4"));

        // 附近监控: the cameras of the event's road; a tap plays one
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.eventdetail_TabLayout)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView cameras = (RecyclerView) activity.findViewById(R.id.eventdetail_RecyclerView);
        // Running the main looper's pending tasks applies the camera data and row layout before
        // the count and the view holder are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, cameras.getAdapter().getItemCount());
        cameras.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorbero.exgs.ui.Activity.VideoPlayActivity", next.getComponent().getClassName());
        // D1 must be the first camera in the road's list.
        assertEquals("D1", ((Monitor) next.getSerializableExtra("Monitor")).getID());
    }
}
