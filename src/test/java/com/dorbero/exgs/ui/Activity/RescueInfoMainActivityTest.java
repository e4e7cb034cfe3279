/*
 * Tests the rescue-info screen. The first tab shows a count line and one map marker per company.
 * The second tab lists roads in a RecyclerView and the chosen road's companies in a ListView;
 * tapping a company opens its detail screen, whose phone row starts a dial intent. The second test
 * recreates the activity and checks that, after a tab switch, exactly one child of the content
 * container is visible.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;
import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RescueInfoMainActivityTest {

    @Test
    public void showsTheCompaniesOnTheMapAndByRoad() {
        Backend.start();
        RescueInfoMainActivity activity = Robolectric.buildActivity(RescueInfoMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RescueInfoMainActivity.class)).setup().get();
        final TextView count = activity.findViewById(R.id.fragment_rescuinfo_num);
        // The count text stays empty until the fetch returns, so a non-empty label marks the data
        // as loaded; the same two companies must then appear as two markers.
        Backend.await(() -> count.getText().length() > 0);
        assertEquals("为您找到2个救援信息", count.getText().toString());
        TextureMapView map = activity.findViewById(R.id.fragment_rescuinfo_bmapView);
        assertEquals(2, map.getMap().getMarkers().size());

        // the second tab, 救援热线: the roads and the first road's companies
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rescuinfo_TabLayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        final RecyclerView roads = activity.findViewById(R.id.fra_rescuelist_RecyclerView);
        final ListView companies = activity.findViewById(R.id.fra_rescuelist_ListView);
        // Waits for three road rows and the first road's single company before tapping, because
        // both lists fill in after their fetches.
        Backend.await(() -> roads.getChildCount() == 3 && companies.getAdapter().getCount() == 1);
        // The adapter is read straight after this tap with no wait, so the second road's companies
        // must be in place right away.
        roads.getChildAt(1).performClick();
        assertEquals("荆州安达救援公司", ((TextView) companies.getAdapter().getView(0, null, companies)
                .findViewById(R.id.item_rescue_title)).getText().toString());

        // Robolectric only records the intent for the detail screen, so the test builds that
        // screen from the recorded intent.
        shadowOf(companies).performItemClick(0);
        RescueCompanyInfoActivity info = Robolectric.buildActivity(RescueCompanyInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("地址：荆州市沙市区", ((TextView) info.findViewById(R.id.rescueCompanyInfo_addr)).getText().toString());
        info.findViewById(R.id.rescueCompanyInfo_phone).performClick();
        // The phone row must start an intent whose data is a tel: URI built from the company's
        // number.
        assertEquals("tel:0716-8110002", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRecreatedScreenShowsOneTabAtATime() {
        Backend.start();
        ActivityController<RescueInfoMainActivity> screen = Robolectric.buildActivity(RescueInfoMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RescueInfoMainActivity.class)).setup();
        // recreate destroys the activity and builds it again, as on a configuration change; the
        // count below then requires exactly one visible tab content.
        RescueInfoMainActivity activity = screen.recreate().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rescuinfo_TabLayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        ViewGroup content = activity.findViewById(R.id.rescuinfo_content);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        assertEquals(1, shown);
    }
}
