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
        ToastUtil.toast = null;
        EventHandlingActivity activity = Robolectric.buildActivity(EventHandlingActivity.class,
                new Intent().putExtra("EventId", "E2")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.eventhandle_list);
        Backend.await(() -> EventScreens.rows(list).getCount() > 0);
        assertEquals("团雾影响通行", ((TextView) activity.findViewById(R.id.eventhandle_title)).getText().toString());

        // seed: E2's steps 0 and 1 are done, step 2 (row 2) is open
        View open = EventScreens.rows(list).getView(2, null, list);
        assertEquals("", EventScreens.text(open, R.id.item_eventhandle_stata));
        ((EditText) open.findViewById(R.id.item_eventhandle_et)).setText("已到场");
        open.findViewById(R.id.item_eventhandle_confirn).performClick();
        Backend.await(() -> "操作成功，正在刷新数据...".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        Backend.await(() -> "已完成".equals(EventScreens.text(EventScreens.rows(list).getView(2, null, list), R.id.item_eventhandle_stata)));
        assertEquals("已到场(张伟完成操作)", EventScreens.text(EventScreens.rows(list).getView(2, null, list), R.id.item_eventhandle_chulijieguo));
    }
}
