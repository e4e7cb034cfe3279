/*
 * Subclasses the EaseUI Baidu map screen; onCreate only calls the parent and adds nothing.
 */
package com.dorbero.exgs.ui.Activity;

import android.os.Bundle;

import com.hyphenate.easeui.ui.EaseBaiduMapActivity;

public class MyEaseBaiduMapActivity extends EaseBaiduMapActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
