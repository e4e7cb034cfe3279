/*
 * Checks that the photo viewer opens on the file whose ID came in the PositionId extra, and that
 * its counter follows the pager.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PictureViewActivityTest {

    @Test
    public void opensOnTheTappedPhotoAndASwipeShowsTheNext() {
        Backend.start();
        // an event's files as a grid hands them on: photos and a video; the second photo was tapped
        ArrayList<EventInfo.FileInfo> files = EventScreens.documents("E1");
        files.addAll(EventScreens.documents("E2"));
        // The last file in the combined list is the one tapped; the viewer finds it by its ID, not
        // by its position in the list.
        EventInfo.FileInfo tapped = files.get(files.size() - 1);
        PictureViewActivity activity = Robolectric.buildActivity(PictureViewActivity.class,
                new Intent().putExtra("FileInfo", files).putExtra("PositionId", tapped.getID())).setup().get();
        TextView number = (TextView) activity.findViewById(R.id.pictureview_num);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pictureview_viewpager);
        // The counter is 1-based while the pager index is 0-based, so "2/2" goes with item 1.
        assertEquals("2/2", number.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        // The page is changed in code rather than by a swipe, so the counter must follow any page
        // change, not just touch.
        pager.setCurrentItem(0);
        assertEquals("1/2", number.getText().toString());
    }
}
