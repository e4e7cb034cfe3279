/*
 * Shows one OA task in a WebView. It loads URL1 from the intent and, three seconds later, URL2 for
 * the task itself. Three JavaScript bridges, uexWindow, uexFileMgr and uexUploaderMgr, let the
 * page open further pages, show toasts and alerts, run scripts, step back or close the screen, and
 * pick and upload a file. isOaUrl compares a URL against url1's scheme, host and port, and it
 * decides which links stay in the WebView and which uploads may run. selectedFile is shared state:
 * onActivityResult sets it, createUploader requires it, and the upload's onFinish clears it.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.FileUtils;
import com.dorbero.exgs.ui.View.LoadingProgressDialog;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.io.File;

/**
 * 待办详情
 */
public class TodoDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private WebView webView;
    private LoadingProgressDialog progressDialog;

    private boolean initialized = false;
    private String url1;
    private String url2;
    private String taskId;
    /**
     * File chosen in the picker and waiting to be uploaded. It is null until a pick and after an
     * upload attempt finishes.
     */
    private File selectedFile = null;

    /**
     * Set to 1 when the page asks for getSend and url2 is reloaded; the next finished page load
     * moves it to 3.
     */
    int loadState = 0;

    /**
     * True when url has url1's scheme and host, ignoring case, and the same port. A host that
     * differs only in letter case matches. A target that writes port 80 does not match a url1 with
     * no port, because getPort gives -1 for an unwritten port. False when url or url1 is null.
     */
    private boolean isOaUrl(String url) {
        if (url == null || url1 == null) return false;
        Uri base = Uri.parse(url1);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * OA-origin links load in this WebView. Anything else goes to whichever app handles
     * ACTION_VIEW, and when no app does, the link is only logged.
     */
    private void openUrl(String url) {
        if (isOaUrl(url)) {
            webView.loadUrl(url);
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.d(url);
        }
    }

    /**
     * Posts selectedFile as the multipart field inputName. The callbacks drive the progress
     * dialog: shown on start, updated on progress, dismissed on finish. onFinish also clears
     * selectedFile, so another upload needs a new pick.
     */
    private void uploadFile(String postUrl) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("inputName", selectedFile);
        HttpRequest.post(postUrl, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ToastUtil.showToast(TodoDetailsActivity.this, "上传失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                selectedFile = null;
                if (progressDialog != null && !isFinishing()) progressDialog.dismiss();
            }

            @Override
            public void onProgress(int progress, long rate, boolean complete) {
                super.onProgress(progress, rate, complete);
                progressDialog.setProgress(progress);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (progressDialog != null && !isFinishing() && !progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                ToastUtil.showToast(TodoDetailsActivity.this, "上传成功！");
            }
        });
    }

    private void initWebView() {
        WebSettings websettings = webView.getSettings();
        websettings.setDefaultTextEncodingName("UTF-8");
        websettings.setSupportZoom(true);// 支持缩放
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setBuiltInZoomControls(true);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        websettings.setJavaScriptEnabled(true);// 支持js功能
        websettings.setDisplayZoomControls(false);// 隐藏缩放工具
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 网页自适应
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 用户数据保存
        websettings.setSavePassword(true);
        websettings.setSaveFormData(true);
        // 支持启动GPS
        websettings.setGeolocationEnabled(true);
        websettings.setGeolocationDatabasePath("/data/data/html5webview/databases/");
        // 支持本地缓存
        websettings.setDomStorageEnabled(true);
        webView.requestFocus();

        // Default zoom follows screen density. Low gets CLOSE, medium gets MEDIUM, and high,
        // extra-high and TV get FAR. Any other density, such as xxhigh, keeps the WebView default.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int density = dm.densityDpi;
        if (density == DisplayMetrics.DENSITY_HIGH) {
            websettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            websettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_LOW) {
            websettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            websettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_TV) {
            websettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            // 处理JavascriptAlert事件
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true makes the page's alert wait on this dialog, so result must be
                // confirmed or cancelled. setCancelable(false) leaves only the two buttons, and
                // each one settles result.
                AlertDialog.Builder builder = new AlertDialog.Builder(TodoDetailsActivity.this)
                        .setTitle("提示").setMessage(message).setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                        dialog.dismiss();
                                    }
                                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("加载完成" + url);
                // Only a load started by the getSend branch of evaluateScript is tracked.
                if (loadState == 1) {
                    LogUtils.d("加载方法");
                    loadState = 3;
                }
            }

            // Every navigation is cancelled here and handed to openUrl. openUrl reloads OA pages
            // itself and sends other links out of the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openUrl(url);
                return true;
            }
        });

        // Page scripts reach each bridge object under the given global name. Bridge methods run
        // off the UI thread, which is why they post their work with runOnUiThread.
        webView.addJavascriptInterface(new UexWindowHook(), "uexWindow");
        webView.addJavascriptInterface(new UexFileMgrHook(), "uexFileMgr");
        webView.addJavascriptInterface(new UexUploaderMgrHook(), "uexUploaderMgr");
        webView.loadUrl(url1);
        // url2 replaces url1 3000 ms after url1 starts loading; this fixed gap is all that orders
        // the two loads.
        new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                webView.loadUrl(url2);
                return false;
            }
        }).sendEmptyMessageDelayed(1, 3000);

        // Created once here and reused by every uploadFile call.
        progressDialog = new LoadingProgressDialog(this, "数据上传中...", 0);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Releasing back while the dialog is up cancels requests tagged with the fixed
                // upload servlet address. Returning false still lets the dialog handle the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    HttpRequest.cancel("http://intranet.example//oa/UploadServlet");
                }
                return false;
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_todo_details;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.todoDetails_back);
        webView = findViewById(R.id.todoDetails_webview);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("URL1")) {
            url1 = intent.getStringExtra("URL1");
        }
        if (intent.hasExtra("URL2")) {
            url2 = intent.getStringExtra("URL2");
        }
        if (intent.hasExtra("Taskid")) {
            taskId = intent.getStringExtra("Taskid");
        }
        initialized = false;
        LogUtils.d(url2);

        initWebView();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.todoDetails_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent filePathData) {
        if (resultCode == RESULT_OK) {
            if ("content".equals(filePathData.getData().getScheme())) {
                selectedFile = FileUtils.copyToCache(this, filePathData.getData());
            } else {
                String decoded = Uri.decode(filePathData.getDataString());
                // strip the "file://" scheme prefix
                String localFilePath = decoded.substring(7, decoded.length());
                selectedFile = new File(localFilePath);
                LogUtils.d(localFilePath);
            }
        }
        super.onActivityResult(requestCode, resultCode, filePathData);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && !isFinishing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Methods that page scripts call as uexWindow.*; parameters they do not use are only logged.
     */
    public class UexWindowHook {

        @JavascriptInterface
        public void open(final String winName, String url1, final String url2, String animationType,
                         String animationSubType, String reserved, int isSupportLandscape) {
            LogUtils.d(winName + "//" + url1 + "//" + url2 + "//" + animationType + "//" + animationSubType + "//" + reserved + "//" + isSupportLandscape);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "../" is relative to the OA server of this page, whichever host the caller named
                    Uri page = Uri.parse(TodoDetailsActivity.this.url1);
                    openUrl(url2.replace("../", page.getScheme() + "://" + page.getAuthority() + "/oa/modules/"));
                }
            });
        }

        /**
         * Shows msg as a toast; position, size and duration are ignored.
         */
        @JavascriptInterface
        public void toast(String locationCode, String size, final String msg, String duration) {
            LogUtils.d("22222 ");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(TodoDetailsActivity.this, msg);
                }
            });
        }

        @JavascriptInterface
        public void evaluateScript(final String page, String js, final String script) {
            LogUtils.d("4444" + page + "//" + js + "//" + script);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ((page.equals("todo") || page.equals("info_list_detail_tain")) && script.equals("uexWindow.closeToast()")) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                            overridePendingTransition(0, R.anim.base_slide_out);
                        }
                    } else if (page.equals("todo") && script.startsWith("getSend")) {
                        loadState = 1;
                        webView.loadUrl(url2);
                    } else if (page.equals("todo") && script.startsWith("doUntreadReturn")) {
                        webView.loadUrl("javascript:" + script);
                    }
                }
            });
        }

        /**
         * Always runs script in the current page first. It then closes the screen when index_gw_fw
         * or index_gw_sw asks for window.location.reload().
         */
        @JavascriptInterface
        public void evaluatePopoverScript(final String page, String js, final String script) {
            LogUtils.d("5555/" + page + "//" + js + "//" + script);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + script);
                    if (page.equals("index_gw_fw") && script.equals("window.location.reload()")) {
                        finish();
                        overridePendingTransition(0, R.anim.base_slide_out);
                    } else if (page.equals("index_gw_sw") && script.equals("window.location.reload()")) {
                        finish();
                        overridePendingTransition(0, R.anim.base_slide_out);
                    }
                }
            });
        }

        /**
         * Single-button alert whose button only dismisses it. The dialog is posted to the UI
         * thread, so the log line can run before the dialog appears.
         */
        @JavascriptInterface
        public void alert(final String title, final String msg, final String button) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(TodoDetailsActivity.this)
                            .setTitle(title)
                            .setMessage(msg)
                            .setPositiveButton(button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }
            });
            LogUtils.d("6666/" + title);
        }

    }


    public class UexFileMgrHook {

        /**
         * Opens the system picker for any openable file with request code 100. The choice arrives
         * in onActivityResult, which stores it in selectedFile for a later createUploader call.
         */
        @JavascriptInterface
        public void explorer(String url) {
            LogUtils.d("9999//" + url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 100);
        }
    }

    public class UexUploaderMgrHook {

        /**
         * Uploads the picked file to postUrl only when a file is picked and both the current page
         * and postUrl pass isOaUrl. Otherwise a toast reports the refusal. callbackForUploader is
         * only logged.
         */
        @JavascriptInterface
        public void createUploader(final String callbackForUploader, final String postUrl) {
            LogUtils.d("1010//" + callbackForUploader + "//" + postUrl);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (selectedFile == null) {
                        ToastUtil.showToast(TodoDetailsActivity.this, "请选择需上传的文件！");
                        return;
                    }
                    if (!isOaUrl(webView.getUrl()) || !isOaUrl(postUrl)) {
                        ToastUtil.showToast(TodoDetailsActivity.this, "上传失败！");
                        return;
                    }
                    uploadFile(postUrl);
                }
            });

        }
    }
}
