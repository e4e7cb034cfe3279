package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void showsTheColleagueAndOpensAChatWithThem() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        SignIn.as(app, "admin", "123456");
        SignIn.cacheColleagues(app);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(app, UserInfoActivity.class).putExtra("username", "wangqiang")).setup().get();

        assertEquals("王强", ((TextView) screen.findViewById(R.id.userinfo_name)).getText().toString());
        assertEquals("13800000003", ((TextView) screen.findViewById(R.id.userinfo_mobilephone)).getText().toString());
        screen.findViewById(R.id.userinfo_text).performClick();

        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(EaseChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("wangqiang", chat.getStringExtra("userId"));
    }
}
