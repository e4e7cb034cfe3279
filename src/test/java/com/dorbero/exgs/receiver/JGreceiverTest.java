/*
 * Sends the push library's notification-opened broadcast for a water warning and checks which
 * screens the app's receiver opens.
 */
package com.dorbero.exgs.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorbero.exgs.ui.Activity.MainActivity;
import com.dorbero.exgs.ui.Activity.WaterActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JGreceiverTest {

    @Test
    public void openedWaterWarningOpensTheWarningTabAndTheSensor() {
        Application app = RuntimeEnvironment.getApplication();
        // The category and package are the app's own, so only the app's receivers match. The extra
        // carries type 2 and device D1 as JSON.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":2,\"ObjectID\":\"D1\"}"));
        // Idling the main looper delivers the broadcast and runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // the sensor's history opens on top of the main screen
        Intent sensor = shadowOf(app).getNextStartedActivity();
        assertEquals(WaterActivity.class.getName(), sensor.getComponent().getClassName());
        assertEquals("D1", sensor.getStringExtra("id"));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a value of 2 shows that the receiver set page itself.
        assertEquals(2, main.getIntExtra("page", 0));
    }
}
