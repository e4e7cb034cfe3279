/*
 * Replaces the app class for tests and adjusts native-library and image set-up around ClientApp's
 * own start.
 */
package com.dorbero.exgs;

import com.dorbero.exgs.Base.ClientApp;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The host's set-up for Robolectric (not app code): Fresco's SoLoader finds no native library
 * folder on a JVM, so it is put in test mode before ClientApp starts; and with no native memory,
 * Fresco is started again after ClientApp with its images held in Java buffers. The last test's
 * Volley queue is stopped with its requests cancelled, so no late answer reaches this test's screens.
 */
public class TestClientApp extends ClientApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // A queue left over from an earlier application instance is shut down here, before
        // super.onCreate runs.
        if (requestQueue != null) {
            // A predicate that accepts every request cancels all of them before the queue stops.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}
