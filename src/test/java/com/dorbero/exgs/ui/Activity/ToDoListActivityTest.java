package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToDoListActivityTest {

    @Test
    public void signsInToOaListsMyToDosAndOpensOneInItsPage() {
        SignIn.as("admin", "123456");
        ToDoListActivity activity = Robolectric.buildActivity(ToDoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ToDoListActivity.class)).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.todolist_listview)).getRefreshableView();

        // The wait asks for more than two items because rows 1 and 2 are both read.
        Backend.await(() -> list.getAdapter().getCount() > 2);
        assertEquals("关于春运保畅工作的请示", OaTestUser.rowText(list, 1, R.id.item_officelist_title));
        assertEquals("路政一大队", OaTestUser.rowText(list, 2, R.id.item_officelist_person));

        list.performItemClick(null, 1, 0);
        // No activity is built from this intent; only its target class and extras are checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodoDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("URL1").startsWith(
                "http://intranet.example/oa/login/loginform_mobile.jsp?username=zhangwei&password=oa123&autoLogin=1"));
        assertTrue(next.getStringExtra("URL2").contains("swMobile.action?command=open&id=T1&flowid=FL1&taskid=TK1"));
    }

    @Test
    public void aPasswordWithAnAmpersandReachesThePageWhole() {
        UserInfo user = SignIn.as("admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToDoListActivity.class);
        ToDoListActivity first = Robolectric.buildActivity(ToDoListActivity.class, intent).setup().get();
        Backend.await(() -> ((PullToRefreshListView) first.findViewById(R.id.todolist_listview)).getRefreshableView().getAdapter().getCount() > 2);
        // The first screen has finished loading before the cached user changes, and it serves as
        // the context for ACache. A second screen is then built so that it reads the updated
        // UserInfo at setup.
        user.setOAPassword("oa&123");
        ACache.get(first).put("UserInfo", user);

        ToDoListActivity activity = Robolectric.buildActivity(ToDoListActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.todolist_listview)).getRefreshableView();
        Backend.await(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 0);
        // Uri.parse decodes the query. Had the ampersand been left raw, the password parameter
        // would read "oa" and the remainder would become a separate key.
        assertEquals("oa&123", Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra("URL1")).getQueryParameter("password"));
    }

    @Test
    public void offlineAPullTellsOfTheNetwork() throws Exception {
        OaTestUser.pullOffline(ToDoListActivity.class, R.id.todolist_listview, "网络异常，请检查你的网络是否连接后重试!");
    }
}
