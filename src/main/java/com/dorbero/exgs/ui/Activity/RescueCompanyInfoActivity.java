/*
 * Shows one rescue company that arrives in the launching Intent as a serialized RescueCompany: a
 * banner image, name, address, a plain-text description and an HTML charging-standards page.
 * BaseActivity calls getLayoutId, initViews and initData. initData fills the company field, which
 * onClick later reads for dialing. Two header tabs swap which of the WebView and the description
 * TextView is visible, while selectTab only restyles the headers. Back, from either the hardware
 * key or the back bar, finishes with a slide-out animation.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.RescueCompany;
import com.dorbero.exgs.R;

public class RescueCompanyInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once from the Intent in initData; every displayed field and the dial action read from
     * it.
     */
    private RescueCompany company;

    private LinearLayout backLayout;
    private SimpleDraweeView mainImage;
    private TextView addressText;
    private ImageView phoneButton;
    private TextView titleText;

    private TextView firstTab;
    private TextView secondTab;

    private WebView webView;
    private TextView infoText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rescuecompanyinfo;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.rescueCompanyInfo_back);
        mainImage = findViewById(R.id.rescueCompanyInfo_mainImg);
        phoneButton = findViewById(R.id.rescueCompanyInfo_phone);
        addressText = findViewById(R.id.rescueCompanyInfo_addr);
        titleText = findViewById(R.id.rescueCompanyInfo_title);
        firstTab = findViewById(R.id.rescueCompanyInfo_tab1);
        secondTab = findViewById(R.id.rescueCompanyInfo_tab2);
        infoText = findViewById(R.id.rescueCompanyInfo_CompanyInfo);
        webView = findViewById(R.id.rescueCompanyInfo_webview);
        webView.setFocusable(false);
        backLayout.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("RescueCompany")) {
            company = (RescueCompany) intent.getSerializableExtra("RescueCompany");
        }
        // The banner path in the bean is relative, so it is appended to the server base to form
        // the URL that Fresco's SimpleDraweeView loads.
        mainImage.setImageURI(Uri.parse("http://203.0.113.15:89/"+company.getBanner()));
        addressText.setText("地址：" + company.getAddress());
        titleText.setText(company.getName());
        // The leading spaces indent the first line of the description paragraph.
        infoText.setText("        " + company.getDescription());

        WebSettings setting = webView.getSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        setting.setUseWideViewPort(true);//设定支持viewport
        setting.setJavaScriptEnabled(false);
        setting.setAllowFileAccess(false);
        setting.setLoadWithOverviewMode(true);//自适应屏幕
        setting.setDisplayZoomControls(true);//显示缩放控件
        // The width is in pixels of the default display, and the chain picks the first threshold
        // it exceeds. For example, 600 px fails the 650 test but passes 520, giving an initial
        // scale of 160 percent, and any width of 300 px or less falls through to 100.
        int width=((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        if (width>650){
            webView.setInitialScale(190);
        }else if (width>520){
            webView.setInitialScale(160);
        }else if (width>450){
            webView.setInitialScale(140);
        }else if (width>300){
            webView.setInitialScale(120);
        }else {
            webView.setInitialScale(100);
        }//按屏幕宽度设置初始缩放比例

        // The charging standards are an HTML string rather than a URL, so they are rendered
        // directly as UTF-8 text/html.
        webView.loadDataWithBaseURL("", company.getChargingStandards(), "text/html", "utf-8", null);
        // This only styles the headers; which of the WebView and the description is visible at
        // first comes from the layout.
        selectTab(1);
    }

    @Override
    public void onBackPressed() {
        // Super is not called; the activity finishes directly and plays only the slide-out exit
        // animation, with 0 meaning no enter animation for the screen underneath.
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rescueCompanyInfo_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.rescueCompanyInfo_phone:
                // ACTION_DIAL opens the dialer with the company number filled in and does not
                // place the call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + company.getTelephone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.rescueCompanyInfo_tab1:
                selectTab(1);
                // Tab 1 shows the charging-standards WebView and hides the description; tab 2 does
                // the reverse.
                infoText.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                break;
            case R.id.rescueCompanyInfo_tab2:
                selectTab(2);
                infoText.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Any value other than 1 styles the second tab as selected. The selected tab gets the pressed
     * background and gre_deep text, and the other tab gets the normal background and white text.
     */
    private void selectTab(int tab) {
        if (tab == 1) {
            firstTab.setBackgroundResource(R.drawable.costmain_tab_back_pressed);
            secondTab.setBackgroundResource(R.drawable.costmain_tab_back_nom);
            firstTab.setTextColor(getResources().getColor(R.color.gre_deep));
            secondTab.setTextColor(getResources().getColor(R.color.white));
        } else {
            secondTab.setBackgroundResource(R.drawable.costmain_tab_back_pressed);
            firstTab.setBackgroundResource(R.drawable.costmain_tab_back_nom);
            secondTab.setTextColor(getResources().getColor(R.color.gre_deep));
            firstTab.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
