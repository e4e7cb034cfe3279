/*
 * Hosts RescueInfoFragment and RescueFragment in one container and switches between them with a
 * two-segment SegmentTabLayout. initData wires the tabs first. It then either reuses the fragments
 * the fragment manager restored under the tags info and hotline, or adds fresh ones with the
 * hotline fragment hidden. Selecting a tab shows one fragment and hides the other instead of
 * replacing it, so both fragments stay attached. onDestroy cancels pending requests tied to this
 * activity.
 */
package com.dorbero.exgs.ui.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.fragment.RescueFragment;
import com.dorbero.exgs.ui.fragment.RescueInfoFragment;

public class RescueInfoMainActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private FrameLayout contentLayout;
    SegmentTabLayout tabLayout;

    private RescueFragment rescueHotlineFragment;
    private RescueInfoFragment rescueInfoFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rescueinfomain;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.rescuinfo_back);
        contentLayout = findViewById(R.id.rescuinfo_content);

        tabLayout = findViewById(R.id.rescuinfo_TabLayout);

        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The tab listener reads the fragment fields only when a tab is tapped, so wiring it
        // before those fields are assigned below is fine.
        setupTabs();
        // A recreated activity gets back the pair the fragment manager restored.
        rescueInfoFragment = (RescueInfoFragment) getSupportFragmentManager().findFragmentByTag("info");
        rescueHotlineFragment = (RescueFragment) getSupportFragmentManager().findFragmentByTag("hotline");
        // The fragments are reused only when both tags were found; otherwise fresh instances are
        // created and added.
        if (rescueInfoFragment != null && rescueHotlineFragment != null) {
            return;
        }
        rescueInfoFragment = RescueInfoFragment.getInstance();
        rescueHotlineFragment = RescueFragment.getInstance();
        // Both fragments share one container and the hotline fragment starts hidden, which matches
        // tab 0 being selected in setupTabs.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rescuinfo_content, rescueInfoFragment, "info")
                .add(R.id.rescuinfo_content, rescueHotlineFragment, "hotline")
                .hide(rescueHotlineFragment)
                .show(rescueInfoFragment)
                .commit();
    }

    private void setupTabs(){
        tabLayout.setCurrentTab(0);
        // The title order fixes the positions: index 0 is the info fragment and index 1 is the
        // hotline fragment, as onTabSelect assumes.
        String[] titles = {"救援信息", "救援热线"};
        tabLayout.setTabData(titles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if(position == 0){
                    getSupportFragmentManager().beginTransaction()
                            .show(rescueInfoFragment)
                            .hide(rescueHotlineFragment)
                            .commit();
                }else{
                    getSupportFragmentManager().beginTransaction()
                            .show(rescueHotlineFragment)
                            .hide(rescueInfoFragment)
                            .commit();
                }
            }

            @Override
            public void onTabReselect(int position) {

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
            case R.id.rescuinfo_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Asks the app-wide request queue to cancel requests whose tag is this activity before
        // teardown continues.
        ClientApp.getRequestQueue().cancelAll(this);
        super.onDestroy();
    }
}
