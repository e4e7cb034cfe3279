/*
 * Checks the duty roster screen: a horizontal strip of the month's days above a list of stations
 * with their on-duty staff. After sign-in the test waits for three stations and switches days by
 * clicking the strip. It then uses the date picker dialog, through OaTestUser.pick, to choose
 * February and then next year's February, waiting each time for the strip or the toast to change.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;

import cn.finalteam.galleryfinal.widget.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnDutyActivityTest {

    @Test
    public void aMonthsDaysAndEachDaysStationsWithTheirStaff() {
        SignIn.as("admin", "123456");
        OnDutyActivity activity = Robolectric.buildActivity(OnDutyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnDutyActivity.class)).setup().get();
        // The first child of the HorizontalListView holds one view per day, in order, so child i
        // is day i+1 (see the last-day check below).
        final ViewGroup days = (ViewGroup) ((HorizontalListView) activity.findViewById(R.id.duty_horizontalListView)).getChildAt(0);
        final ListView stations = (ListView) activity.findViewById(R.id.duty_ListView);
        Backend.await(() -> stations.getAdapter().getCount() == 3);
        assertEquals("指挥中心", OaTestUser.rowText(stations, 0, R.id.item_dutymain_station));
        assertEquals("李娜", OaTestUser.rowText(stations, 0, R.id.item_dutymain_name));
        assertEquals("13800000002", OaTestUser.rowText(stations, 0, R.id.item_dutymain_Telphone));

        // The second day has someone else on duty at the first station.
        days.getChildAt(1).performClick();
        assertEquals("王强", OaTestUser.rowText(stations, 0, R.id.item_dutymain_name));

        // February: its 28 or 29 days replace the month's strip
        activity.findViewById(R.id.duty_dateLL).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The second child of the picker's content view holds the wheels; wheel 0 is the year and
        // wheel 1 the month, and setting the month wheel to 1 gives the "02月" label.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(1)).setValue(1);
        OaTestUser.pick();
        // substring(5) skips the label's first five characters and leaves the month part.
        assertEquals("02月", ((TextView) activity.findViewById(R.id.duty_dateTV)).getText().toString().substring(5));
        // Fewer than 30 day views shows that the strip now holds February's 28 or 29 days.
        Backend.await(() -> days.getChildCount() < 30);
        int last = days.getChildCount() - 1;
        // The last day view's title is its day number; for example, 29 views end with "29".
        assertEquals("" + (last + 1), ((TextView) days.getChildAt(last).findViewById(R.id.item_duty_hzlist_title)).getText().toString());

        // next year's February has no roster yet
        activity.findViewById(R.id.duty_dateLL).performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        wheels = (ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(1);
        NumberPicker years = (NumberPicker) wheels.getChildAt(0);
        // Only the year wheel moves, so the month stays February.
        years.setValue(years.getValue() + 1);
        OaTestUser.pick();
        Backend.await(() -> "当月暂无值守计划！".equals(ShadowToast.getTextOfLatestToast()));
        // With no roster, the station list is emptied as well.
        assertEquals(0, stations.getAdapter().getCount());
    }
}
