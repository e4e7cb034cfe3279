// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer. The real one loads the native
// map engine and checks the app key; the stand-in has neither, so there is nothing to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
