/*
 * Checks the chat tab of MainActivity. Two messages from different users are sent to admin through
 * ChatUser, admin signs in again, and the tab is opened. The conversation list must show the
 * newest sender first with unread counts and move a third sender to the top when that message
 * arrives. A tapped row must open EaseChatActivity for that user id, and the unread badge is
 * compared with the chat SDK's own total.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat tab (ChatFragment) inside MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {

    @Test
    public void listsTheConversationsNewestFirstAndOpensOne() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        SignIn.as("admin", "123456");
        ChatUser.send("lina", "admin", "第一条");
        ChatUser.send("wangqiang", "admin", "第二条");
        // Each send signs in as its sender, so admin must sign in again before the screen reads
        // admin's conversations.
        ChatUser.login("admin");
        // The badge is checked against whatever total the SDK reports after these messages, not
        // against a fixed number.
        int unread = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        screen.findViewById(R.id.main_tab_rb_d).performClick();

        // Rows are read only once the colleague list has been cached, since each row shows a
        // display name rather than the user id.
        Backend.await(() -> ACache.get(app).getAsObject("UserInfoList") != null);
        ListView list = (ListView) screen.findViewById(R.id.chat_contactlist);
        assertEquals("王强 (1)", name(list, 0));
        assertEquals("李娜 (1)", name(list, 1));
        assertEquals(String.valueOf(unread), ((TextView) screen.findViewById(R.id.main_unread_msg_number)).getText().toString());

        ChatUser.send("chenjing", "admin", "第三条");
        ChatUser.login("admin");
        // The newest conversation must move to row 0, which shows that the list is ordered by
        // latest message.
        Backend.await(() -> "陈静 (1)".equals(name(list, 0)));
        assertEquals(String.valueOf(unread + 1), ((TextView) screen.findViewById(R.id.main_unread_msg_number)).getText().toString());

        // A null view is enough here; only position 0 matters to the item listener.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(EaseChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("chenjing", chat.getStringExtra("userId"));
    }

    /**
     * Builds the row through the adapter and reads its first child's text, which holds the display
     * name followed by the unread count in brackets.
     */
    private static String name(ListView list, int position) {
        return ((TextView) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0)).getText().toString();
    }
}
