/*
 * Shows one article: initData reads the article id from the launching intent and the cached
 * OAuser, then sends a GET request for that article with this activity as the callback. The reply
 * arrives in onCodedResult as a string map. Its title, department, author and time fill the header
 * views, and its HTML body goes into the WebView. The views and the cache are set up in initViews,
 * which has to run before initData because initData reads the cache.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.OAuser;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.MessageDetailRequest;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SpeakDetailActivity extends BaseActivity implements View.OnClickListener,CodedTaskCallback {
    private LinearLayout backButton;

    private TextView titleView;
    private TextView timeView;
    private TextView contributorView;
    private WebView webView;
    private String articleId;
    private OAuser user;
    private ACache cache;

    private void loadContent(String html){
        WebSettings settings = webView.getSettings();

        // Returning false lets the WebView load clicked links itself instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(true);
        settings.setTextSize(WebSettings.TextSize.SMALLER);

        // Loads the HTML string directly and decodes it as UTF-8; no base URL or history URL is
        // given.
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
    }

    /**
     * code is ignored, and a null obj leaves the screen empty. obj must be a HashMap of strings
     * with the keys subjest, createdept, creator, updatetime and content.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCodedResult(int code, Object obj) {
        if(obj != null){
            HashMap<String, String> data = (HashMap<String, String>) obj;
            // Each &nbsp; entity becomes two plain spaces, so "A&nbsp;B" shows as "A  B".
            titleView.setText(data.get("subjest").replaceAll("&nbsp;","  "));
            // Shown as department, hyphen, creator: createdept "X" with creator "Y" reads "X-Y".
            contributorView.setText(data.get("createdept")+"-"+data.get("creator"));
            timeView.setText(data.get("updatetime"));
            loadContent(data.get("content"));
        }
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onFailure(String code, String msg) {
        // A failed request only surfaces as a toast carrying the server's message.
        ToastUtil.showToast(this,msg);
    }

    //=================================基类实现=========================================
    @Override
    protected int getLayoutId() {
        return R.layout.activity_speak_detail;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.speakdetail_back);

        titleView = findViewById(R.id.speakdetail_title);
        timeView = findViewById(R.id.speakdetail_time);
        contributorView = findViewById(R.id.speakdetail_contributor);
        webView = findViewById(R.id.speakdetail_WebView);

        backButton.setOnClickListener(this);
        // The cache is created here, and initData reads the cached user from it, so initViews must
        // run first.
        cache = ACache.get(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an ID extra, articleId stays null and the request still goes out with that null
        // id.
        if(intent.hasExtra("ID")) {
            articleId = intent.getStringExtra("ID");
        }
        user = (OAuser) cache.getAsObject("OAuser");
        MessageDetailRequest request = new MessageDetailRequest(this,this,"");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id",articleId));
        // userId is sent only when an OAuser is cached, for example after the list screen has
        // logged in and stored one.
        if(user != null)
            params.add(new BasicNameValuePair("userId", user.getId()));

        request.fetchGet("http://oa.office.example/oa/modules/mobile/article_info_loadJson.action",params);
    }

    @Override
    public void onBackPressed() {
        finish();
        // An enter animation of 0 leaves the screen beneath unanimated while this one slides out;
        // the call has to follow finish() to take effect.
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.speakdetail_back:
                this.finish();
                overridePendingTransition(0,R.anim.base_slide_out);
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
