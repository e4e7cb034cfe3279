/*
 * Shows a pull-to-refresh list of news entries loaded ten at a time by POST, and opens a tapped
 * entry's URL in WebActivity. The first page request is sent in initViews with code 100, and a
 * pull-down repeats it. A pull-up asks for the next index with code 101. onCodedResult replaces
 * the shared news list for code 100, appends for any other code and then hands the list to the
 * adapter. Destroying the screen cancels requests still queued for it.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.Data.Bean.NewsBean;
import com.dorbero.exgs.R;
import com.dorbero.exgs.adapter.NewsListAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.NewsListRequest;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsActivity extends BaseActivity implements View.OnClickListener, CodedTaskCallback
{
    private LinearLayout backButton;
    private PullToRefreshListView listView;
    private ArrayList<NewsBean> news;
    private NewsListAdapter newsAdapter;
    private NewsListRequest newsApi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCodedResult(int requestCode, Object result)
    {
        // The refresh indicator is ended before the null check, so an empty answer still stops it;
        // a null result leaves news unchanged.
        listView.onRefreshComplete();
        if (result != null)
        {
            List<NewsBean> page = (List<NewsBean>) result;
            switch (requestCode)
            {
                // Code 100 comes from the first load and from a pull-down; a pull-up sends 101,
                // which falls to the default branch.
                case 100:
                    news.clear();
                    news.addAll(page);
                    newsAdapter.setData(news);
                    break;
                default:
                    news.addAll(page);
                    newsAdapter.setData(news);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(Object data)
    {
        listView.onRefreshComplete();
    }

    @Override
    public void onFailure(String method, String errMsg)
    {
        ToastUtil.showToast(NewsActivity.this, errMsg);
        listView.onRefreshComplete();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_news;
    }

    @Override
    protected void initViews()
    {
        // The request helper reports back to this activity through onCodedResult, onSuccess and
        // onFailure.
        newsApi = new NewsListRequest(this, this, "");
        backButton = findViewById(R.id.news_back);
        listView = findViewById(R.id.news_listview);
        backButton.setOnClickListener(this);
        HashMap<String, String> map = new HashMap<>();
        // index is the 1-based page number and size the page length; the pull handlers below reuse
        // the same two keys.
        map.put("index", "1");
        map.put("size", "10");
        newsApi.executePost(100, "http://service.example/WechatAPIServer/third_version/sqlserver/loadetcinfo", map);
    }

    @Override
    protected void initData()
    {
        news = new ArrayList<>();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        newsAdapter = new NewsListAdapter(this);
        listView.setAdapter(newsAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                HashMap<String, String> map = new HashMap<>();
                map.put("index", "1");
                map.put("size", "10");
                newsApi.executePost(100,
                        "http://service.example/WechatAPIServer/third_version/sqlserver/loadetcinfo", map);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // number of pages of 10 items already loaded
                int currentPage = (news.size() + 9) / 10;
                HashMap<String, String> map = new HashMap<>();
                // currentPage rounds up. With 10 entries loaded, (10 + 9) / 10 = 1 and index 2 is
                // asked for; with 15, 24 / 10 = 2 and index 3; with none, 9 / 10 = 0 and index 1.
                map.put("index", (currentPage + 1) + "");
                map.put("size", "10");
                newsApi.executePost(101,
                        "http://service.example/WechatAPIServer/third_version/sqlserver/loadetcinfo", map);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(NewsActivity.this, WebActivity.class);
                intent.putExtra("URL", news.get(position - 1).getUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Requests registered under this activity are cancelled before the superclass teardown
        // runs.
        ClientApp.getRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.news_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }
}
