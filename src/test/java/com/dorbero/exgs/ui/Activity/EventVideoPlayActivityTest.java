package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.videolan.vlc.VlcVideoView;
import org.videolan.vlc.listener.MediaListenerEvent;

@RunWith(RobolectricTestRunner.class)
public class EventVideoPlayActivityTest {

    @Test
    public void downloadsTheVideoThenPlaysItAndASecondOpenPlaysFromTheFile() {
        Backend.start();
        EventInfo.FileInfo video = null;
        for (EventInfo.FileInfo f : EventScreens.documents("E1")) if (f.getType() == 1) video = f;
        Intent intent = new Intent().putExtra("FileInfo", video);   // as the event list's grid builds it

        EventVideoPlayActivity first = Robolectric.buildActivity(EventVideoPlayActivity.class, intent).setup().get();
        final boolean[] playing = {false};
        ((VlcVideoView) first.findViewById(R.id.VlcPlayer)).setMediaListenerEvent(listener(playing));
        Backend.await(() -> playing[0]);
        assertEquals("文件下载成功", ((TextView) first.findViewById(R.id.eventvideo_ProgressText)).getText().toString());

        EventVideoPlayActivity second = Robolectric.buildActivity(EventVideoPlayActivity.class, intent).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.eventvideo_ProgressLL).getVisibility());
    }

    private static MediaListenerEvent listener(final boolean[] playing) {
        return new MediaListenerEvent() {
            public void eventBuffing(int event, float buffing) {
            }

            public void eventStop(boolean isPlayError) {
            }

            public void eventError(int event, boolean show) {
            }

            public void eventPlay(boolean isPlaying) {
                playing[0] = isPlaying;
            }

            public void eventPlayInit(boolean openClose) {
            }
        };
    }
}
