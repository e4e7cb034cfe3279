/*
 * Tests the helplines screen: once the lines load, a row shows a line's title and number, and its
 * phone icon opens the dialler with that number.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelplinesActivityTest {

    @Test
    public void listsTheLinesAndThePhoneIconOpensTheDialler() {
        Backend.start();
        HelplinesActivity activity = Robolectric.buildActivity(HelplinesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelplinesActivity.class)).setup().get();
        final ListView list = activity.findViewById(R.id.helplines_listview);
        Backend.await(() -> list.getAdapter().getCount() == 3);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("高速公路救援电话", ((TextView) row.findViewById(R.id.item_helplines_title)).getText().toString());
        assertEquals("12122", ((TextView) row.findViewById(R.id.item_helplines_item)).getText().toString());
        // measure(0, 0) uses unspecified specs, so sizes are computed without a parent. A GONE
        // icon would measure zero, so a positive width shows the icon is displayed.
        row.measure(0, 0);
        assertTrue(row.findViewById(R.id.item_helplines_phone).getMeasuredWidth() > 0);
        row.findViewById(R.id.item_helplines_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The row's number becomes a tel: URI with ACTION_DIAL, which opens the dialler rather
        // than placing the call.
        assertEquals("tel:12122", dial.getDataString());
    }
}
