/*
 * Runs one update check. check() fetches the URL on a background thread and hands the body to the
 * InfoParser. It then posts the outcome to the main looper, where onChecked chooses between a
 * toast, a dialog or an immediate download. Any exception from the fetch or the parser becomes an
 * error message instead of a result. The debuggable and wifiOnly settings are read from
 * UpdateManager's static fields at the moment they are used, so a change there affects checks
 * already running.
 */
package com.dorbero.exgs.Utils.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新：在后台线程取回版本信息并交给 InfoParser，有新版本时询问后用系统下载管理器下载安装包。
 */
public class UpdateAgent {
    private static final String TAG = "UpdateAgent";
    private static final String PREFS = "update";

    /** 解析服务器返回的版本信息，没有可用信息时返回 null；在后台线程调用。 */
    public interface InfoParser {
        UpdateInfo parse(String source) throws Exception;
    }

    private final Context context;
    private final String url;
    /**
     * True for a user-started check. Failures and an up-to-date result are then toasted, and a
     * version stored as ignored is still offered.
     */
    private final boolean manual;
    private final int notifyId;
    private final InfoParser parser;
    /**
     * Bound to the main looper, so results, dialogs and toasts are always handled on the UI thread
     * whatever thread called check().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    UpdateAgent(Context context, String url, boolean manual, int notifyId, InfoParser parser) {
        this.context = context;
        this.url = url;
        this.manual = manual;
        this.notifyId = notifyId;
        this.parser = parser;
    }

    void check() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateInfo info = null;
                String error = null;
                try {
                    // Exceptions from both the network read and the parser land in the catch
                    // below. One whose message is null leaves error null, so onChecked(null) runs
                    // just as for no update.
                    info = parser.parse(get(url));
                } catch (Exception e) {
                    error = e.getMessage();
                }
                final UpdateInfo result = info;
                final String failure = error;
                // Posted after whatever the parser posted to the UI thread, so its changes are seen.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            if (UpdateManager.debuggable) Log.e(TAG, "check failed: " + failure);
                            if (manual) toast("检查更新失败！");
                        } else {
                            onChecked(result);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8, with 30-second connect and read
     * limits. For an HTTP error status, getInputStream throws, and check() reports that as a
     * failure. The connection is disconnected even when reading fails.
     */
    private static String get(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Runs on the main thread. An automatic check of an ignorable version whose name equals the
     * stored "ignored" value counts as no update. For example, after ignoring "2.1", automatic
     * checks stay quiet until the server offers another name, while a manual check still prompts.
     */
    private void onChecked(final UpdateInfo info) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (info == null || !info.hasUpdate
                || (!manual && info.isIgnorable && info.versionName != null && info.versionName.equals(prefs.getString("ignored", null)))) {
            if (manual) toast("已是最新版本");
            return;
        }
        // Silent updates skip the dialog entirely, even when isForce is also set.
        if (info.isSilent) {
            download(info);
            return;
        }
        // The dialog is shown on the given context, so an Activity context is needed whenever a
        // prompt can appear.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("新版本v" + info.versionName + "可供更新，是否下载？")
                .setCancelable(!info.isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info);
                    }
                });
        // A forced update gets neither a dismiss nor an ignore button and cannot be cancelled,
        // leaving only the download button.
        if (!info.isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        if (info.isIgnorable && !info.isForce) {
            builder.setNeutralButton("忽略该版本", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // apply() writes asynchronously. The stored name is compared only by later
                    // automatic checks.
                    prefs.edit().putString("ignored", info.versionName).apply();
                }
            });
        }
        builder.show();
    }

    /** 下载进度和完成通知由系统下载管理器显示，点击完成通知即打开安装。 */
    private void download(UpdateInfo info) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.url))
                .setTitle("版本更新 v" + info.versionName)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(info.isAutoInstall
                        ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_VISIBLE);
        if (UpdateManager.wifiOnly) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        // The returned download id is only logged.
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        if (UpdateManager.debuggable) Log.d(TAG, "download " + id + " (notify " + notifyId + "): " + info.url);
        toast("正在下载新版本...");
    }

    private void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
