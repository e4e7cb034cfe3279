/*
 * Tests the nearby service-area search, which starts from a location fix. locateAt grants location
 * permissions and pushes a GPS fix through the shadow LocationManager; the zone screen searches
 * with that fix. The tests then follow the "all" button into the per-road list and then into one
 * station's detail. The second test stops the shared request queue so that a search is still in
 * flight when back is pressed, then restarts the queue to let the late answer arrive. Both tests
 * need Backend.start() to run before the activity's setup.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Base.ClientApp;
import com.dorbero.exgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceZoneActivityTest {

    /** Grants location and puts the device at the given point, as a fix the app's LocationHelper hears. */
    static void locateAt(double latitude, double longitude) {
        // Both fine and coarse permissions are granted, so whichever one the screen checks passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // setTime gives the fix the current time instead of zero.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation delivers the fix to listeners registered with the shadow manager and
        // records it as the provider's last known location.
        shadowOf(manager).simulateLocation(fix);
    }

    @Test
    public void findsTheZonesNearByAndEachRoadsStations() {
        Backend.start();
        // The fix is in place before the activity is built, so it is available as soon as the
        // screen starts looking for one.
        locateAt(30.56, 110.27);
        ServiceZoneActivity activity = Robolectric.buildActivity(ServiceZoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceZoneActivity.class)).setup().get();
        final TextView count = activity.findViewById(R.id.servicezone_numinfo);
        // The count text stays empty until the search answer is bound, so non-empty text marks
        // that the result has arrived.
        Backend.await(() -> count.getText().length() > 0);
        assertEquals("为您找到附近服务区3个结果", count.getText().toString());
        ListView zones = activity.findViewById(R.id.servicezone_ls);
        // Calling getView with a null convertView inflates a fresh row for position 0, without
        // relying on the ListView having laid out its children.
        assertEquals("武汉服务区", ((TextView) zones.getAdapter().getView(0, null, zones)
                .findViewById(R.id.item_servicelv_title)).getText().toString());

        activity.findViewById(R.id.servicezone_all).performClick();
        ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final RecyclerView roads = list.findViewById(R.id.servicelist_RecyclerView);
        final ListView stations = list.findViewById(R.id.servicelist_ListView);
        // The road RecyclerView and the station ListView load separately, so the wait covers both:
        // three roads and two stations for this location.
        Backend.await(() -> roads.getChildCount() == 3 && stations.getAdapter().getCount() == 2);

        // Tapping the third road sets the speed-limit text at once, as the immediate assert shows,
        // but reloads the stations asynchronously; that road has none, while the second road has
        // one.
        roads.getChildAt(2).performClick();
        assertEquals("限速： 110公里/小时", ((TextView) list.findViewById(R.id.servicelist_speed)).getText().toString());
        Backend.await(() -> stations.getAdapter().getCount() == 0);
        roads.getChildAt(1).performClick();
        Backend.await(() -> stations.getAdapter().getCount() == 1);
        shadowOf(stations).performItemClick(0);
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("服务:加油,餐饮,充电", ((TextView) detail.findViewById(R.id.servicedetail_item)).getText().toString());
    }

    @Test
    public void backWhileSearchingDropsTheSearch() throws Exception {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ServiceZoneActivity activity = Robolectric.buildActivity(ServiceZoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceZoneActivity.class)).setup().get();
        // the fix arrives and the search goes out; back before its answer (the network waits till then)
        ClientApp.getRequestQueue().stop();
        locateAt(30.56, 110.27);
        // Idling the main looper delivers the fix, so the search request is queued (and held by
        // the stopped queue) before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        // Restarting the queue releases the held request. The sleep gives its network threads time
        // to answer, and the second idle delivers the response on the main thread.
        ClientApp.getRequestQueue().start();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty count shows the late response was not applied after the screen was left.
        assertEquals("", ((TextView) activity.findViewById(R.id.servicezone_numinfo)).getText().toString());
    }
}
