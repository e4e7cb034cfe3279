package com.dorbero.exgs.ui.View;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogsTest {

    @Test
    public void showsTheTipOrTheDefaultText() {
        Dialog given = LoadingDialogs.createLoadingDialog(RuntimeEnvironment.getApplication(), "正在登录...");
        Dialog empty = LoadingDialogs.createLoadingDialog(RuntimeEnvironment.getApplication(), "");

        assertEquals("正在登录...", ((TextView) given.findViewById(R.id.tipTextView)).getText().toString());
        assertEquals("正在加载...", ((TextView) empty.findViewById(R.id.tipTextView)).getText().toString());
    }
}
