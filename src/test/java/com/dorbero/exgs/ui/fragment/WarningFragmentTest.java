package com.dorbero.exgs.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.map.TextureMapView;
import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.adapter.WaterWarningAdapter;
import com.dorbero.exgs.ui.Activity.MainActivity;
import com.dorbero.exgs.ui.Activity.SignIn;
import com.dorbero.exgs.ui.Activity.WaterActivity;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;
import com.flyco.tablayout.SegmentTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The warning tab (opened as a push opens it, MainActivity page 2): sensors on the map and in the list, a water sensor opening its history. */
@RunWith(RobolectricTestRunner.class)
public class WarningFragmentTest {

    @Test
    public void sensorsListedAndAWaterSensorOpened() {
        SignIn.as("admin", "123456");   // no roads cached yet: a push can open the tab first
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.warning_ListView)).getRefreshableView();
        TextureMapView map = main.findViewById(R.id.warning_bmapView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(2, map.getMap().getMarkers().size());

        SegmentTabLayout tabs = main.findViewById(R.id.warning_TabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        Backend.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof WaterWarningAdapter
                && list.getCount() == 3);
        list.performItemClick(null, 1, 1);
        Intent water = shadowOf(main).getNextStartedActivity();
        assertEquals(WaterActivity.class.getName(), water.getComponent().getClassName());
        assertEquals("EM101", water.getStringExtra("id"));
    }

}
