/*
 * Shows a web page in a WebView. initData reads the "URL" and optional "title" extras from the
 * launching Intent, sets up the WebView and loads the URL. It relies on the views that initViews
 * looked up, so initViews must run first. The back button and the system back key both finish the
 * screen with the same slide-out animation.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.R;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backButton;
    private WebView webView;
    private TextView titleView;
    /**
     * Assigned only when the Intent carries a "URL" extra; otherwise it keeps its default when
     * initData passes it to loadUrl.
     */
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.web_back);
        webView = findViewById(R.id.web_webview);
        titleView = findViewById(R.id.web_title);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        if(intent.hasExtra("URL")){
            url=intent.getStringExtra("URL");
        }
        if(intent.hasExtra("title")){
            titleView.setText(intent.getStringExtra("title"));
        }
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        settings.setDisplayZoomControls(false);//隐藏缩放按钮
        // Both overloads return false, so each navigation keeps loading inside this WebView. This
        // covers both the older String callback and the newer WebResourceRequest one, and no link
        // is handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        webView.loadUrl(url);

    }
    @Override
    public void onBackPressed() {
        finish();
        // Passing 0 as the enter animation leaves the screen underneath still while this one plays
        // base_slide_out.
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        // initViews registers only the back button as a click target, so web_back is the one id
        // that needs a case.
        switch (v.getId()){
            case R.id.web_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
