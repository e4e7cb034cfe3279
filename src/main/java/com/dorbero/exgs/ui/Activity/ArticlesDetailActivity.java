/*
 * Shows one article passed in the intent under "Articles": its title, contributor, publish time
 * and HTML body. The body goes through scaleImages, which rewrites every img tag with jsoup, and
 * is then loaded into the WebView as text.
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
import com.dorbero.exgs.Data.Bean.Articles;
import com.dorbero.exgs.R;

import java.util.Iterator;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ArticlesDetailActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backButton;
	private TextView titleText;
	private TextView timeText;
	private TextView contributorText;
	private WebView webView;
	
	private Articles article;
	
	// shrinks every <img> of the article body to fit the screen width
	private String scaleImages(String htmlString) {
		// jsoup wraps a fragment in a full html document, so the returned string is a whole page
		// rather than the original fragment.
		Document doc = org.jsoup.Jsoup.parse(htmlString);
		for (Iterator iterator = doc.select("img").iterator(); iterator.hasNext();) {
			Element imageElement = (Element) iterator.next();
			// Any existing width or height attribute is overwritten, so every image is 80% wide
			// with its height scaled to match.
			imageElement.attr("width", "80%").attr("height", "auto");
		}
		return doc.toString();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_articles_detail;
	}
	
	@Override
	protected void initViews() {
		backButton = findViewById(R.id.articlesdetail_back);
		titleText = findViewById(R.id.articlesdetail_title);
		timeText = findViewById(R.id.articlesdetail_time);
		contributorText = findViewById(R.id.articlesdetail_contributor);
		webView = findViewById(R.id.articlesdetail_WebView);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent.hasExtra("Articles")) {
			article = (Articles) intent.getSerializableExtra("Articles");
		}
		titleText.setText(article.getTitle());
		contributorText.setText("供稿人："+article.getContributor());
		String time = article.getPublishTime();
		// A timestamp with a T between date and time is shown with three spaces there instead. The
		// replace also changes any other T in the string.
		if (time.contains("T"))
			time = time.replace("T", "   ");
		timeText.setText("发布时间："+time);
		
		WebSettings settings = webView.getSettings();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load tapped links itself instead of handing
				// them to another app.
				return false;
			}
		});
		// Single-column layout fits the text to the screen width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The body is loaded as UTF-8 HTML text, not fetched from a URL.
        webView.loadDataWithBaseURL("", scaleImages(article.getBody()), "text/html", "utf-8",null);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_out);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.articlesdetail_back:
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
