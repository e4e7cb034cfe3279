/*
 * Shows the work points for one id, split by department and by section. initData requests the
 * points using the cached OA user's id and the "id" extra. onSuccess stores the full list in
 * points and collects the distinct departments in first-seen order. It then filters to the first
 * department and fills the spinner. filterByDepartment rebuilds thisMonthPoints and
 * lastMonthPoints from points. The two tabs only swap which of these lists the adapter shows,
 * while selectTab restyles the tab views; failures appear as a toast.
 */
package com.dorbero.exgs.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Data.Bean.OAuser;
import com.dorbero.exgs.Data.Bean.WorkPoint;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.adapter.WorkPointDetailAdapter;
import com.dorbero.exgs.callback.TaskCallback;
import com.dorbero.exgs.request.WorkPointCallback;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshBase;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 工作要点
 */
public class WorkPointDetailActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    private LinearLayout backButton;
    private LinearLayout addButton;
    private TextView titleView;
    private TextView tab1View;
    private TextView tab2View;
    private PullToRefreshListView listView;
    private NiceSpinner spinner;

    /**
     * Holds the result of the last successful fetch; the two per-tab lists are filled only from
     * this list.
     */
    private ArrayList<WorkPoint> points;//全部

    private ArrayList<WorkPoint> thisMonthPoints;//本月工作要点
    private ArrayList<WorkPoint> lastMonthPoints;//上月工作完成情况
    /**
     * Distinct department names in the order they first appear in points; the first entry is the
     * default selection.
     */
    private ArrayList<String> departments;//部门

    private WorkPointDetailAdapter adapter;
    private WorkPointCallback request;

    private ACache cache;
    private OAuser user;
    /**
     * Taken from the "id" extra and sent as the id parameter of the request.
     */
    private String pointId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_point_detail;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.workpointdetail_back);
        addButton = findViewById(R.id.workpointdetail_add);
        titleView = findViewById(R.id.workpointdetail_title);
        tab1View = findViewById(R.id.workpointdetail_tab1);
        tab2View = findViewById(R.id.workpointdetail_tab2);
        listView = findViewById(R.id.workpointdetail_listview);
        spinner = findViewById(R.id.workpointdetail_spinner);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        tab1View.setOnClickListener(this);
        tab2View.setOnClickListener(this);
        // The lists are created here, before initData or onSuccess touch them, and are later
        // cleared and refilled rather than replaced.
        thisMonthPoints = new ArrayList<>();
        lastMonthPoints = new ArrayList<>();
        departments = new ArrayList<>();
        points = new ArrayList<>();
        cache = ACache.get(this);
    }

    @Override
    protected void initData() {
        // Tab 1 is highlighted before data arrives, which matches filterByDepartment since it also
        // ends on tab 1.
        selectTab(1);
        // Pulling is turned off; the list is filled once from the single request made below.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new WorkPointDetailAdapter(this);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            pointId = intent.getStringExtra("id");
        }
        // With no cached OAuser the userId parameter is simply left out and the request still goes
        // ahead.
        user = (OAuser) cache.getAsObject("OAuser");
        request = new WorkPointCallback(this, this, "");
        List<NameValuePair> params = new ArrayList<>();
        if (user != null) {
            params.add(new BasicNameValuePair("userId", user.getId()));
        }
        params.add(new BasicNameValuePair("id", pointId));
        request.fetchGet(
                "http://oa.example/oa/modules/mobile/article_info_loadJson.action", params);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.workpointdetail_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.workpointdetail_add:
                Intent intent = new Intent(this, WorkPointAddActivity.class);
                startActivity(intent);
                break;
            case R.id.workpointdetail_tab1:
                selectTab(1);
                // Switching tabs only changes which prefiltered list the adapter shows; choosing a
                // department is what refilters both lists.
                adapter.setData(thisMonthPoints);
                break;
            case R.id.workpointdetail_tab2:
                selectTab(2);
                adapter.setData(lastMonthPoints);
                break;
            default:
                break;
        }
    }

    /**
     * Only the values 1 and 2 are handled; any other value leaves both tabs styled as they were.
     */
    private void selectTab(int tab) {
        if (tab == 1) {
            tab1View.setBackgroundResource(R.drawable.costmain_tab_back_pressed);
            tab1View.setTextColor(getResources().getColor(R.color.gre_deep));
            tab2View.setBackgroundResource(R.drawable.costmain_tab_back_nom);
            tab2View.setTextColor(getResources().getColor(R.color.white));
        } else if (tab == 2) {
            tab1View.setBackgroundResource(R.drawable.costmain_tab_back_nom);
            tab1View.setTextColor(getResources().getColor(R.color.white));
            tab2View.setBackgroundResource(R.drawable.costmain_tab_back_pressed);
            tab2View.setTextColor(getResources().getColor(R.color.gre_deep));
        }
    }

    /**
     * Each point is sorted by its time text with every space removed, so a spaced and an unspaced
     * form of a section title land in the same list. Points whose text matches neither title, or
     * whose department differs, are left out of both lists.
     */
    private void filterByDepartment(String department) {
        // With no fetched points the method returns without clearing, so the previous tab lists
        // and tab selection stay as they were.
        if (points != null && points.size() > 0) {
            thisMonthPoints.clear();
            lastMonthPoints.clear();
            for (WorkPoint p : points) {
                if (p.getTime().replaceAll(" ", "").trim().equals("本月工作要点")) {
                    //本月要点
                    if (p.getDepartment().equals(department)) {
                        thisMonthPoints.add(p);
                    }
                } else if (p.getTime().replaceAll(" ", "").trim().equals("上月工作完成情况")) {
                    //上月完成情况
                    if (p.getDepartment().equals(department)) {
                        lastMonthPoints.add(p);
                    }
                }
            }
            // After a department change the view always returns to the first tab, whichever tab
            // was showing before.
            adapter.setData(thisMonthPoints);
            selectTab(1);
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null) {
            points.clear();
            // The previous contents are replaced, not merged, so a repeated successful fetch does
            // not duplicate points.
            points.addAll((ArrayList<WorkPoint>) object);

            departments.clear();
            for (WorkPoint p : points) {
                // contains keeps only the first occurrence. For departments A, B, A the list
                // becomes A, B, and A is filtered by default.
                if (!departments.contains(p.getDepartment())) {
                    departments.add(p.getDepartment());
                }
            }
            if (departments != null && departments.size() > 0) {
                //默认选择第一个部门，并且更新数据
                filterByDepartment(departments.get(0));
                // The spinner is bound only when at least one department exists, after the first
                // department's lists are already built.
                setupSpinner();
            }
        }
    }

    private void setupSpinner() {
        spinner.attachDataSource(departments);
        spinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterByDepartment(departments.get(position));
            }
        });
    }

    @Override
    public void onFailure(String code, String msg) {
        // Only msg is shown; the code argument is not used.
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
