/*
 * Drives the road-condition screen against the back-end replacement: the first test waits until
 * both seeded conditions show up as list rows and as map markers, taps the second row and builds
 * the detail screen from the intent that tap started. The second test hands a row view that is
 * already bound back to the adapter for another item, to check that the picture set for the old
 * item is cleared. Each test calls Backend.start() before building an activity, because the
 * screens ask for their data during setup().
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Road conditions on the map and in the list; a tapped row opens that condition on its own map. */
@RunWith(RobolectricTestRunner.class)
public class RoadstateActivityTest {

    @Test
    public void conditionsListedAndOneOpened() {
        Backend.start();
        RoadstateActivity screen = Robolectric.buildActivity(RoadstateActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.roadstate_ls);
        BaiduMap map = ((TextureMapView) screen.findViewById(R.id.roadstate_bmapView)).getMap();
        // The list fills asynchronously after setup(), so the marker and row checks only run once
        // two child views exist.
        Backend.await(() -> list.getChildCount() == 2);
        assertEquals(2, map.getMarkers().size());
        assertEquals("沪渝高速荆州段团雾",
                ((TextView) list.getChildAt(1).findViewById(R.id.item_roadstate_title)).getText().toString());

        // Under Robolectric the tap does not launch the detail screen. The intent it started is
        // read back from the shadow and used to build a new activity, so the detail gets whatever
        // extras the list put in.
        list.performItemClick(list.getChildAt(1), 1, 1);
        RoadstateDetailActivity detail = Robolectric.buildActivity(RoadstateDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView body = detail.findViewById(R.id.roadstatedetail_title);
        // The expected body keeps its leading spaces, so any change to the indentation the detail
        // screen adds breaks this equality.
        Backend.await(() -> body.getText().length() > 0);
        assertEquals("        荆州段出现团雾，能见度低于200米。", body.getText().toString());
        assertEquals(1, ((TextureMapView) detail.findViewById(R.id.roadstatedetail_bmapView)).getMap().getMarkers().size());
    }

    @Test
    public void aRowRecycledForAConditionWithoutPictureShowsNoPicture() {
        Backend.start();
        RoadstateActivity screen = Robolectric.buildActivity(RoadstateActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.roadstate_ls);
        Backend.await(() -> list.getChildCount() == 2);
        // seed: RS1 (row 0) has a picture, RS2 (row 1) has none; row 0's view is recycled for row 1,
        // and its image view must no longer be told to show RS1's picture
        View row = list.getChildAt(0);
        SimpleDraweeView image = row.findViewById(R.id.item_roadstate_img);
        assertTrue(String.valueOf(image.getController()).contains("RS1.jpg"));
        // Passing row as convertView makes the adapter rebind that same view. image still refers
        // to the view fetched before, so the next check sees what the rebinding did to it.
        list.getAdapter().getView(1, row, list);
        assertFalse(String.valueOf(image.getController()).contains("RS1.jpg"));
    }
}
