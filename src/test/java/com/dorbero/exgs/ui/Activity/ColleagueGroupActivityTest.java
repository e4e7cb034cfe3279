/*
 * Covers ColleagueGroupActivity. Signed in as a non-admin user, it lists the single colleague of
 * that user's organisation, whose row opens UserInfoActivity. That card's chat button then opens
 * EaseChatActivity for the same user id, with each next screen built from the intent the previous
 * one started. Without a signed-in user, the screen finishes and starts LoginActivity.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColleagueGroupActivityTest {

    @Test
    public void listsTheColleaguesOfTheOrganisationWhoseCardOpensAChat() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Signed in as this user, the organisation list is expected to hold exactly one other
        // colleague.
        SignIn.as("lina", "123456");
        ColleagueGroupActivity screen = Robolectric.buildActivity(ColleagueGroupActivity.class,
                new Intent(app, ColleagueGroupActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.colleaguegroup_listview);

        // Waiting for any row and then asserting the exact count makes an extra row fail on the
        // count instead of timing out.
        Backend.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王强", ((TextView) row.findViewById(R.id.item_colleaguegroup_name)).getText().toString());
        assertEquals("路政员", ((TextView) row.findViewById(R.id.item_colleaguegroup_job)).getText().toString());

        // Clicking position 0 must start the card with that colleague's user id as the username
        // extra.
        list.performItemClick(row, 0, 0);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("wangqiang", card.getStringExtra("username"));

        // Building the card from the captured intent shows that the username extra alone is enough
        // to fill in the name and phone.
        UserInfoActivity cardScreen = Robolectric.buildActivity(UserInfoActivity.class, card).setup().get();
        assertEquals("王强", ((TextView) cardScreen.findViewById(R.id.userinfo_name)).getText().toString());
        assertEquals("13800000003", ((TextView) cardScreen.findViewById(R.id.userinfo_mobilephone)).getText().toString());
        cardScreen.findViewById(R.id.userinfo_text).performClick();
        Intent chat = shadowOf(cardScreen).getNextStartedActivity();
        assertEquals(EaseChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("wangqiang", chat.getStringExtra("userId"));
    }

    @Test
    public void withNoSignedInUserItSendsToLogin() {
        Backend.start();
        // With SignIn skipped, setup itself must finish the screen and start the login screen.
        ColleagueGroupActivity screen = Robolectric.buildActivity(ColleagueGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColleagueGroupActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
