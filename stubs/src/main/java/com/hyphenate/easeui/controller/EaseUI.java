// Stand-in for Hyphenate's EaseUI (com.hyphenate.easeui.controller.EaseUI): starts the chat client once.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

public class EaseUI {
    private static EaseUI instance;
    private Context appContext;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        if (appContext == null) {
            appContext = context;
            EMClient.getInstance().init(context, options == null ? new EMOptions() : options);
        }
        return true;
    }

    public Context getContext() {
        return appContext;
    }
}
