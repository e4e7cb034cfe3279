/*
 * Hosts two query fragments in one container and switches between them with a pair of tab labels.
 * initViews wires the clicks and styles the first tab as selected. initData adds both fragments
 * once, with the second hidden. Each tab click then hides one fragment, shows the other and swaps
 * the tab styles, so both fragments stay alive across switches instead of being recreated.
 */
package com.dorbero.exgs.ui.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseActivity;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.R;
import com.dorbero.exgs.callback.TaskCallback;
import com.dorbero.exgs.ui.fragment.CostQueryFragment;
import com.dorbero.exgs.ui.fragment.EtcQueryFragment;

public class CostqueryMainActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
    private LinearLayout backLayout;
    private TextView firstTab, secondTab;

    private FrameLayout contentLayout;

    private CostQueryFragment firstFragment;
    private EtcQueryFragment secondFragment;

    /**
     * An id of 1 marks the first tab pressed and the second normal; any other value does the
     * reverse. Only the styles change here; which fragment is visible is set separately in
     * onClick.
     */
    private void selectTab(int id) {
        if (id == 1) {
            firstTab.setBackgroundResource(R.drawable.costmain_tab_back_pressed);
            secondTab.setBackgroundResource(R.drawable.costmain_tab_back_nom);
            firstTab.setTextColor(this.getResources().getColor(R.color.gre_deep));
            secondTab.setTextColor(this.getResources().getColor(R.color.white));
        } else {
            secondTab.setBackgroundResource(R.drawable.costmain_tab_back_pressed);
            firstTab.setBackgroundResource(R.drawable.costmain_tab_back_nom);
            secondTab.setTextColor(this.getResources().getColor(R.color.gre_deep));
            firstTab.setTextColor(this.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onFailure(String code, String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_costquerymain;
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.costmain_back);
        firstTab = findViewById(R.id.costmain_tab1);
        secondTab = findViewById(R.id.costmain_tab2);

        contentLayout = findViewById(R.id.costmain_content);

        backLayout.setOnClickListener(this);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);

        // Matches the starting fragment state set up in initData, where the first fragment is the
        // visible one.
        selectTab(1);
    }

    @Override
    protected void initData() {
        firstFragment = CostQueryFragment.getInstance();
        secondFragment = EtcQueryFragment.getInstance();

        // Adding both fragments in one transaction and hiding the second leaves only the first
        // visible at start. Later tab switches only hide and show, so they rely on both fragments
        // already being added.
        getSupportFragmentManager().beginTransaction().add(R.id.costmain_content, firstFragment).add(R.id.costmain_content, secondFragment).hide(secondFragment).commit();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.costmain_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_out);
                break;
            case R.id.costmain_tab1:
                selectTab(1);
                getSupportFragmentManager().beginTransaction().hide(secondFragment).show(firstFragment).commit();
                break;
            case R.id.costmain_tab2:
                getSupportFragmentManager().beginTransaction().hide(firstFragment).show(secondFragment).commit();
                selectTab(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        // Cancels the shared queue's requests keyed to this activity, so their responses do not
        // arrive after it is gone.
        ClientApp.getRequestQueue().cancelAll(this);
        super.onDestroy();
    }
}
