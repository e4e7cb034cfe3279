package com.dorbero.exgs.Base;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Description : 用来管理Activity的类
 */
public class AppManager {
    /**
     * Every activity registered from the base classes' onCreate and not yet destroyed, in creation
     * order.
     */
    private ArrayList<Activity> activities;

    private AppManager() {
        activities = new ArrayList<Activity>();
    }

    private static AppManager instance;

    /**
     * Created on first call.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Calls finish() on each registered activity in the order they were added.
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
