package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live video of a camera opened by its id (as the command tab's camera marker does): its details, then playback. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void aCameraShowsItsDetailsAndPlaysItsStream() {
        SignIn.as("admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("MonitorId", "D1");
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.videoplay_bianhao);
        TextView road = screen.findViewById(R.id.videoplay_luduan);
        Backend.await(() -> name.getText().toString().equals("视频名称： K1024+300摄像机"));
        assertEquals("所属路段： G4", road.getText().toString());

        // Playing needs the stream address (openstream); until it arrives a tap only says so.
        View play = screen.findViewById(R.id.videoplay_video);
        Backend.await(() -> {
            play.performClick();
            return !play.isEnabled();
        });
        TextView state = screen.findViewById(R.id.videoplay_loading);
        Backend.await(() -> state.getText().length() == 0);
        assertEquals(View.GONE, screen.findViewById(R.id.videoplay_img).getVisibility());

        screen.findViewById(R.id.videoplay_quanping).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertFalse(screen.findViewById(R.id.videoplay_info).isShown());

        // back leaves fullscreen, then closes the stream, and its answer the screen
        screen.onBackPressed();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        Backend.await(screen::isFinishing);
    }
}
