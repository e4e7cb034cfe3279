/*
 * Tests EmailActivity. The inbox loads mails, and the first mail row opens EmailDetailActivity
 * with its title, sender and attachment count. Tapping the attachment downloads it and reports the
 * saved path in a toast. The offline case is handed to OaTestUser.pullOffline with the screen, its
 * list id and the expected network-error toast.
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {

    @Test
    public void inboxOpensAMailWhoseAttachmentDownloads() {
        SignIn.as("admin", "123456");
        EmailActivity activity = Robolectric.buildActivity(EmailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmailActivity.class)).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.email_listview)).getRefreshableView();
        // More than two rows are awaited because row 1 is read as the first mail below.
        Backend.await(() -> list.getAdapter().getCount() > 2);
        assertEquals("周例会通知", OaTestUser.rowText(list, 1, R.id.item_email_title));
        assertEquals("李娜", OaTestUser.rowText(list, 1, R.id.item_email_name));

        list.performItemClick(null, 1, 0);
        EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.emailDetail_title);
        // The detail loads its mail asynchronously; an empty title means it has not arrived yet.
        Backend.await(() -> title.getText().length() > 0);
        assertEquals("周例会通知", title.getText().toString());
        assertEquals("李娜", ((TextView) detail.findViewById(R.id.emailDetail_name)).getText().toString());
        assertEquals("1个", ((TextView) detail.findViewById(R.id.emailDetail_ext)).getText().toString());

        ListView files = (ListView) detail.findViewById(R.id.emailDetail_listview);
        assertEquals("会议纪要.pdf", OaTestUser.rowText(files, 0, R.id.item_ext_title));
        files.performItemClick(null, 0, 0);
        // String.valueOf turns a missing toast into the text null, so the poll keeps waiting
        // instead of throwing.
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("附件已保存到："));
    }

    @Test
    public void offlineAPullTellsOfTheNetwork() throws Exception {
        OaTestUser.pullOffline(EmailActivity.class, R.id.email_listview, "网络异常，请检查你的网络是否连接后重试!");
    }
}
