/*
 * Shares one back-end server across all tests in the JVM, and lets tests wait for asynchronous
 * answers by turning the main looper.
 */
package com.dorbero.exgs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorbero.exgs.server.BackendServer;

import java.io.IOException;
import java.util.concurrent.Callable;

/** Test helper: runs the back-end replacement as the JVM's HTTP proxy, and waits for answers. */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /** Starts the back-end replacement once and points every HTTP client of the app at it. */
    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, which is read back through port().
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(Callable<Boolean> condition) {
        // Ten seconds of wall time. The condition is checked before the deadline, so a pass at the
        // last moment still counts.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Runs posted callbacks, so answers delivered to the main thread are seen.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the answer");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Rethrown as is to keep the timeout message; any other exception, including one
            // thrown by the condition, becomes a failure.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
