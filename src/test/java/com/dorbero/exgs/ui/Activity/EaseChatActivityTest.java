/*
 * Covers EaseChatActivity. After a colleague list is cached and MainActivity has run, another
 * user's message appears in the chat under the sender's display name. A typed reply must be stored
 * in the SDK conversation and appended to the list, the conversation must be marked read, and a
 * tap on the title must open that user's card. The second test opens a card before any colleague
 * list exists and checks that its chat button still starts a chat for the user id. find locates
 * widgets inside the chat content by type rather than by id.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EaseChatActivityTest {

    @Test
    public void sendsAMessageIntoTheConversationAndOpensTheColleaguesCard() {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.as("admin", "123456");
        // a contact screen caches the colleagues; MainActivity hands them to EaseUI
        Robolectric.buildActivity(ColleagueGroupActivity.class, new Intent(app, ColleagueGroupActivity.class)).setup();
        Backend.await(() -> ACache.get(app).getAsObject("UserInfoList") != null);
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Sending signs in as the sender, so admin signs in again to open the conversation as the
        // receiver.
        ChatUser.send("lina", "admin", "在吗");
        ChatUser.login("admin");
        EaseChatActivity screen = Robolectric.buildActivity(EaseChatActivity.class,
                new Intent(app, EaseChatActivity.class).putExtra("userId", "lina")).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.chat_title);
        assertEquals("李娜", title.getText().toString());
        ViewGroup chat = (ViewGroup) screen.findViewById(R.id.easechat_content);
        ListView messages = find(chat, ListView.class);
        // The list may hold earlier messages; the last row is the newest, so only that row is
        // checked.
        int shown = messages.getAdapter().getCount();
        assertEquals("李娜: 在吗", ((TextView) messages.getAdapter().getView(shown - 1, null, messages)).getText().toString());

        find(chat, EditText.class).setText("收到");
        Button send = find(chat, Button.class);
        assertEquals("发送", send.getText().toString());
        send.performClick();

        // Checked through the SDK conversation and not only the screen: the reply must be the last
        // message stored.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("lina");
        assertEquals("收到", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        assertEquals(shown + 1, messages.getAdapter().getCount());
        // Zero unread means opening the screen marked the incoming message as read.
        assertEquals(0, conversation.getUnreadMsgCount());

        title.performClick();
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("lina", card.getStringExtra("username"));
    }

    @Test
    public void aCardOpenedBeforeAnyColleagueListWasLoadedStillOpensAChat() {
        // No SignIn and no cached colleagues: the card must work from the username extra alone.
        Application app = RuntimeEnvironment.getApplication();
        UserInfoActivity card = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(app, UserInfoActivity.class).putExtra("username", "lina")).setup().get();
        card.findViewById(R.id.userinfo_text).performClick();
        assertEquals("lina", shadowOf(card).getNextStartedActivity().getStringExtra("userId"));
    }

    /**
     * Depth-first search of the view tree that returns the first view of the given type, starting
     * with the view itself, or null when none matches. Order matters: the first Button under the
     * chat content must be the send button, which the test confirms by its label.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
