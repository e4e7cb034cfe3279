/*
 * Lists a catalog's articles ten per page in a pull-to-refresh list and opens a tapped one in
 * ArticlesDetailActivity. The first page is fetched on start and again on pull-down, both with
 * request type 0, which makes onCodedResult replace the list. Pull-up asks for a later page with
 * type 1, which appends. The articles list is shared by the adapter, the page count and the item
 * clicks.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.Articles;
import com.dorbero.exgs.R;
import com.dorbero.exgs.adapter.ArticlesAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.ArticleListCallback;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ArticlesListActivity extends BaseActivity implements View.OnClickListener, CodedTaskCallback<ArrayList<Articles>> {
	private LinearLayout backButton;
	private PullToRefreshListView listView;
	
	private ArticlesAdapter articleAdapter;
	private ArrayList<Articles> articles;
	/**
	 * Comes from the intent's "catalogID" extra and stays null if that extra is absent.
	 */
	private String catalogId;
	private ArticleListCallback articleTask;
	/**
	 * Serves both pull directions. The request type passed to executeGet, not the task used, tells
	 * onCodedResult whether to replace or append.
	 */
	private ArticleListCallback loadMoreTask;
	
	@Override
	public void onCodedResult(int requestType, ArrayList<Articles> data) {
		// Ends the refresh indicator first, so it stops even when data is null.
		listView.onRefreshComplete();
		if (data != null) {
			// Type 0 replaces and type 1 appends, and any other type is ignored. In both cases the
			// adapter is handed the same articles list.
			if (requestType == 0) {
				articles.clear();
				articles.addAll(data);
				articleAdapter.setData(articles);
			} else if (requestType == 1) {
				articles.addAll(data);
				articleAdapter.setData(articles);
			}
		}
	}
	
	@Override
	public void onFailure(String url, String errorMsg) {
		ToastUtil.showToast(this, errorMsg);
		// Failures also end the refresh indicator, so the list does not stay in its loading state.
		listView.onRefreshComplete();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_articleslist;
	}
	
	@Override
	protected void initViews() {
		backButton = findViewById(R.id.articleslist_back);
		listView = findViewById(R.id.articleslist_list);
		backButton.setOnClickListener(this);
		// BOTH turns on pull-down and pull-up, which the two handlers set in initData answer.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		Intent intent = getIntent();
		if (intent.hasExtra("catalogID")) {
			catalogId = intent.getStringExtra("catalogID");
		}
	}

	@Override
	protected void initData() {
		articles = new ArrayList<Articles>();
		articleAdapter = new ArticlesAdapter(this);
		listView.setAdapter(articleAdapter);
		articleTask = new ArticleListCallback(this, this, "");
		loadMoreTask = new ArticleListCallback(this, this);
		List<NameValuePair> params0 = new ArrayList<NameValuePair>();
		params0.add(new BasicNameValuePair("catalogID", catalogId));
		params0.add(new BasicNameValuePair("pageSize", "10"));
		params0.add(new BasicNameValuePair("page", "0"));
		articleTask.executeGet(0, "http://203.0.113.15:89/api/CMSData/GetArticlesByCatalogID", params0);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("catalogID", catalogId));
				params1.add(new BasicNameValuePair("pageSize", "10"));
				params1.add(new BasicNameValuePair("page", "0"));
				loadMoreTask.executeGet(0, "http://203.0.113.15:89/api/CMSData/GetArticlesByCatalogID", params1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// number of pages already loaded, rounded up
				int p = ((articles.size() + 10 - 1) / 10);
				List<NameValuePair> params2 = new ArrayList<NameValuePair>();
				params2.add(new BasicNameValuePair("catalogID", catalogId));
				params2.add(new BasicNameValuePair("pageSize", "10"));
				params2.add(new BasicNameValuePair("page", "" + (p + 1)));
				loadMoreTask.executeGet(1, "http://203.0.113.15:89/api/CMSData/GetArticlesByCatalogID", params2);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ArticlesListActivity.this, ArticlesDetailActivity.class);
				// Positions from this list are one higher than the article's index in articles, so
				// position 1 opens the first article.
				intent.putExtra("Articles", articles.get(position - 1));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_out);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.articleslist_back:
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

	@Override
	public void onSuccess(Object tag) {
	}
}
