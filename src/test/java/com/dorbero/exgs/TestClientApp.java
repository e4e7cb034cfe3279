package com.dorbero.exgs;

import com.dorbero.exgs.Base.ClientApp;
import com.facebook.soloader.SoLoader;

/**
 * The host's set-up for Robolectric (not app code): Fresco's SoLoader finds no native library
 * folder on a JVM, so it is put in test mode before ClientApp starts.
 */
public class TestClientApp extends ClientApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
