package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyEaseBaiduMapActivityTest {

    @Test
    public void showsThePointOfALocationMessage() {
        Application app = RuntimeEnvironment.getApplication();
        MyEaseBaiduMapActivity screen = Robolectric.buildActivity(MyEaseBaiduMapActivity.class,
                new Intent(app, MyEaseBaiduMapActivity.class).putExtra("latitude", 30.59).putExtra("longitude", 114.3)
                        .putExtra("address", "武汉市洪山区")).setup().get();

        TextView point = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("30.59, 114.3\n武汉市洪山区", point.getText().toString());
    }
}
