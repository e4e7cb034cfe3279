/*
 * Base screen for the app's activities: onCreate plays the enter slide, registers with AppManager,
 * hides the title bar, inflates getLayoutId and calls initViews then initData, while onDestroy
 * unregisters. It supplies okhttpfinal's HttpCycleContext key and gives back presses a slide-out
 * exit.
 */
package com.dorbero.exgs.Base;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import cn.finalteam.okhttpfinal.HttpCycleContext;

import com.apkfuns.logutils.LogUtils;
import com.dorbero.exgs.R;

public abstract class BaseActivity extends AppCompatActivity implements HttpCycleContext{
    /**
     * Built from this instance's hashCode, so the key stays the same for the activity's whole
     * life.
     */
    protected final String taskKey = "HttpTaskKey_" + hashCode();

    @Override
    public String getHttpTaskKey() {
        return taskKey;
    }
    /**
     * 获取当前Activity的布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 进场时的动画
     */
    protected void applyEnterAnimation() {
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_out);
        super.onBackPressed();
    }

    /**
     * Screens that implement ViewCallback have one onStart for their own start and a request's
     * start; their own start finds them CREATED. Then this starts the activity and says so.
     */
    protected boolean startsActivity() {
        if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
            super.onStart();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyEnterAnimation();
        AppManager.getInstance().addActivity(this);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        LogUtils.i(this.getClass().getName());
        // Runs after setContentView so subclasses can look up their views, and before initData so
        // data can fill them.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

}
