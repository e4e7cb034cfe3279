/*
 * Reaches the home screen the way a user does: SplashActivity is built, its recorded next intent
 * is read, and MainActivity is built from that intent. The first test stays signed out, so a home
 * entry opens its screen while a locked tab toasts the login prompt and falls back to tab rb_a.
 * The second prepares a chat message, a sign-in and cached roads before the splash runs. It then
 * opens MainActivity on page 2 to check the warning tab and its unread badge, and checks that
 * exiting from the personal centre clears the cached user and locks the tabs again.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.ui.fragment.WarningFragment;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheHomeTabWhoseEntriesOpenTheirScreens() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher action and category make the splash see this as a start from the home
        // screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class))
                .setup().get();
        // Robolectric records started activities without running them, so the test builds
        // MainActivity itself from the recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        main.findViewById(R.id.index_roadstate).performClick();
        assertEquals(RoadstateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Signed out, tab rb_c is refused: the click toasts the login prompt and tab rb_a stays
        // checked.
        main.findViewById(R.id.main_tab_rb_c).performClick();
        assertEquals("您还未登录，请先登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_rb_a)).isChecked());
    }

    @Test
    public void warningPushLandsOnTheWarningTabWithTheUnreadBadgeAndLogoutLocksTheTabs() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        ChatUser.login("admin");
        // The unread count is read before the message is sent, so the badge can be checked as
        // exactly one more; for example, 3 before gives a badge of "4".
        int unread = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        ChatUser.send("lina", "admin", "你好");
        SignIn.as("admin", "123456");
        EventScreens.cacheRoads();   // an earlier start's home tab
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
        // This consumes the splash's recorded intent; MainActivity is then built with its own
        // intent that carries the page extra.
        shadowOf(splash).getNextStartedActivity();

        // A "page" extra of 2 selects the warning tab, rb_e, as the next two assertions show.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("page", 2)).setup().get();

        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_rb_e)).isChecked());
        assertTrue(main.tabManager.currentFragment() instanceof WarningFragment);
        TextView badge = (TextView) main.findViewById(R.id.main_unread_msg_number);
        // The badge shows only when there are unread messages, and the message sent above
        // guarantees at least one.
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(String.valueOf(unread + 1), badge.getText().toString());

        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent(main, PersonalCenterActivity.class)).setup().get();
        // Exit finishes the personal centre and removes the UserInfo cache entry; main is still
        // alive and from then on treats tab rb_b as locked.
        center.findViewById(R.id.personalCenter_exit).performClick();
        assertTrue(center.isFinishing());
        assertNull(ACache.get(app).getAsObject("UserInfo"));
        main.findViewById(R.id.main_tab_rb_b).performClick();
        assertEquals("您还未登录，请先登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_rb_a)).isChecked());
    }
}
