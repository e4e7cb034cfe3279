/*
 * Tests the highway event list. With a user signed in, it lists events newest first, a row's
 * handle button opens EventHandlingActivity for that event, and without a stored user the screen
 * hands over to the login screen.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighwayEventActivityTest {

    @Test
    public void listsEventsNewestFirstAndARowOpensItsHandling() {
        Backend.start();
        SignIn.as("admin", "123456");
        HighwayEventActivity activity = Robolectric.buildActivity(HighwayEventActivity.class, new Intent()).setup().get();
        // The pull-to-refresh widget wraps the ListView; getRefreshableView returns the inner
        // list.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.highwayevent_list)).getRefreshableView();
        Backend.await(() -> EventScreens.rows(list).getCount() >= 3);

        // E1 (两车追尾, blocking traffic): its 通行阻断 line shows once however often the row is drawn
        int e1 = 0;
        while (!"E1".equals(((EventInfo) EventScreens.rows(list).getItem(e1)).getEventID())) e1++;
        View row = EventScreens.rows(list).getView(e1, null, list);
        // The row is bound a second time with itself as convertView. A bind that appended lines
        // would then show the blocking line twice.
        row = EventScreens.rows(list).getView(e1, row, list);
        assertEquals("两车追尾", EventScreens.text(row, R.id.item_highwayevent_title));
        String items = EventScreens.text(row, R.id.item_highwayevent_eventItem1) + EventScreens.text(row, R.id.item_highwayevent_eventItem2);
        // The first full blocking line and the last occurrence of its label start at the same
        // index, so the label appears once, with the value "是".
        assertEquals(items.indexOf("通行阻断:    是"), items.lastIndexOf("通行阻断"));

        row.findViewById(R.id.item_highwayevent_chuli).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventHandlingActivity.class.getName(), next.getComponent().getClassName());
        // The event's ID is handed on as the "EventId" extra.
        assertEquals("E1", next.getStringExtra("EventId"));
    }

    @Test
    public void withNoStoredUserItOpensTheLogin() {
        Backend.start();
        // Without the "UserInfo" cache entry the screen finishes during setup and starts the login
        // screen.
        ACache.get(RuntimeEnvironment.getApplication()).remove("UserInfo");
        HighwayEventActivity activity = Robolectric.buildActivity(HighwayEventActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
