/*
 * Checks that the personal-centre card shows the name, job and mobile phone of the user signed in
 * by SignIn.as. The asserts come straight after setup with no wait, so the fields must already be
 * filled when the screen is created.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user's own card; logging out here is MainActivityTest's. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @Test
    public void showsMe() {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.as("lina", "123456");
        PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent(app, PersonalCenterActivity.class)).setup().get();

        assertEquals("李娜", text(screen, R.id.personalCenter_name));
        assertEquals("队长", text(screen, R.id.personalCenter_job));
        assertEquals("13800000002", text(screen, R.id.personalCenter_mobilephone));
    }

    /**
     * Returns the shown text of the TextView with this id; a view of any other type fails with
     * ClassCastException.
     */
    private static String text(PersonalCenterActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
