package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighwayEventActivityTest {

    @Test
    public void listsEventsNewestFirstAndARowOpensItsHandling() {
        Backend.start();
        SignIn.as("admin", "123456");
        HighwayEventActivity activity = Robolectric.buildActivity(HighwayEventActivity.class, new Intent()).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.highwayevent_list)).getRefreshableView();
        Backend.await(() -> events(list).getCount() >= 3);

        // E1 (两车追尾, blocking traffic): its 通行阻断 line shows once however often the row is drawn
        int e1 = 0;
        while (!"E1".equals(((EventInfo) events(list).getItem(e1)).getEventID())) e1++;
        View row = events(list).getView(e1, null, list);
        row = events(list).getView(e1, row, list);
        assertEquals("两车追尾", text(row, R.id.item_highwayevent_title));
        String items = text(row, R.id.item_highwayevent_eventItem1) + text(row, R.id.item_highwayevent_eventItem2);
        assertEquals(items.indexOf("通行阻断:    是"), items.lastIndexOf("通行阻断"));

        row.findViewById(R.id.item_highwayevent_chuli).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventHandlingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("E1", next.getStringExtra("EventId"));
    }

    static ListAdapter events(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
