/*
 * Files a leave request end to end. The list screen's add button leads to VacationAddActivity,
 * where the test picks the type, the dates and the hospital stay through OaTestUser.pick, fills in
 * job and reason, attaches a certificate given as a content Uri, and submits. A fresh list screen
 * must then show the new request in row 1 with its type and pending state, and its detail must
 * show an uploaded attachment path. The test runs on the shared backend and adds a request there.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class VacationAddActivityTest {

    @Test
    public void aNewRequestIsSentAndListedAsToDo() {
        SignIn.as("admin", "123456");
        VacationListActivity list = Robolectric.buildActivity(VacationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VacationListActivity.class)).setup().get();
        list.findViewById(R.id.getvacationlist_add).performClick();
        final VacationAddActivity activity = Robolectric.buildActivity(VacationAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // the types come from GetVacationType; until then the type row only toasts
        Backend.await(() -> {
            activity.findViewById(R.id.vacationadd_type).performClick();
            // The wait ends once any alert dialog exists; the next pick chooses from that dialog.
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        OaTestUser.pick();
        // The type row's text now shows the entry picked in the dialog.
        assertEquals("病假", ((TextView) activity.findViewById(R.id.vacationadd_type)).getText().toString());
        activity.findViewById(R.id.vacationadd_starttime_shenqing_ll).performClick();
        OaTestUser.pick();
        activity.findViewById(R.id.vacationadd_endtime_shenqing_ll).performClick();
        OaTestUser.pick();
        ((EditText) activity.findViewById(R.id.vacationadd_job)).setText("主任");
        ((EditText) activity.findViewById(R.id.vacationadd_reason)).setText("感冒发烧");
        // The yes option is selected before the hospital-stay row is tapped and its picker
        // answered.
        activity.findViewById(R.id.vacationadd_rb_y).performClick();
        activity.findViewById(R.id.vacationadd_zhuyuan_ll).performClick();
        OaTestUser.pick();
        // the certificate, picked as content (no file path)
        activity.findViewById(R.id.vacationadd_extra_ll).performClick();
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        // A content Uri has no file path, so registerInputStream lets the content resolver open
        // it. The three bytes are the certificate's whole content.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // The pending for-result intent is the picker started by the attachment row; the result
        // answers it with the content Uri.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));
        activity.findViewById(R.id.vacationadd_confire).performClick();
        Backend.await(() -> "申请成功！".equals(ShadowToast.getTextOfLatestToast()));

        VacationListActivity again = Robolectric.buildActivity(VacationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VacationListActivity.class)).setup().get();
        final ListView rows = ((PullToRefreshListView) again.findViewById(R.id.getvacationlist_listview)).getRefreshableView();
        // More than three items are needed before the new request is read from row 1.
        Backend.await(() -> rows.getAdapter().getCount() > 3);
        assertEquals("类型：病假", OaTestUser.rowText(rows, 1, R.id.item_getvacationlist_type));
        assertEquals("待办", OaTestUser.rowText(rows, 1, R.id.item_getvacationlist_agree));
        rows.performItemClick(null, 1, 0);
        VacationDetailActivity detail = Robolectric.buildActivity(VacationDetailActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        // The attachment field starts with the upload path, which shows that the picked content
        // was sent and stored.
        assertTrue(((TextView) detail.findViewById(R.id.vacationdetail_extra)).getText().toString().startsWith("Upload/OA/"));
    }
}
