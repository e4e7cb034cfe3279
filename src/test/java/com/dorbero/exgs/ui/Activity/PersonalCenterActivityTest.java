package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.event.LoginStateEvent;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @Test
    public void showsMeAndLogsOut() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        SignIn.as(app, "lina", "123456");
        Tabs tabs = new Tabs();
        EventBus.getDefault().register(tabs);
        PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent(app, PersonalCenterActivity.class)).setup().get();

        assertEquals("李娜", text(screen, R.id.personalCenter_name));
        assertEquals("队长", text(screen, R.id.personalCenter_job));
        assertEquals("13800000002", text(screen, R.id.personalCenter_mobilephone));
        screen.findViewById(R.id.personalCenter_exit).performClick();

        EventBus.getDefault().unregister(tabs);
        assertTrue(screen.isFinishing());
        assertNull(ACache.get(app).getAsObject("UserInfo"));
        assertEquals(1, tabs.states.size());
        assertFalse(tabs.states.get(0));
    }

    private static String text(PersonalCenterActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Hears the sign-in state as MainActivity's tabs do. */
    public static class Tabs {
        final List<Boolean> states = new ArrayList<>();

        @Subscribe
        public void onEvent(LoginStateEvent event) {
            states.add(event.loggedIn);
        }
    }
}
