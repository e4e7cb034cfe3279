/*
 * Sends OA mail requests and turns their JSON into beans for a ViewCallback. The list and detail
 * calls post form parameters through okhttpfinal and parse the body with Gson on success. The
 * attachment download instead uses its own thread with HttpURLConnection and posts its outcome
 * back to the main looper. All three report progress through onStart, onFinish and onMessage on
 * the same callback. currentUrl records the endpoint of the latest list or detail request so that
 * cancel() can target it.
 */
package com.dorbero.exgs.request;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorbero.exgs.Data.Bean.EmailDetail;
import com.dorbero.exgs.Data.Bean.EmailList;
import com.dorbero.exgs.Utils.Constant;
import com.dorbero.exgs.callback.ViewCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

/**
 * description：OA邮件请求（列表、详情、附件下载）
 */
public class EmailPresenter {
    private Context context;
    private ViewCallback callback;
    /**
     * Set by each list or detail call, so cancel() reaches only the kind of request started last;
     * downloads never change it.
     */
    private String currentUrl = "";

    public EmailPresenter(Context context, ViewCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 取消请求
     */
    public void cancel() {
        HttpRequest.cancel(currentUrl);
    }

    /**
     * The context must implement HttpCycleContext and every value must be a String, since both are
     * cast. Each value is looked up again by key.toString(), so the keys should themselves be
     * Strings.
     */
    private RequestParams toParams(Map maps) {
        RequestParams params = new RequestParams((HttpCycleContext) context);
        for (Object key : maps.keySet()) {
            params.addFormDataPart(key.toString(), (String) maps.get(key.toString()));
        }
        return params;
    }

    /**
     * 邮件列表：mode -1 首次加载，0 下拉刷新，1 上拉加载；结果以mode返回，结束时回调onError以停止刷新
     */
    public void loadEmailList(final int mode, Map maps) {
        RequestParams params = toParams(maps);
        currentUrl = Constant.getEmail;
        LogUtils.d(currentUrl + params);
        HttpRequest.post(currentUrl, params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                String data = (String) o;
                // An empty body yields no result at all. A body that is not a JSON array throws
                // from getAsJsonArray.
                if (!TextUtils.isEmpty(data)) {
                    ArrayList<EmailList> list = new Gson().fromJson(new JsonParser().parse(data).getAsJsonArray(),
                            new TypeToken<ArrayList<EmailList>>() {
                            }.getType());
                    if (null != list) {
                        callback.onResult(mode, list);
                    }
                }
            }

            @Override
            public void onStart() {
                // Refresh (0) and load-more (1) start without calling onStart.
                if (mode == -1) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                callback.onFinish();
                // The code and message are both empty, so this call carries no text to show.
                callback.onError("", "");
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtils.d("onFailure" + error_msg);
                callback.onMessage("网络异常，请检查你的网络是否连接后重试!");
            }
        });
    }

    /**
     * 邮件详情
     */
    public void loadEmailDetail(Map maps) {
        RequestParams params = toParams(maps);
        currentUrl = Constant.getEmailDetail;
        LogUtils.d(currentUrl + params);
        HttpRequest.post(currentUrl, params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                String data = (String) o;
                if (!TextUtils.isEmpty(data)) {
                    EmailDetail detail = new Gson().fromJson(new JsonParser().parse(data).getAsJsonObject(), EmailDetail.class);
                    if (null != detail) {
                        // Delivered under code 0, the same code a pull-to-refresh list result
                        // uses, so a shared callback must tell them apart by the result's type.
                        callback.onResult(0, detail);
                    }
                }
            }

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                LogUtils.d("onFailure" + error_msg);
                callback.onMessage("网络异常，请检查你的网络是否连接后重试!");
            }
        });
    }

    /**
     * 下载附件到应用的下载目录，完成后以onMessage告知保存位置
     */
    public void downloadFile(final String fileid, final String filename) {
        // onStart runs on the caller's thread and the download on a new thread. onFinish and the
        // message come back on the main looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    // Both values are form-encoded; for example, the file name "a b.pdf" is sent
                    // as "a+b.pdf".
                    URL url = new URL(Constant.getEmailExt + "?fileid=" + URLEncoder.encode(fileid, "UTF-8")
                            + "&filename=" + URLEncoder.encode(filename, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Any status other than 200 is turned into an exception so it takes the same
                    // failure path as network errors; a 404, for example, logs "HTTP 404".
                    if (connection.getResponseCode() != 200) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    // getExternalFilesDir returns null when external storage is unavailable, and
                    // the app's internal files directory is used instead. The file takes filename
                    // exactly as given and replaces an existing file of that name.
                    File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    File file = new File(dir != null ? dir : context.getFilesDir(), filename);
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    message = "附件已保存到：" + file.getAbsolutePath();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    message = "附件下载失败，请重试！";
                }
                final String result = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                        callback.onMessage(result);
                    }
                });
            }
        }).start();
    }
}
