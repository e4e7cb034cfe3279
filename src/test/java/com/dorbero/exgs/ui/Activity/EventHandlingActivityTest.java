/*
 * Tests the event-handling screen against the test backend, with a user signed in. Each test opens
 * EventHandlingActivity for the event ID in the "EventId" extra and waits until the step list's
 * adapter has rows. It then builds rows directly with getView, passing null or an old row as
 * convertView. That rebuilds or recycles a row on demand, so the tests can check that typed text,
 * button labels and click handling follow the step now bound to the row, not the one bound before.
 * Toasts are read through ShadowToast.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.View.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventHandlingActivityTest {

    @Test
    public void aProcessUserConfirmsAStepAndItShowsDone() {
        Backend.start();
        SignIn.as("admin", "123456");
        // Resets the static toast ToastUtil holds before this screen shows any toast of its own.
        ToastUtil.toast = null;
        EventHandlingActivity activity = Robolectric.buildActivity(EventHandlingActivity.class,
                new Intent().putExtra("EventId", "E2")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.eventhandle_list);
        // The steps load asynchronously, so reading the adapter before this poll succeeds would
        // find no rows.
        Backend.await(() -> EventScreens.rows(list).getCount() > 0);
        assertEquals("团雾影响通行", ((TextView) activity.findViewById(R.id.eventhandle_title)).getText().toString());

        // seed: E2's steps 0 and 1 are done, step 2 (row 2) is open
        View open = EventScreens.rows(list).getView(2, null, list);
        // An empty status text marks a step that is not done, so this pins row 2 as open before it
        // is confirmed.
        assertEquals("", EventScreens.text(open, R.id.item_eventhandle_stata));
        ((EditText) open.findViewById(R.id.item_eventhandle_et)).setText("已到场");
        open.findViewById(R.id.item_eventhandle_confirn).performClick();
        // The success toast is awaited first and the row's status separately below, so the row is
        // not read before the refreshed data arrives.
        Backend.await(() -> "操作成功，正在刷新数据...".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Each poll builds the row anew with a null convertView, so it shows the adapter's current
        // data rather than a view made before the refresh.
        Backend.await(() -> "已完成".equals(EventScreens.text(EventScreens.rows(list).getView(2, null, list), R.id.item_eventhandle_stata)));
        // The result line is the typed text followed by the confirming user's name in parentheses.
        assertEquals("已到场(张伟完成操作)", EventScreens.text(EventScreens.rows(list).getView(2, null, list), R.id.item_eventhandle_chulijieguo));
    }

    @Test
    public void textTypedForOneStepIsGoneWhenItsRowShowsAnotherStep() {
        Backend.start();
        SignIn.as("admin", "123456");
        EventHandlingActivity activity = Robolectric.buildActivity(EventHandlingActivity.class,
                new Intent().putExtra("EventId", "E1")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.eventhandle_list);
        Backend.await(() -> EventScreens.rows(list).getCount() > 0);

        // seed: all of E1's steps are open; the row typed into for step 0 is recycled for step 1
        View row = EventScreens.rows(list).getView(0, null, list);
        ((EditText) row.findViewById(R.id.item_eventhandle_et)).setText("已登记");
        // Passing row as convertView rebinds that same view to step 1, as a ListView does when
        // recycling while scrolling. The EditText must come back empty, or the text typed for step
        // 0 would show under step 1.
        EventScreens.rows(list).getView(1, row, list);
        assertEquals("", EventScreens.text(row, R.id.item_eventhandle_et));
    }

    @Test
    public void aRowRecycledFromTheFollowUpStepConfirmsAsAnOrdinaryStep() {
        Backend.start();
        SignIn.as("lina", "123456");
        ToastUtil.toast = null;
        EventHandlingActivity activity = Robolectric.buildActivity(EventHandlingActivity.class,
                new Intent().putExtra("EventId", "E1")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.eventhandle_list);
        Backend.await(() -> EventScreens.rows(list).getCount() > 0);

        // lina may resubmit but not process: step 5 (row 5) offers 事件续报; its row is recycled for step 0
        View row = EventScreens.rows(list).getView(5, null, list);
        // For a user who may resubmit, step 5's confirm button carries the follow-up label instead
        // of the ordinary one.
        assertEquals("事件续报", EventScreens.text(row, R.id.item_eventhandle_confirn));
        // The follow-up row is rebound to step 0, an ordinary step, so both its label and its
        // click handler must be reset.
        EventScreens.rows(list).getView(0, row, list);
        row.findViewById(R.id.item_eventhandle_confirn).performClick();
        // The label must be back to the ordinary confirm text after rebinding.
        assertEquals("确定", EventScreens.text(row, R.id.item_eventhandle_confirn));
        // The click takes the ordinary path, which this user lacks permission for, so the
        // permission toast shows instead of a follow-up being started.
        assertEquals("暂无处理权限，请联系系统管理员！", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
