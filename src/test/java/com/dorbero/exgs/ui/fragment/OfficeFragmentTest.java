package com.dorbero.exgs.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.ui.Activity.MainActivity;
import com.dorbero.exgs.ui.Activity.NotifyDetailActivity;
import com.dorbero.exgs.ui.Activity.NotifyListActivity;
import com.dorbero.exgs.ui.Activity.OaTestUser;
import com.dorbero.exgs.ui.Activity.OnDutyActivity;
import com.dorbero.exgs.ui.Activity.SignIn;
import com.dorbero.exgs.ui.Activity.TodoDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OfficeFragmentTest {

    @Test
    public void theOfficeTabSignsInToOaAndShowsTheFirstRowsOfItsTabs() {
        SignIn.as("admin", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.main_tab_rb_b).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.findViewById(R.id.office_listview);
        Backend.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("关于春运保畅工作的请示", OaTestUser.rowText(list, 0, R.id.item_officelist_title));

        main.findViewById(R.id.office_tab2).performClick();
        Backend.await(() -> list.getAdapter().getCount() == 2
                && OaTestUser.rowText(list, 1, R.id.item_officelist_title).equals("元旦值班安排"));
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NotifyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("N2", detail.getStringExtra("ID"));

        main.findViewById(R.id.office_listview_more).performClick();
        assertEquals(NotifyListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.office_row2).performClick();
        assertEquals(OnDutyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPasswordWithAnAmpersandReachesTheToDoPageWhole() {
        UserInfo user = SignIn.as("admin", "123456");
        MainActivity first = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        first.findViewById(R.id.main_tab_rb_b).performClick();
        Backend.await(() -> ACache.get(first).getAsObject("todoList") != null);
        user.setOAPassword("oa&123");
        ACache.get(first).put("UserInfo", user);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.main_tab_rb_b).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) main.findViewById(R.id.office_listview)).performItemClick(null, 0, 0);
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(TodoDetailsActivity.class.getName()));
        assertEquals("oa&123", Uri.parse(next.getStringExtra("URL1")).getQueryParameter("password"));
        // the tabs' loads end before the next test
        Backend.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
