/*
 * Shows the details of one tourist spot, chosen from a list passed in the intent, with a
 * horizontal strip of all spots for switching between them. initData takes the serialized list and
 * the starting index, builds the strip, and binds the current spot. Tapping a strip item stores
 * its index in position and binds again. bindSpot is the only reader of position, so the field
 * must stay a valid index into spots.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.TouristSpot;
import com.dorbero.exgs.R;
import com.dorbero.exgs.adapter.TouristSpotAdapter;

import java.util.ArrayList;

/**
 * 景点详情
 */
public class TouristSpotActivity extends BaseActivity {

    private LinearLayout backLayout;
    private RecyclerView recyclerView;
    private SimpleDraweeView logoImage, bannerImage;
    private TextView titleView, timeView, priceView, contentView;
    private ArrayList<TouristSpot> spots;
    private TouristSpotAdapter adapter;
    /**
     * Index into spots of the spot on screen; it stays 0 when the intent has no position extra.
     */
    private int position;

    /**
     * Fills every detail view from the spot at position, appending image paths to a fixed server
     * base. A price of 50 shows as 门票价格：50元, and the introduction gets eight leading spaces as an
     * indent.
     */
    private void bindSpot() {
        logoImage.setImageURI(Uri.parse("http://203.0.113.10:89/" + spots.get(position).getLogo()));
        bannerImage.setImageURI(Uri.parse("http://203.0.113.10:89/" + spots.get(position).getBanner()));
        titleView.setText(spots.get(position).getName());
        timeView.setText("开放时间：" + spots.get(position).getOpenTime());
        priceView.setText("门票价格：" + spots.get(position).getPrice() + "元");
        contentView.setText("        " + spots.get(position).getIntroduction());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_touristspot;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.touristspot_back);
        recyclerView = findViewById(R.id.touristspot_RecyclerView);
        logoImage = findViewById(R.id.touristspot_logo);
        bannerImage = findViewById(R.id.touristspot_img);
        titleView = findViewById(R.id.touristspot_title);
        timeView = findViewById(R.id.touristspot_time);
        priceView = findViewById(R.id.touristspot_price);
        contentView = findViewById(R.id.touristspot_content);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("TouristList")) {
            spots = (ArrayList<TouristSpot>) intent.getSerializableExtra("TouristList");
        }
        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new TouristSpotAdapter(this, spots);
        recyclerView.setAdapter(adapter);

        // The listener's position parameter shadows the field, so the field is written through
        // TouristSpotActivity.this before rebinding.
        adapter.setOnItemClickListener(new TouristSpotAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TouristSpotActivity.this.position = position;
                bindSpot();
            }
        });

        bindSpot();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}
