/*
 * Checks that a cache entry stored with a one-second lifetime can be read at once and is gone
 * after 1.1 seconds.
 */
package com.dorbero.exgs.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ACacheTest {

    @Test
    public void forgetsAnEntryOnceItsTimeIsUp() throws Exception {
        ACache.get(RuntimeEnvironment.getApplication()).put("JSESSIONID", "S1", 1);

        assertEquals("S1", ACache.get(RuntimeEnvironment.getApplication()).getAsString("JSESSIONID"));
        // Waits 100 ms past the one-second lifetime so the expiry check cannot race the clock.
        Thread.sleep(1100);
        assertNull(ACache.get(RuntimeEnvironment.getApplication()).getAsString("JSESSIONID"));
    }
}
