/*
 * Pages through a list of roads passed in the Intent. For the current road it shows the images,
 * name, mileage, speed limit and introduction, plus a horizontal list of that road's tourist
 * spots. currentIndex selects the road, and showRoad redraws every field from that index and fires
 * a GET for the road's spots. The result comes back through the TaskCallback methods onSuccess and
 * onFailure. The left and right arrows move the index within bounds and call showRoad again, and
 * tapping a spot opens TouristSpotActivity.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.Data.Bean.RoadInfo;
import com.dorbero.exgs.Data.Bean.TouristSpot;
import com.dorbero.exgs.R;
import com.dorbero.exgs.adapter.TouristSpotAdapter;
import com.dorbero.exgs.callback.TaskCallback;
import com.dorbero.exgs.request.TouristSpotRequest;
import com.dorbero.exgs.ui.View.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RoadInfoActivity extends BaseActivity implements View.OnClickListener,TaskCallback<ArrayList<TouristSpot>> {
    private LinearLayout backLayout;
    private ImageView pageLeftButton;
    private ImageView pageRightButton;

    private SimpleDraweeView roadImage;
    private SimpleDraweeView mapImage;
    private TextView titleText;
    private TextView lengthText;
    private TextView speedText;
    private TextView contentText;

    private RecyclerView spotRecyclerView;  //景点列表
    /**
     * Starts empty and is replaced by each successful non-null response; the spot click handler
     * sends this list on.
     */
    private ArrayList<TouristSpot> touristSpots;
    private TouristSpotRequest spotLoader;
    private TouristSpotAdapter spotAdapter;


    /**
     * An index into roadInfos that starts at the Intent's position extra, or 0 when that extra is
     * absent. The paging checks never move it below 0 or past the last index.
     */
    private int currentIndex;
    private ArrayList<RoadInfo> roadInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roadinfo;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.roadinfo_back);
        pageLeftButton = findViewById(R.id.roadinfo_pageLeft);
        pageRightButton = findViewById(R.id.roadinfo_pageRight);

        roadImage = findViewById(R.id.roadinfo_img);
        mapImage = findViewById(R.id.roadinfo_mainImg);
        titleText = findViewById(R.id.roadinfo_title);
        lengthText = findViewById(R.id.roadinfo_length);
        speedText = findViewById(R.id.roadinfo_speed);
        contentText = findViewById(R.id.roadinfo_content);

        spotRecyclerView = findViewById(R.id.roadinfo_RecyclerView);

        backLayout.setOnClickListener(this);
        pageLeftButton.setOnClickListener(this);
        pageRightButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        touristSpots = new ArrayList<>();
        Intent intent = getIntent();
        if (intent.hasExtra("roadInfoList")) {
            // Unchecked cast: the deserialized extra is assumed to be an ArrayList of RoadInfo.
            roadInfos = (ArrayList<RoadInfo>) intent.getSerializableExtra("roadInfoList");
        }
        if (intent.hasExtra("position")) {
            currentIndex = intent.getIntExtra("position", 0);
        }

        LinearLayoutManager manager=new LinearLayoutManager(this);
        // The spots scroll sideways beneath the road details.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        spotRecyclerView.setLayoutManager(manager);
        spotAdapter=new TouristSpotAdapter(this);
        spotRecyclerView.setAdapter(spotAdapter);
        spotAdapter.setOnItemClickListener(new TouristSpotAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(RoadInfoActivity.this,TouristSpotActivity.class);
                // The whole loaded list goes along with the tapped position, so the next screen
                // receives both the list and which entry was tapped.
                intent.putExtra("TouristList",touristSpots);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
        spotLoader = new TouristSpotRequest(this, this, "");

        showRoad();
    }

    private void showRoad() {
        // The logo and map fields are relative paths appended to the server base.
        roadImage.setImageURI(Uri.parse("http://203.0.113.15:89/" + roadInfos.get(currentIndex).getLogo()));
        mapImage.setImageURI(Uri.parse("http://203.0.113.15:89/" + roadInfos.get(currentIndex).getMap()));
        titleText.setText(roadInfos.get(currentIndex).getName());
        // Mileage is labelled and shown in kilometres, and the speed limit is shown in kilometres
        // per hour.
        lengthText.setText("里程： " + roadInfos.get(currentIndex).getMileage() + "公里");
        speedText.setText("限速： " + roadInfos.get(currentIndex).getSpeed() + "公里/小时");
        contentText.setText("      " + roadInfos.get(currentIndex).getIntroduction());

        List<NameValuePair> params =new ArrayList<>();
        // Each road switch queries spots by that road's ID. The previous road's spots stay on
        // screen until the response arrives.
        params.add(new BasicNameValuePair("roadID",roadInfos.get(currentIndex).getID()));
        spotLoader.fetchGet("http://203.0.113.15:89/api/CMSData/GetTouristAttractionsByRoadID", params);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roadinfo_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.roadinfo_pageLeft:
                // Left stops at the first road and right stops at the last, so a tap at either end
                // does nothing. For example, with 3 roads, right moves the index 0 to 1 to 2 and
                // is then ignored.
                if (currentIndex > 0) {
                    currentIndex--;
                    showRoad();
                }
                break;
            case R.id.roadinfo_pageRight:
                if (currentIndex < roadInfos.size() - 1) {
                    currentIndex++;
                    showRoad();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ClientApp.getRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onFailure(String code, String msg) {
        // A failure only shows its message; the current spot list stays as it was.
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onSuccess(ArrayList<TouristSpot> list) {
        // A null list is ignored, leaving the spots that were shown before.
        if (list != null) {
            touristSpots = list;
            spotAdapter.setSpots(list);
        }
    }
}
