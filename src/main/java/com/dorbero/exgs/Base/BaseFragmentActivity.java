/*
 * Base screen for the app's fragment activities. Each one slides in from the right over a still
 * previous screen and registers with AppManager until it is destroyed. Back finishes it with a
 * slide-out. It also acts as the HTTP cycle context and hands out a key unique to this instance.
 */
package com.dorbero.exgs.Base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import cn.finalteam.okhttpfinal.HttpCycleContext;

import com.dorbero.exgs.R;

/**
 * It sets no content itself, so subclasses must call setContentView after super.onCreate, once
 * the no-title feature is requested.
 */
public class BaseFragmentActivity extends FragmentActivity implements HttpCycleContext {

    /**
     * Fixed at construction from hashCode(), so every request made under this activity shares one
     * key.
     */
    protected final String taskKey = "HttpTaskKey_" + hashCode();

    @Override
    public String getHttpTaskKey() {
        return taskKey;
    }
    @Override
    public void onBackPressed() {
        // super is not called, so Back only finishes this activity with the slide-out transition.
        overridePendingTransition(0, R.anim.base_slide_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        AppManager.getInstance().addActivity(this);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

}
