/*
 * Checks the leave-request list. After sign-in and loading, the filter spinner's popup is used to
 * choose the entry at position 3; the list must then hold two items, with row 1 marked done.
 * Tapping that row opens VacationDetailActivity, whose fields are compared with the seeded
 * request, including the two approvers and their times. The offline test hands the
 * pull-without-network case to OaTestUser along with this screen's error text.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VacationListActivityTest {

    @Test
    public void finishedRequestsOpenTheirDetail() {
        SignIn.as("admin", "123456");
        VacationListActivity activity = Robolectric.buildActivity(VacationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VacationListActivity.class)).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.getvacationlist_listview)).getRefreshableView();
        Backend.await(() -> list.getAdapter().getCount() > 2);

        activity.findViewById(R.id.getvacationlist_spinner).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 3, 0);
        // After filtering, the list is awaited at exactly two items, and row 1 is the one checked.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("已办", OaTestUser.rowText(list, 1, R.id.item_getvacationlist_agree));
        assertEquals("类型：年休假", OaTestUser.rowText(list, 1, R.id.item_getvacationlist_type));

        list.performItemClick(null, 1, 0);
        VacationDetailActivity detail = Robolectric.buildActivity(VacationDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("张伟", ((TextView) detail.findViewById(R.id.vacationdetail_name)).getText().toString());
        assertEquals("办公室", ((TextView) detail.findViewById(R.id.vacationdetail_station)).getText().toString());
        assertEquals("年休假", ((TextView) detail.findViewById(R.id.vacationdetail_type)).getText().toString());
        // The duration is shown as a bare number, with no unit.
        assertEquals("3", ((TextView) detail.findViewById(R.id.vacationdetail_duration)).getText().toString());
        assertEquals("休假", ((TextView) detail.findViewById(R.id.vacationdetail_reason)).getText().toString());
        // Times are checked only by their clock part, so the check does not depend on the date the
        // backend returns.
        assertTrue(((TextView) detail.findViewById(R.id.vacationdetail_starttime)).getText().toString().endsWith(" 08:00"));
        assertEquals("李娜", ((TextView) detail.findViewById(R.id.vacationdetail_bumen)).getText().toString());
        assertEquals("刘洋", ((TextView) detail.findViewById(R.id.vacationdetail_zhuguan)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.vacationdetail_zhuguan_time)).getText().toString().endsWith(" 11:00"));
    }

    @Test
    public void offlineAPullTellsOfTheNetwork() throws Exception {
        // pullOffline takes the screen class, its list id and the expected message, since each
        // screen words its network error differently.
        OaTestUser.pullOffline(VacationListActivity.class, R.id.getvacationlist_listview, "网络异常，请重试！");
    }
}
