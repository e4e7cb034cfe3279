/*
 * Collects update-check settings through chained setters and passes them to a new UpdateAgent when
 * check() is called. debuggable and wifiOnly are static, so every check in the process shares
 * them; the other settings belong to this builder only.
 */
package com.dorbero.exgs.Utils.update;

import android.content.Context;

/**
 * 版本更新入口：UpdateManager.create(ctx).setUrl(..).setParser(..).check()
 */
public class UpdateManager {
    static boolean debuggable = false;
    static boolean wifiOnly = false;

    private Context context;
    private String url;
    private boolean manual;
    private int notifyId;
    private UpdateAgent.InfoParser parser;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static void setDebuggable(boolean debuggable) {
        UpdateManager.debuggable = debuggable;
    }

    /** 只在 WiFi 下载安装包 */
    public static void setWifiOnly(boolean wifiOnly) {
        UpdateManager.wifiOnly = wifiOnly;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    /** 手动检查：没有新版本时也提示 */
    public UpdateManager setManual(boolean manual) {
        this.manual = manual;
        return this;
    }

    public UpdateManager setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public UpdateManager setParser(UpdateAgent.InfoParser parser) {
        this.parser = parser;
        return this;
    }

    /**
     * Each call starts a separate check with the values set so far. Unset values stay null, false
     * or 0.
     */
    public void check() {
        new UpdateAgent(context, url, manual, notifyId, parser).check();
    }
}
