/*
 * Fills one screen from three sources: a main image chosen from banner entries, a sideways gallery
 * of roads, and up to four article categories, each with a name, an article list and a "more"
 * link. initViews binds the views and creates the adapters, the three request objects and the
 * cache. initData then builds the gallery, wires the item clicks, and calls loadCachedData, which
 * uses cached banner and road lists when they are non-empty and fetches them otherwise; the
 * categories are fetched every time. Road and banner lists come back through onCodedResult,
 * category maps come through onSuccess into teamData, which the click handlers read later, and
 * failures are shown as a toast.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.Data.Bean.Articles;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.NewsAdapter;
import com.dorbero.exgs.adapter.RoadGalleryAdapter;
import com.dorbero.exgs.callback.CodedTaskCallback;
import com.dorbero.exgs.request.ArticlesModel;
import com.dorbero.exgs.request.MapListCallback;
import com.dorbero.exgs.request.RoadInfoListRequest;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExiStyleActivity extends BaseActivity implements View.OnClickListener, CodedTaskCallback {

    // 路段图片列表
    private ArrayList<RoadInfo> roads;
    /**
     * Gets the roads list in onCodedResult. Its item clicks pass that list and the tapped position
     * on to RoadInfoActivity.
     */
    private RoadGalleryAdapter roadAdapter;
    /**
     * The three request objects are built in initViews from this activity. They must exist before
     * initData calls loadCachedData.
     */
    private ArticlesModel catalogRequest;
    private MapListCallback bannerRequest;
    private RoadInfoListRequest roadRequest;

    // 主图
    private SimpleDraweeView mainImage;
    /**
     * The four "more" links share onClick. Each opens the article list for the catalog of its
     * category's first article, or shows a toast when that category is missing or empty.
     */
    private TextView moreLink1;
    private TextView moreLink2;
    private TextView moreLink3;
    private TextView moreLink4;

    //车队四个分类
    private TextView teamName1;
    private TextView teamName2;
    private TextView teamName3;
    private TextView teamName4;
    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    private ListView listView4;
    /**
     * Raw list of category maps, each read through the keys Name and Articles. It stays null until
     * onSuccess runs, so every reader checks it and its size first.
     */
    private ArrayList teamData;
    private NewsAdapter teamAdapter1;
    private NewsAdapter teamAdapter2;
    private NewsAdapter teamAdapter3;
    private NewsAdapter teamAdapter4;

    private LinearLayout backButton;
    private RecyclerView roadRecycler;
    /**
     * This class only reads it, under the keys ImgList and RoadInfoList, and only in
     * loadCachedData.
     */
    private ACache cache;

    // 读取缓存数据
    private void loadCachedData() {
        // A cached banner list with at least one entry is used directly. A null or empty list
        // falls through to a network fetch instead.
        ArrayList<Map> imgList = (ArrayList<Map>) cache
                .getAsObject("ImgList");
        if (imgList != null && imgList.size() > 0) {
            // 将类型为1的图片作为主图显示
            for (Map map : imgList) {
                // Every entry with Type "1" sets the image, so when several entries match, the
                // last one in list order is the one shown.
                if (map.get("Type").equals("1")) {
                    mainImage.setImageURI(Uri.parse("http://203.0.113.15:89/"
                            + map.get("ImageUrl")));
                }
            }
        } else {
            bannerRequest.fetchGet("http://203.0.113.15:89/api/CMSData/GetBanners",
                    null);
        }

        ArrayList<RoadInfo> roadInfoList = (ArrayList<RoadInfo>) cache
                .getAsObject("RoadInfoList");
        if (roadInfoList != null && roadInfoList.size() > 0) {
            // Cached roads go through the same handler as fetched ones, with code 1000, so the
            // gallery update lives in one place. This needs roads and roadAdapter, which initData
            // creates before calling here.
            onCodedResult(1000, roadInfoList);
        } else {
            roadRequest.fetchGet("http://203.0.113.15:89/api/CMSData/GetRoads", null);
        }
    }


    @Override
    public void onCodedResult(int code, Object data) {
        // Code 1000 carries a road list and 1001 a list of banner maps. Any other code, or null
        // data, is ignored.
        if (code == 1000 && data != null) {
            // Clearing and refilling keeps the same list instance that the gallery click handler
            // passes to RoadInfoActivity.
            roads.clear();
            roads.addAll((ArrayList<RoadInfo>) data);
            // 通知数据更新
            roadAdapter.setRoads(roads);
        } else if (code == 1001 && data != null) {
            // 将类型为1的图片作为主图显示
            ArrayList<Map> imgList = (ArrayList<Map>) data;
            for (Map map : imgList) {
                // Uses the same rule as the cached path in loadCachedData, so cached and fetched
                // banners pick the main image the same way.
                if (map.get("Type").equals("1")) {
                    mainImage.setImageURI(Uri.parse("http://203.0.113.15:89/"
                            + map.get("ImageUrl")));
                }
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Expects a list of maps with Name and Articles keys. With fewer than three entries
        // nothing is shown. With exactly three, categories one to three are filled and the fourth
        // name and list keep what they held. With four or more, all four are filled and any
        // entries after the fourth are ignored.
        teamData = (ArrayList) data;
        if (teamData != null && teamData.size() >= 3) {
            teamName1.setText(((HashMap) teamData.get(0)).get("Name").toString());
            teamName2.setText(((HashMap) teamData.get(1)).get("Name").toString());
            teamName3.setText(((HashMap) teamData.get(2)).get("Name").toString());
            teamAdapter1.setData((List) ((HashMap) teamData.get(0))
                    .get("Articles"));
            teamAdapter2.setData((List) ((HashMap) teamData.get(1))
                    .get("Articles"));
            teamAdapter3.setData((List) ((HashMap) teamData.get(2))
                    .get("Articles"));
        }
        if (teamData != null && teamData.size() >= 4) {
            teamName4.setText(((HashMap) teamData.get(3)).get("Name").toString());
            teamAdapter4.setData((List) ((HashMap) teamData.get(3))
                    .get("Articles"));
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMSG) {
        // Shows only the message; teamData, roads and the views keep whatever they already held.
        ToastUtil.showToast(ExiStyleActivity.this, errorMSG);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_existyle;
    }

    @Override
    protected void initViews() {
        //返回
        backButton = findViewById(R.id.existyle_back);
        //路段recyclerview
        roadRecycler = findViewById(R.id.existyle_recycle);

        //主图
        mainImage = findViewById(R.id.existyle_main_img);

        //更多href
        moreLink1 = findViewById(R.id.existyle_more1);
        moreLink2 = findViewById(R.id.existyle_more2);
        moreLink3 = findViewById(R.id.existyle_more3);
        moreLink4 = findViewById(R.id.existyle_more4);

        //分类list
        teamName1 = findViewById(R.id.existyle_team1);
        teamName2 = findViewById(R.id.existyle_team2);
        teamName3 = findViewById(R.id.existyle_team3);
        teamName4 = findViewById(R.id.existyle_team4);
        listView1 = findViewById(R.id.existyle_list1);
        listView2 = findViewById(R.id.existyle_list2);
        listView3 = findViewById(R.id.existyle_list3);
        listView4 = findViewById(R.id.existyle_list4);

        // The back button and all four "more" links go through onClick, which switches on the view
        // ID.
        backButton.setOnClickListener(this);
        moreLink1.setOnClickListener(this);
        moreLink2.setOnClickListener(this);
        moreLink3.setOnClickListener(this);
        moreLink4.setOnClickListener(this);

        teamAdapter1 = new NewsAdapter(this);
        teamAdapter2 = new NewsAdapter(this);
        teamAdapter3 = new NewsAdapter(this);
        teamAdapter4 = new NewsAdapter(this);

        //车队
        listView1.setAdapter(teamAdapter1);
        listView2.setAdapter(teamAdapter2);
        listView3.setAdapter(teamAdapter3);
        listView4.setAdapter(teamAdapter4);


        // The requests and the cache are created here, after the views, because loadCachedData in
        // initData uses all of them.
        catalogRequest = new ArticlesModel(ExiStyleActivity.this, this, "");
        bannerRequest = new MapListCallback(this, this);
        roadRequest = new RoadInfoListRequest(this, this, "");
        cache = ACache.get(this);
    }

    @Override
    protected void initData() {
        // roads must exist before the gallery click handler or loadCachedData touches it.
        roads = new ArrayList<RoadInfo>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The road gallery scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        roadRecycler.setLayoutManager(linearLayoutManager);
        roadAdapter = new RoadGalleryAdapter(this);
        roadRecycler.setAdapter(roadAdapter);
        roadAdapter
                .setItemClickListener(new RoadGalleryAdapter.ItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(ExiStyleActivity.this,
                                RoadInfoActivity.class);
                        // The whole list and the tapped index travel together. The position
                        // indexes roads as last set by onCodedResult.
                        intent.putExtra("roadInfoList", roads);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });

        //车队list点击事件
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // This uses the same size guard as onSuccess, so a tap before categories arrive
                // does nothing. position indexes the list given to teamAdapter1.
                if (teamData != null && teamData.size() >= 3) {
                    Intent intent = new Intent(ExiStyleActivity.this, ArticlesDetailActivity.class);
                    Articles news = ((List<Articles>) ((HashMap) teamData
                            .get(0)).get("Articles")).get(position);
                    intent.putExtra("Articles", news);
                    startActivity(intent);

                }
            }
        });

        // Category index 1, the list shown by teamAdapter2.
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (teamData != null && teamData.size() >= 3) {
                    Intent intent = new Intent(ExiStyleActivity.this, ArticlesDetailActivity.class);
                    Articles news = ((List<Articles>) ((HashMap) teamData
                            .get(1)).get("Articles")).get(position);
                    intent.putExtra("Articles", news);
                    startActivity(intent);

                }
            }
        });

        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (teamData != null && teamData.size() >= 3) {
                    Intent intent = new Intent(ExiStyleActivity.this, ArticlesDetailActivity.class);
                    Articles news = ((List<Articles>) ((HashMap) teamData
                            .get(2)).get("Articles")).get(position);
                    intent.putExtra("Articles", news);
                    startActivity(intent);
                }
            }
        });

        listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The fourth list needs a fourth category, matching onSuccess.
                if (teamData != null && teamData.size() >= 4) {
                    Intent intent = new Intent(ExiStyleActivity.this, ArticlesDetailActivity.class);
                    Articles news = ((List<Articles>) ((HashMap) teamData
                            .get(3)).get("Articles")).get(position);
                    intent.putExtra("Articles", news);
                    startActivity(intent);
                }
            }
        });

        // Runs after the adapters, roads and click listeners are in place, because a cached road
        // list is applied at once through onCodedResult.
        loadCachedData();
        // The category list is always fetched, with no cache check, unlike banners and roads.
        catalogRequest.fetchGet("http://203.0.113.15:89/api/CMSData/GetArticleCatalogs", null);

    }

    @Override
    public void onBackPressed() {
        finish();
        // Uses no enter animation; only the outgoing slide plays.
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests that the app-wide queue holds under this activity before the base
        // teardown runs.
        ClientApp.getRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.existyle_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.existyle_more1:
                // The category must exist and hold at least one article, because the catalog ID is
                // read from its first article. For example, an empty Articles list shows the toast
                // instead of opening the list screen.
                if (teamData != null && teamData.size() >= 3 && (List<Articles>) ((HashMap) teamData
                        .get(0)).get("Articles") != null && ((List<Articles>) ((HashMap) teamData
                        .get(0)).get("Articles")).size() > 0) {
                    Intent intent = new Intent(ExiStyleActivity.this, ArticlesListActivity.class);
                    Articles news = ((List<Articles>) ((HashMap) teamData
                            .get(0)).get("Articles")).get(0);
                    intent.putExtra("catalogID", news.getCatalogID());
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(ExiStyleActivity.this, "没有更多新闻了！");
                }
                break;
            case R.id.existyle_more2:
                if (teamData != null && teamData.size() >= 3 && (List<Articles>) ((HashMap) teamData
                        .get(1)).get("Articles") != null && ((List<Articles>) ((HashMap) teamData
                        .get(1)).get("Articles")).size() > 0) {
                    Intent intent = new Intent(ExiStyleActivity.this, ArticlesListActivity.class);
                    Articles news = ((List<Articles>) ((HashMap) teamData
                            .get(1)).get("Articles")).get(0);
                    intent.putExtra("catalogID", news.getCatalogID());
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(ExiStyleActivity.this, "没有更多新闻了！");
                }
                break;
            case R.id.existyle_more3:
                if (teamData != null && teamData.size() >= 3 && (List<Articles>) ((HashMap) teamData
                        .get(2)).get("Articles") != null && ((List<Articles>) ((HashMap) teamData
                        .get(2)).get("Articles")).size() > 0) {
                    Intent intent = new Intent(ExiStyleActivity.this, ArticlesListActivity.class);
                    Articles news = ((List<Articles>) ((HashMap) teamData
                            .get(2)).get("Articles")).get(0);
                    intent.putExtra("catalogID", news.getCatalogID());
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(ExiStyleActivity.this, "没有更多新闻了！");
                }
                break;
            case R.id.existyle_more4:
                // The fourth link checks for a fourth category, as onSuccess does.
                if (teamData != null && teamData.size() >= 4 && (List<Articles>) ((HashMap) teamData
                        .get(3)).get("Articles") != null && ((List<Articles>) ((HashMap) teamData
                        .get(3)).get("Articles")).size() > 0) {
                    Intent intent = new Intent(ExiStyleActivity.this, ArticlesListActivity.class);
                    Articles news = ((List<Articles>) ((HashMap) teamData
                            .get(3)).get("Articles")).get(0);
                    intent.putExtra("catalogID", news.getCatalogID());
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(ExiStyleActivity.this, "没有更多新闻了！");
                }
                break;
        }
    }
}
