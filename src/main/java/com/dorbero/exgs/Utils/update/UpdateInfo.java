/*
 * A plain holder for one server version answer. UpdateAgent reads hasUpdate, the flags,
 * versionName and url to decide how to prompt and download.
 */
package com.dorbero.exgs.Utils.update;

/**
 * 版本更新信息（GetLastApp 的 Data，由 Gson 按字段名填充）
 */
public class UpdateInfo {
    public String versionName;
    /** 安装包下载地址 */
    public String url;
    public boolean hasUpdate;
    /** 强制更新：不能取消 */
    public boolean isForce;
    /** 可忽略该版本 */
    public boolean isIgnorable;
    /** 静默下载：不询问 */
    public boolean isSilent;
    /** 下载完成后打开安装 */
    public boolean isAutoInstall;
}
