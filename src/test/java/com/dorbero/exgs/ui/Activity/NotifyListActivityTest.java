/*
 * Signs in, opens the notice list and waits for more than two rows, then clicks row 2 and builds
 * NotifyDetailActivity from the recorded intent. The detail loads the notice by itself, so the
 * test waits for the title before checking the author and the attachment list.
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
public class NotifyListActivityTest {

    @Test
    public void noticesOpenWithTheirAuthorAndAttachments() {
        SignIn.as("admin", "123456");
        NotifyListActivity activity = Robolectric.buildActivity(NotifyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotifyListActivity.class)).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.notifylist_listview)).getRefreshableView();
        // More than two rows guarantees that position 2, which is read and clicked below, exists.
        Backend.await(() -> list.getAdapter().getCount() > 2);
        assertEquals("元旦值班安排", OaTestUser.rowText(list, 2, R.id.item_officelist_title));

        // A null view is enough here, because the click listener only needs position 2 to choose
        // the notice.
        list.performItemClick(null, 2, 0);
        NotifyDetailActivity detail = Robolectric.buildActivity(NotifyDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.notifydetail_title);
        // The detail fills in asynchronously; a non-empty title shows the notice has arrived and
        // its other fields are set.
        Backend.await(() -> title.getText().length() > 0);
        assertEquals("元旦值班安排", title.getText().toString());
        assertEquals("办公室-张伟", ((TextView) detail.findViewById(R.id.notifydetail_contributor)).getText().toString());
        ListView files = (ListView) detail.findViewById(R.id.notifydetail_listview);
        // Two attachments; position 1 below is the second one.
        assertEquals(2, files.getAdapter().getCount());
        assertEquals("会议纪要.pdf", OaTestUser.rowText(files, 1, R.id.item_ext_title));
    }
}
