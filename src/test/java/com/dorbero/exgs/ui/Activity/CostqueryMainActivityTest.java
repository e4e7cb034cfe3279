/*
 * Exercises both tabs of CostqueryMainActivity. On the toll tab, the default start road and
 * station load, the exit picker's initial choice is confirmed, and the quote shows fee, route and
 * distance. On the ETC tab, the point list pages on pull-up without repeating rows. The second
 * test closes one instance, then builds another while the app's request queue is stopped, to check
 * that the road picker cannot open before roads arrive and does open once they do.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CostqueryMainActivityTest {

    @Test
    public void quotesTheTollAndPagesTheEtcPoints() {
        Backend.start();
        CostqueryMainActivity activity = Robolectric.buildActivity(CostqueryMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CostqueryMainActivity.class)).setup().get();
        final TextView endStation = activity.findViewById(R.id.costfragment_endstation);
        // A non-empty exit station is taken as the sign that the initial road and station load has
        // finished.
        Backend.await(() -> endStation.getText().length() > 0);
        assertEquals("京港澳高速", ((TextView) activity.findViewById(R.id.costfragment_startroad)).getText().toString());
        assertEquals("武汉北站", ((TextView) activity.findViewById(R.id.costfragment_startstation)).getText().toString());

        // the exit station's picker opens on its third station
        activity.findViewById(R.id.costfragment_endstationLL).performClick();
        // Confirming the picker without moving it keeps its initial position, which must be the
        // third station.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "咸宁北站".equals(endStation.getText().toString()));
        // The quote is requested only from this button; car1 gets text once the answer is shown.
        activity.findViewById(R.id.costfragment_confire).performClick();
        final TextView car1 = activity.findViewById(R.id.costfragment_car1);
        Backend.await(() -> car1.getText().length() > 0);
        assertEquals("武汉北--咸宁北", ((TextView) activity.findViewById(R.id.costfragment_line)).getText().toString());
        // The fee for the first vehicle class on this route, compared as the displayed string.
        assertEquals("38.25", car1.getText().toString());
        assertEquals("全程：85.0公里", ((TextView) activity.findViewById(R.id.costfragment_long)).getText().toString());

        // ETC网点: the points near the default position; a pull-up asks the next page and repeats none
        activity.findViewById(R.id.costmain_tab2).performClick();
        final PullToRefreshListView ptr = activity.findViewById(R.id.etcquery_list);
        final ListView list = ptr.getRefreshableView();
        // Four points make up the first page around the default position.
        Backend.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("附近站点", ((TextView) activity.findViewById(R.id.etcquery_title)).getText().toString());
        // scrolled to the end, the user pulls up
        list.setSelection(3);
        Backend.await(() -> list.getLastVisiblePosition() == 3);
        ArticlesListActivityTest.drag(ptr, 200, 0);
        // refreshing, the list stays pulled (its loading strip shown) until the answer
        assertTrue(ptr.getScrollY() != 0);
        Backend.await(() -> ptr.getScrollY() == 0);
        // Still four: the empty next page must add nothing and must not repeat the first page.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void theRoadPickerOfAClosedScreenIsNotShownAgain() {
        Backend.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CostqueryMainActivity.class);
        ActivityController<CostqueryMainActivity> first = Robolectric.buildActivity(CostqueryMainActivity.class, open).setup();
        Backend.await(() -> ((TextView) first.get().findViewById(R.id.costfragment_endstation)).getText().length() > 0);
        first.get().findViewById(R.id.costmain_back).performClick();
        // The first instance goes through pause, stop and destroy, so any answer it still awaits
        // arrives for a destroyed screen.
        first.pause().stop().destroy();

        // back on the screen, on a slow network, a tap on the start road before the roads come again opens nothing
        ClientApp.getRequestQueue().stop();
        ActivityController<CostqueryMainActivity> second = Robolectric.buildActivity(CostqueryMainActivity.class, open).setup();
        second.get().findViewById(R.id.costfragment_startroadLL).performClick();
        // No dialog may appear: the new screen has no roads yet and must not show anything carried
        // over from the destroyed one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Restarting the queue lets the held requests run; after the load, the same tap must show
        // the picker.
        ClientApp.getRequestQueue().start();
        Backend.await(() -> ((TextView) second.get().findViewById(R.id.costfragment_endstation)).getText().length() > 0);
        second.get().findViewById(R.id.costfragment_startroadLL).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        second.pause().stop().destroy();
    }
}
