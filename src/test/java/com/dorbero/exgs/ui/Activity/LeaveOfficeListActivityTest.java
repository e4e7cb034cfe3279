/*
 * Tests the leave application flow. The list loads, the add button starts LeaveOfficeAddActivity
 * with the list's intent, start and end times are picked, job and reason are filled in, and the
 * application is sent. A pull-down refresh must then show one more row, marked as pending.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeaveOfficeListActivityTest {

    @Test
    public void aNewApplicationIsSentAndListed() {
        SignIn.as("admin", "123456");
        LeaveOfficeListActivity list = Robolectric.buildActivity(LeaveOfficeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaveOfficeListActivity.class)).setup().get();
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.leaveOffice_listview)).getRefreshableView();
        Backend.await(() -> rows.getAdapter().getCount() > 1);
        // The count is taken after the first load, so the later check counts only the new
        // application.
        final int before = rows.getAdapter().getCount();

        list.findViewById(R.id.leaveOffice_add).performClick();
        LeaveOfficeAddActivity add = Robolectric.buildActivity(LeaveOfficeAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.leaveOfficeAdd_starttime_shenqing_ll).performClick();
        // Each time field is set by a click followed by OaTestUser.pick, start time before end
        // time.
        OaTestUser.pick();
        add.findViewById(R.id.leaveOfficeAdd_endtime_shenqing_ll).performClick();
        OaTestUser.pick();
        ((EditText) add.findViewById(R.id.leaveOfficeAdd_job)).setText("主任");
        ((EditText) add.findViewById(R.id.leaveOfficeAdd_reason)).setText("外出办事");
        add.findViewById(R.id.leaveOfficeAdd_confire).performClick();
        Backend.await(() -> "申请成功！".equals(ShadowToast.getTextOfLatestToast()));

        // The list shows the new application only after a pull-down refresh.
        OaTestUser.pullDown((PullToRefreshListView) list.findViewById(R.id.leaveOffice_listview));
        Backend.await(() -> rows.getAdapter().getCount() == before + 1);
        // The row at adapter position 1 shows the new application's status as pending.
        assertEquals("待办", OaTestUser.rowText(rows, 1, R.id.item_getvacationlist_agree));
    }
}
