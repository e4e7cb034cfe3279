/*
 * Shows full-screen, zoomable images in a ViewPager. The images come from a list of
 * EventInfo.FileInfo passed under the intent extra "FileInfo". initData keeps only entries of type
 * 0 and builds one PhotoView per entry. It starts on the entry whose ID matches the "PositionId"
 * extra. A counter text shows the 1-based page number over the total.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;

import com.bumptech.glide.Glide;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.EventInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.adapter.ViewPagerAdapter;
import com.dorbero.exgs.ui.View.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看界面
 */
public class PictureViewActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private LinearLayout backLayout;
    private CircleIndicator indicator;
    private TextView numText;


    /**
     * Holds only the type-0 entries, so page indexes count these images only.
     */
    private ArrayList<EventInfo.FileInfo> files;
    private String positionId;
    /**
     * Remains 0 when no entry matches PositionId.
     */
    private int currentIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_view;
    }


    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.pictureview_viewpager);
        backLayout = findViewById(R.id.pictureview_back);
        indicator = findViewById(R.id.pictureview_CircleIndicator);
        numText = findViewById(R.id.pictureview_num);

        adapter = new ViewPagerAdapter();

        viewPager.setAdapter(adapter);
        // The indicator is attached here, while the adapter is still empty; the pages are supplied
        // later in initData.
        indicator.setViewPager(viewPager);

        backLayout.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions are 0-based, so one is added: the third of five images shows
                // "3/5".
                numText.setText((position+1)+"/"+files.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    protected void initData() {
        files = new ArrayList<>();
        Intent intent = getIntent();
        // With no extra, or a null list, files stays empty and the counter below shows "1/0".
        if (intent.hasExtra("FileInfo")){
           ArrayList<EventInfo.FileInfo> inputFileInfos = (ArrayList<EventInfo.FileInfo>) intent.getSerializableExtra("FileInfo");
           if (inputFileInfos!=null){
               files.clear();
               for (EventInfo.FileInfo info:inputFileInfos){
                   // Entries of any other type are skipped and never get a page.
                   if (info.getType()==0){
                       files.add(info);
                   }
               }
           }
        }

        if (intent.hasExtra("PositionId")) {
            positionId = intent.getStringExtra("PositionId");
        }

        for (int i = 0; i < files.size(); i++) {
            // Example: kept IDs a, b, c with PositionId b give currentIndex 1 and the counter
            // "2/3". A null or unmatched PositionId keeps index 0.
            if (files.get(i).getID().equals(positionId)) {
                currentIndex = i;
                break;
            }
        }

        List<View> list = new ArrayList<>();
        for (EventInfo.FileInfo fileInfo : files) {
            PhotoView imgView = new PhotoView(this);
            // File paths are server-relative, so the server base is prepended; Glide loads each
            // image into its PhotoView asynchronously.
            Glide.with(this).load("http://203.0.113.15:89/" + fileInfo.getFilePath()).into(imgView);
            list.add(imgView);
        }
        // The pages must be set before setCurrentItem, or the pager would have no page to select.
        adapter.setViews(list);
        // Skips selection for an empty list, where index 0 does not exist.
        if (currentIndex < list.size()) {
            viewPager.setCurrentItem(currentIndex);
        }
        numText.setText((currentIndex + 1) + "/" + files.size());
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pictureview_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
