/*
 * Offers a two-item menu of document categories and opens DocumentListActivity for the chosen one.
 * The clicked row's position is passed as the type extra, so the order of the labels here must
 * match the type values DocumentListActivity reads: 0 for the first label and 1 for the second.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.R;
import com.dorbero.exgs.adapter.DocumentGroupAdapter;

import java.util.ArrayList;

public class DocumentManageGroupActivity extends BaseActivity implements View.OnClickListener {
    private ListView groupList;
    private LinearLayout backLayout;

    private DocumentGroupAdapter groupAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document_manage_group;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.documentgroup_back);
        groupList = findViewById(R.id.documentgroup_listview);

        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        groupAdapter = new DocumentGroupAdapter(this);
        groupList.setAdapter(groupAdapter);

        // A third label would pass type 2, which DocumentListActivity maps to no list URL, title
        // or window name.
        ArrayList<String> list = new ArrayList<>();
        list.add("管理处收文");
        list.add("管理处发文");

        groupAdapter.setData(list);

        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(DocumentManageGroupActivity.this, DocumentListActivity.class);
                intent.putExtra("type", i);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.documentgroup_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
