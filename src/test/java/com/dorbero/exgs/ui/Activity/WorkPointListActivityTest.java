package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkPointListActivityTest {

    @Test
    public void anArticleShowsItsTableByDepartmentAndMonth() {
        SignIn.as("admin", "123456");
        WorkPointListActivity activity = Robolectric.buildActivity(WorkPointListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkPointListActivity.class)).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.workpointlist_listview)).getRefreshableView();
        Backend.await(() -> list.getAdapter().getCount() > 1);
        assertEquals("指挥中心本月工作要点", OaTestUser.rowText(list, 1, R.id.item_officelist_title));

        list.performItemClick(null, 1, 0);
        WorkPointDetailActivity detail = Robolectric.buildActivity(WorkPointDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView points = ((PullToRefreshListView) detail.findViewById(R.id.workpointdetail_listview)).getRefreshableView();
        Backend.await(() -> points.getAdapter().getCount() == 3);
        assertEquals("监控设备巡检", OaTestUser.rowText(points, 2, R.id.item_workpointdetail_title));
        assertEquals("王强", OaTestUser.rowText(points, 2, R.id.item_workpointdetail_name2));

        detail.findViewById(R.id.workpointdetail_tab2).performClick();
        assertEquals(2, points.getAdapter().getCount());
        assertEquals("冬季除冰演练", OaTestUser.rowText(points, 1, R.id.item_workpointdetail_title));

        detail.findViewById(R.id.workpointdetail_spinner).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 0);
        assertEquals("路政巡查", OaTestUser.rowText(points, 1, R.id.item_workpointdetail_title));

        detail.findViewById(R.id.workpointdetail_add).performClick();
        assertEquals(WorkPointAddActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
