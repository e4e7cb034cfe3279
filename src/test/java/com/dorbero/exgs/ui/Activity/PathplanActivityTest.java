package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.TextureMapView;
import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PathplanActivityTest {

    @Test
    public void picksTheEndsAndDrawsTheDrivingRoute() {
        Backend.start();
        ServiceZoneActivityTest.locateAt(30.55, 110.30);
        PathplanActivity activity = Robolectric.buildActivity(PathplanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PathplanActivity.class)).setup().get();
        final EditText start = activity.findViewById(R.id.pathplan_start);
        // the start is where the user is, once the first fix has come
        Backend.await(() -> {
            activity.findViewById(R.id.pathplan_myplace1).performClick();
            return "当前位置".equals(start.getText().toString());
        });

        // the end is picked from the place suggestions
        activity.findViewById(R.id.pathplan_end).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        NodeSelectActivity select = Robolectric.buildActivity(NodeSelectActivity.class, pick.intent).setup().get();
        ((EditText) select.findViewById(R.id.nodeselect_edit)).setText("武汉站");
        final ListView suggestions = select.findViewById(R.id.nodeselect_listview);
        Backend.await(() -> suggestions.getAdapter().getCount() == 1);
        shadowOf(suggestions).performItemClick(0);
        assertTrue(select.isFinishing());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("武汉市洪山区武汉站", ((EditText) activity.findViewById(R.id.pathplan_end)).getText().toString());

        activity.findViewById(R.id.pathplan_driving).performClick();
        final ListView steps = activity.findViewById(R.id.pathplan_list);
        Backend.await(() -> steps.getAdapter().getCount() == 1);
        TextureMapView map = activity.findViewById(R.id.path_bmapView);
        // the route's markers: its start, its one step and its end
        assertEquals(3, map.getMap().getMarkers().size());
    }
}
