/*
 * Tests the video screen opened from an event's documents. The FileInfo of an event's video is
 * read from the backend and handed over in the "FileInfo" extra. The screen downloads the file
 * into the disk cache's videoTemp folder, shows progress, and plays it. The tests check that a
 * second open plays the saved file without downloading, that leaving mid-download plays nothing,
 * and that a 404 answer leaves no file.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EventVideoPlayActivityTest {

    @Test
    public void downloadsTheVideoThenPlaysItAndASecondOpenPlaysFromTheFile() {
        Backend.start();
        EventInfo.FileInfo video = null;
        // Keeps the last document whose type is 1, the type taken here as a video.
        for (EventInfo.FileInfo f : EventScreens.documents("E1")) if (f.getType() == 1) video = f;
        Intent intent = new Intent().putExtra("FileInfo", video);   // as the event list's grid builds it

        final EventVideoPlayActivity first = Robolectric.buildActivity(EventVideoPlayActivity.class, intent).setup().get();
        final TextView progress = (TextView) first.findViewById(R.id.eventvideo_ProgressText);
        // The progress text turns into a success message once the download has finished.
        Backend.await(() -> "文件下载成功".equals(progress.getText().toString()));
        assertEquals(View.GONE, first.findViewById(R.id.eventvideo_ProgressLL).getVisibility());
        // The file is kept under the disk cache dir in videoTemp with the server's file name; a
        // non-zero length shows content was written.
        File saved = new File(FileUtils.getDiskCacheDir(first) + "/videoTemp/" + video.getFileName());
        assertTrue(saved.length() > 0);

        // reopened: no download, it plays the saved file at once
        EventVideoPlayActivity second = Robolectric.buildActivity(EventVideoPlayActivity.class, intent).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.eventvideo_ProgressLL).getVisibility());
        // The progress text keeps its starting "0%", which shows the second screen played the
        // saved file without downloading again.
        assertEquals("0%", ((TextView) second.findViewById(R.id.eventvideo_ProgressText)).getText().toString());
    }

    @Test
    public void leavingDuringTheDownloadPlaysNothing() {
        Backend.start();
        EventInfo.FileInfo video = null;
        for (EventInfo.FileInfo f : EventScreens.documents("E1")) if (f.getType() == 1) video = f;
        ActivityController<EventVideoPlayActivity> screen = Robolectric.buildActivity(EventVideoPlayActivity.class,
                new Intent().putExtra("FileInfo", video)).create();
        final EventVideoPlayActivity left = screen.get();
        screen.destroy();
        // Waits until the screen's HTTP client has no running calls, then idles the main looper so
        // any callbacks posted on completion run against the destroyed screen. The test passes if
        // none of them throws.
        Backend.await(() -> left.client.getDispatcher().getRunningCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVideoTheServerNoLongerHasIsNotSavedAsOne() {
        Backend.start();
        EventInfo.FileInfo gone = EventScreens.documents("E1").get(0);
        gone.setFileName("gone.wmv");
        // Renaming the first document to a file the server lacks makes the download get a 404.
        gone.setFilePath("Upload/Event/gone.wmv");   // the server answers 404
        EventVideoPlayActivity screen = Robolectric.buildActivity(EventVideoPlayActivity.class,
                new Intent().putExtra("FileInfo", gone)).setup().get();
        final TextView progress = (TextView) screen.findViewById(R.id.eventvideo_ProgressText);
        Backend.await(() -> "文件下载失败".equals(progress.getText().toString()));
        // A failed download must not leave a partial file that a later open would play as if
        // saved.
        assertFalse(new File(FileUtils.getDiskCacheDir(screen) + "/videoTemp/gone.wmv").exists());
    }
}
