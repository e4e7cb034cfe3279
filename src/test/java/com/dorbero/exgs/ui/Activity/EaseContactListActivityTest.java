/*
 * Checks EaseContactListActivity. Signed in, it caches the colleague list and shows one row per
 * cached colleague, and a row opens that colleague's card in UserInfoActivity. Without a signed-in
 * user, it finishes and starts LoginActivity.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EaseContactListActivityTest {

    @Test
    public void loadsTheContactsAndOpensACard() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        SignIn.as("admin", "123456");
        EaseContactListActivity screen = Robolectric.buildActivity(EaseContactListActivity.class,
                new Intent(app, EaseContactListActivity.class)).setup().get();

        Backend.await(() -> ACache.get(app).getAsObject("UserInfoList") != null);
        // The contact list is the first child of the content container.
        ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(R.id.easecontactlist_content)).getChildAt(0);
        // The row count must equal the size of the cached list, one row per colleague.
        assertEquals(((java.util.List<?>) ACache.get(app).getAsObject("UserInfoList")).size(), list.getAdapter().getCount());
        int row = 0;
        // Scans rows for the display name, because the test does not fix the row order.
        while (!"陈静".equals(((TextView) list.getAdapter().getView(row, null, list)).getText().toString())) {
            row++;
        }

        // The clicked row must start the card with the user id, not the display name.
        list.performItemClick(null, row, 0);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("chenjing", card.getStringExtra("username"));
    }

    @Test
    public void withNoSignedInUserItSendsToLogin() {
        Backend.start();
        EaseContactListActivity screen = Robolectric.buildActivity(EaseContactListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EaseContactListActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
