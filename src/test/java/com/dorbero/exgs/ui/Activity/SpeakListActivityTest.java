/*
 * Signs in, opens the speech list, waits for its pull-to-refresh list to fill and checks one row's
 * title. It then taps that row and checks that the detail screen shows the same title, the
 * contributor and the time. The expected time is read from the list row rather than written out,
 * so the check holds whatever time format both screens share.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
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
public class SpeakListActivityTest {

    @Test
    public void speechesOpenWithTitleAuthorAndTime() {
        SignIn.as("admin", "123456");
        SpeakListActivity activity = Robolectric.buildActivity(SpeakListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpeakListActivity.class)).setup().get();
        // Rows live in the inner ListView from getRefreshableView. The test treats position 1 as
        // the first speech, so the wait asks for more than one item.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.speaklist_listview)).getRefreshableView();
        Backend.await(() -> list.getAdapter().getCount() > 1);
        assertEquals("局长在年度工作会议上的讲话", OaTestUser.rowText(list, 1, R.id.item_officelist_title));

        // A null view with position 1 is enough for the item-click listener; the detail screen is
        // then built from the intent that listener started.
        list.performItemClick(null, 1, 0);
        SpeakDetailActivity detail = Robolectric.buildActivity(SpeakDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.speakdetail_title);
        // The detail loads its text asynchronously, so the wait lasts until the title is
        // non-empty.
        Backend.await(() -> title.getText().length() > 0);
        assertEquals("局长在年度工作会议上的讲话", title.getText().toString());
        assertEquals("办公室-张伟", ((TextView) detail.findViewById(R.id.speakdetail_contributor)).getText().toString());
        assertEquals(OaTestUser.rowText(list, 1, R.id.item_officelist_time),
                ((TextView) detail.findViewById(R.id.speakdetail_time)).getText().toString());
    }
}
