/*
 * Exercises route planning. startingHere fakes a location fix, opens PathplanActivity and keeps
 * clicking the my-place button until the start field shows the current position. An end is chosen
 * through NodeSelectActivity, which is started for a result: the test builds it from the recorded
 * intent, types a place, and feeds its result back with receiveResult, since Robolectric does not
 * pass results between activities by itself. A mode button then runs the route search; its steps
 * fill the list and its markers appear on the map.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PathplanActivityTest {

    /** The route screen, its start where the user is once the first fix has come. */
    private static PathplanActivity startingHere() {
        Backend.start();
        // The fix is in place before the screen is built, so the screen's location helper can
        // receive it.
        ServiceZoneActivityTest.locateAt(30.55, 110.30);
        PathplanActivity activity = Robolectric.buildActivity(PathplanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PathplanActivity.class)).setup().get();
        final EditText start = activity.findViewById(R.id.pathplan_start);
        // The click is repeated on every poll because the fix may arrive after an earlier click;
        // the loop stops once the start field shows the current-position text.
        Backend.await(() -> {
            activity.findViewById(R.id.pathplan_myplace1).performClick();
            return "当前位置".equals(start.getText().toString());
        });
        return activity;
    }

    @Test
    public void picksTheEndsAndDrawsTheDrivingRoute() {
        PathplanActivity activity = startingHere();
        // a fix carries the city that the phone's geocoder gives, and the place search gets it
        Address here = new Address(Locale.CHINA);
        here.setLocality("宜昌市");
        // The geocoder is reached by reflection through the private locationHelper field;
        // setFromLocation makes it return this one Address for any position.
        Object helper = ReflectionHelpers.getField(activity, "locationHelper");
        shadowOf((Geocoder) ReflectionHelpers.getField(helper, "geocoder")).setFromLocation(Collections.singletonList(here));
        // A second fix makes the helper geocode again, this time getting the city, and idling the
        // main looper delivers it.
        ServiceZoneActivityTest.locateAt(30.56, 114.31);
        shadowOf(Looper.getMainLooper()).idle();

        // the end is picked from the place suggestions
        activity.findViewById(R.id.pathplan_end).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The geocoded city travels in the "city" extra to the place search.
        assertEquals("宜昌市", pick.intent.getStringExtra("city"));
        NodeSelectActivity select = Robolectric.buildActivity(NodeSelectActivity.class, pick.intent).setup().get();
        ((EditText) select.findViewById(R.id.nodeselect_edit)).setText("武汉站");
        final ListView suggestions = select.findViewById(R.id.nodeselect_listview);
        // Exactly one suggestion comes back for the typed station name.
        Backend.await(() -> suggestions.getAdapter().getCount() == 1);
        shadowOf(suggestions).performItemClick(0);
        assertTrue(select.isFinishing());
        // The picker's result code and intent go back to the route screen, which writes the picked
        // place into the end field.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("武汉市洪山区武汉站", ((EditText) activity.findViewById(R.id.pathplan_end)).getText().toString());

        activity.findViewById(R.id.pathplan_driving).performClick();
        final ListView steps = activity.findViewById(R.id.pathplan_list);
        // The driving route has a single step.
        Backend.await(() -> steps.getAdapter().getCount() == 1);
        TextureMapView map = activity.findViewById(R.id.path_bmapView);
        // the route's markers: its start, its one step and its end
        assertEquals(3, map.getMap().getMarkers().size());
    }

    @Test
    public void onlyTheLastTextsPlacesAreSuggested() {
        Backend.start();
        NodeSelectActivity select = Robolectric.buildActivity(NodeSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NodeSelectActivity.class)).setup().get();
        EditText edit = select.findViewById(R.id.nodeselect_edit);
        // Two texts in quick succession: each starts a search, and the first answer must not
        // remain in the list.
        edit.setText("武汉");
        edit.setText("武汉站");
        final ListView suggestions = select.findViewById(R.id.nodeselect_listview);
        Backend.await(() -> suggestions.getAdapter().getCount() > 0);
        // both answers are in well within half a second
        long until = System.currentTimeMillis() + 500;
        // Here await acts as a sleep: the condition only turns true after the half second has
        // passed.
        Backend.await(() -> System.currentTimeMillis() > until);
        // Still one suggestion after both answers have had time to arrive, so the earlier text's
        // answer neither replaced nor added to the later one's.
        assertEquals(1, suggestions.getAdapter().getCount());
    }

    @Test
    public void aStepOfTheShownRouteOpensAfterAFailedSearchOfAnotherMode() {
        PathplanActivity activity = startingHere();
        activity.findViewById(R.id.pathplan_end).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        NodeSelectActivity select = Robolectric.buildActivity(NodeSelectActivity.class, pick.intent).setup().get();
        ((EditText) select.findViewById(R.id.nodeselect_edit)).setText("武汉站");
        final ListView suggestions = select.findViewById(R.id.nodeselect_listview);
        Backend.await(() -> suggestions.getAdapter().getCount() == 1);
        shadowOf(suggestions).performItemClick(0);
        shadowOf(activity).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // A walking route is drawn first, so the list holds one step before the failing search.
        activity.findViewById(R.id.pathplan_walking).performClick();
        final ListView steps = activity.findViewById(R.id.pathplan_list);
        Backend.await(() -> steps.getAdapter().getCount() == 1);

        // a typed end has no position, so the transit search finds nothing; the walking steps stay listed
        activity.findViewById(R.id.pathplan_end).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        select = Robolectric.buildActivity(NodeSelectActivity.class, pick.intent).setup().get();
        ((EditText) select.findViewById(R.id.nodeselect_edit)).setText("汉口");
        // Confirm returns the typed text as the result without picking a suggestion.
        select.findViewById(R.id.nodeselect_confire).performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        activity.findViewById(R.id.pathplan_bus).performClick();
        // Runs the transit search's posted callbacks, so its failure has been handled before the
        // step is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to step 0 of the walking route that is still listed, and the count stays
        // 1.
        shadowOf(steps).performItemClick(0);
        assertEquals(1, steps.getAdapter().getCount());
    }
}
