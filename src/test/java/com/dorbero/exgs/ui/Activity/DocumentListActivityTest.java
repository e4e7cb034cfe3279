package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentListActivityTest {

    @Test
    public void incomingDocumentsByStatusAndSearchOpenTheirPage() {
        SignIn.as("admin", "123456");
        DocumentManageGroupActivity group = Robolectric.buildActivity(DocumentManageGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DocumentManageGroupActivity.class)).setup().get();
        ((ListView) group.findViewById(R.id.documentgroup_listview)).performItemClick(null, 0, 0);
        // The first group row starts the list screen; its intent is reused so that the list gets
        // exactly the extras the group set.
        Intent intent = shadowOf(group).getNextStartedActivity();

        DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class, intent).setup().get();
        assertEquals("管理处收文", ((TextView) activity.findViewById(R.id.documentlist_title)).getText().toString());
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.documentlist_listview)).getRefreshableView();
        Backend.await(() -> list.getAdapter().getCount() == 3);

        // 已办 leaves the finished one
        activity.findViewById(R.id.documentlist_spinner).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 0);
        // Choosing the popup's third entry, position 2, selects the status whose label is checked
        // below; the count falling to two shows the list was reloaded for it.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("关于报送年度统计数据的函", OaTestUser.rowText(list, 1, R.id.item_officelist_title));
        assertEquals("已办", ((NiceSpinner) activity.findViewById(R.id.documentlist_spinner)).getText().toString());

        ((EditText) activity.findViewById(R.id.documentlist_edit)).setText("安全生产");
        // Search reloads the list with the typed word; the await watches row 1's title until the
        // matching document replaces it.
        activity.findViewById(R.id.documentlist_search).performClick();
        Backend.await(() -> OaTestUser.rowText(list, 1, R.id.item_officelist_title).equals("省厅关于安全生产检查的通知"));

        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodoDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Only the prefix is compared, so parameters appended after it do not affect the test.
        assertTrue(next.getStringExtra("URL2").startsWith(
                "http://oa.corp.example/oa/modules/mobile/swMobile.action?command=open&id=SW1&flowid=FL3&taskid=TK3&winName=index_gw_sw"));
    }

    @Test
    public void aPasswordWithAnAmpersandReachesThePageWhole() {
        UserInfo user = SignIn.as("admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentListActivity.class).putExtra("type", 0);
        DocumentListActivity first = Robolectric.buildActivity(DocumentListActivity.class, intent).setup().get();
        Backend.await(() -> ((PullToRefreshListView) first.findViewById(R.id.documentlist_listview)).getRefreshableView().getAdapter().getCount() == 3);
        // Only the cached user changes; a screen built afterwards reads the new password from the
        // cache.
        user.setOAPassword("oa&123");
        ACache.get(first).put("UserInfo", user);

        DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.documentlist_listview)).getRefreshableView();
        Backend.await(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 0);
        // Parsing URL1 and reading the password back shows the ampersand was encoded, not taken as
        // a parameter separator.
        assertEquals("oa&123", Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra("URL1")).getQueryParameter("password"));
    }

    @Test
    public void aPullAfterTheOfficeLoginFailedSignsInToItAgain() {
        SignIn.as("wangqiang", "123456");
        DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DocumentListActivity.class).putExtra("type", 0)).setup().get();
        // Waiting for any started activity marks the failed office login and also consumes that
        // intent, so the check below sees only what the pull starts.
        Backend.await(() -> shadowOf(activity).getNextStartedActivity() != null);

        // A pull-down makes the screen try the office login again.
        OaTestUser.pullDown((PullToRefreshListView) activity.findViewById(R.id.documentlist_listview));
        Backend.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }
}
