/*
 * Follows a road from the showcase screen into RoadInfoActivity, then into a tourist-spot screen,
 * checking the title, ticket price and opening time, and finally pages on to the next road. Each
 * next screen is built from the intent the earlier screen recorded, so the extras those screens
 * pass are tested as well.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoadInfoActivityTest {

    @Test
    public void pagesTheRoadsAndShowsTheirSights() {
        Backend.start();
        // the intent ExiStyleActivity builds when its first logo is tapped
        ExiStyleActivity showcase = Robolectric.buildActivity(ExiStyleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExiStyleActivity.class)).setup().get();
        final RecyclerView logos = showcase.findViewById(R.id.existyle_recycle);
        // The logo rows only appear after the data arrives and the list is laid out, so the test
        // waits for all three before tapping the first.
        Backend.await(() -> logos.getChildCount() == 3);
        logos.getChildAt(0).performClick();

        RoadInfoActivity activity = Robolectric.buildActivity(RoadInfoActivity.class,
                shadowOf(showcase).getNextStartedActivity()).setup().get();
        final RecyclerView spots = activity.findViewById(R.id.roadinfo_RecyclerView);
        TextView title = activity.findViewById(R.id.roadinfo_title);
        assertEquals("京港澳高速", title.getText().toString());
        Backend.await(() -> spots.getChildCount() == 2);

        spots.getChildAt(0).performClick();
        TouristSpotActivity spot = Robolectric.buildActivity(TouristSpotActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView name = spot.findViewById(R.id.touristspot_title);
        assertEquals("黄鹤楼", name.getText().toString());
        assertEquals("门票价格：70元", ((TextView) spot.findViewById(R.id.touristspot_price)).getText().toString());
        RecyclerView strip = spot.findViewById(R.id.touristspot_RecyclerView);
        Backend.await(() -> strip.getChildCount() == 2);
        // Tapping the second strip item changes the spot shown inside the same activity; no new
        // screen is started.
        strip.getChildAt(1).performClick();
        assertEquals("九宫山", name.getText().toString());
        assertEquals("开放时间：07:30-17:30", ((TextView) spot.findViewById(R.id.touristspot_time)).getText().toString());

        // Paging right changes the title and speed at once, with no wait, while the list of sights
        // reloads and must shrink to the new road's single entry.
        activity.findViewById(R.id.roadinfo_pageRight).performClick();
        assertEquals("沪渝高速", title.getText().toString());
        assertEquals("限速： 100公里/小时", ((TextView) activity.findViewById(R.id.roadinfo_speed)).getText().toString());
        Backend.await(() -> spots.getChildCount() == 1);
    }
}
