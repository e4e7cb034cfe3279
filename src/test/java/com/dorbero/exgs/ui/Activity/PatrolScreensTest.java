/*
 * Tests the patrol screens (list, add, detail, event add) and the location upload service against
 * the back end. Most tests create their patrol directly on the server with newPatrol; api posts to
 * the patrol API through SignIn.post and parses the JSON reply. Each screen is then opened as its
 * caller opens it, and the test polls with Backend.await. Assertions check both the UI and the
 * server's stored record, which patrol reads back. setUp starts the back end and clears
 * ToastUtil.toast before every test, and tests that stop the server restore it in finally.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.Data.Bean.PatrolEvent;
import com.dorbero.exgs.Data.Bean.UserInfo;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.ACache;
import com.dorbero.exgs.receiver.UpdateLocationService;
import com.dorbero.exgs.server.BackendServer;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The patrol screens against the back-end replacement, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class PatrolScreensTest {
    /**
     * Base of the patrol API; api appends a path and query to it.
     */
    private static final String API = "http://203.0.113.15:89/api/";
    /**
     * Used to build intents and to reach the system services whose shadows record alarms,
     * notifications and stopped services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.start();
        // ToastUtil.toast is static, so it is cleared to keep one test's toast out of the next.
        ToastUtil.toast = null;
    }

    @Test
    public void listFiltersByStartDateAndOpensARow() throws Exception {
        // SignIn.as returns the signed-in UserInfo, and newPatrol creates the patrol under its ID.
        String id = newPatrol(SignIn.as("lina", "123456"));
        PatrolListActivity screen = Robolectric.buildActivity(PatrolListActivity.class,
                new Intent(app, PatrolListActivity.class)).setup().get();
        final ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.patrol_listview)).getRefreshableView();
        // Every ID in ids ends with a comma, so "P1," cannot match a longer ID such as P10.
        Backend.await(() -> ids(rows).contains("P1,") && ids(rows).contains(id + ","));
        // Row 1 shows the patrol's leader and the partners joined with a comma.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("李娜", text(row, R.id.item_patrol_name));
        assertEquals("李娜,王强", text(row, R.id.item_patrol_partner));

        // today as the start date: yesterday's seed patrol leaves the list
        screen.findViewById(R.id.patrol_startTime).performClick();
        // Confirming without turning the wheels takes the dialog's preset day as the start date.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> !ids(rows).contains("P1,"));
        assertTrue(ids(rows).contains(id + ","));

        rows.performItemClick(null, 1, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PatrolDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The "id" extra is the ID of the PatrolEvent at the clicked position.
        assertEquals(((PatrolEvent) rows.getAdapter().getItem(1)).getID(), opened.getStringExtra("id"));
    }

    @Test
    public void addStartsThePatrolAndItsUploads() throws Exception {
        SignIn.as("lina", "123456");
        PatrolAddActivity screen = Robolectric.buildActivity(PatrolAddActivity.class,
                new Intent(app, PatrolAddActivity.class)).setup().get();
        // Waits for both the weather and the cached user list; the person picker below needs that
        // list.
        Backend.await(() -> "晴".equals(text(screen, R.id.patroladd_weather))
                && ACache.get(app).getAsObject("UserInfoList") != null);

        screen.findViewById(R.id.patroladd_select).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The picker offers a single user, who is ticked and confirmed.
        assertEquals(1, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chosen names are shown each followed by a newline.
        Backend.await(() -> "王强\n".equals(text(screen, R.id.patroladd_person)));
        ((TextView) screen.findViewById(R.id.patroladd_car)).setText("鄂A54321");
        screen.findViewById(R.id.patroladd_confirm).performClick();
        Backend.await(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));

        // On success the screen opens the new patrol's detail, and its "id" extra is then used to
        // read the record back as user U2.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PatrolDetailActivity.class.getName(), opened.getComponent().getClassName());
        String id = opened.getStringExtra("id");
        JsonObject held = patrol("U2", id);
        // The typed plate and the picked person were both saved on the server.
        assertEquals("鄂A54321", held.get("PlateNum").getAsString());
        assertTrue(held.get("DPUser").toString().contains("王强"));

        // Adding also schedules a repeating alarm every 10000 ms. Its PendingIntent starts
        // UpdateLocationService with the patrol's ID and the user ID.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(10000, alarm.interval);
        Intent upload = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(UpdateLocationService.class.getName(), upload.getComponent().getClassName());
        assertEquals(id, upload.getStringExtra("id"));
        assertEquals("U2", upload.getStringExtra("userid"));
    }

    @Test
    public void thePickersDoNothingBeforeTheirListsArrive() throws Exception {
        String id = newPatrol(SignIn.as("lina", "123456"));
        SignIn.ownServer().stop();   // the back end is down: the user and type lists never come
        try {
            PatrolAddActivity add = Robolectric.buildActivity(PatrolAddActivity.class,
                    new Intent(app, PatrolAddActivity.class)).setup().get();
            PatrolEventAddActivity event = Robolectric.buildActivity(PatrolEventAddActivity.class,
                    new Intent(app, PatrolEventAddActivity.class).putExtra("id", id)).setup().get();
            long until = System.currentTimeMillis() + 500;   // the refused requests have failed by then
            Backend.await(() -> System.currentTimeMillis() > until);
            // Both pickers are clicked without their lists; neither screen may finish, and an
            // exception here would fail the test.
            add.findViewById(R.id.patroladd_select).performClick();
            event.findViewById(R.id.patroleventadd_leixing_ll).performClick();
            assertFalse(add.isFinishing() || event.isFinishing());
        } finally {
            // Restarts the back end and points the http.proxyPort system property at its new port,
            // so later requests reach it.
            System.setProperty("http.proxyPort", String.valueOf(Backend.start().port()));
        }
    }

    @Test
    public void detailEndsAnOpenPatrol() throws Exception {
        String id = newPatrol(SignIn.as("lina", "123456"));
        PatrolDetailActivity screen = Robolectric.buildActivity(PatrolDetailActivity.class,
                new Intent(app, PatrolDetailActivity.class).putExtra("id", id)).setup().get();
        // The end button appears once the open patrol has loaded.
        Backend.await(() -> screen.findViewById(R.id.patroldetail_endpatrol).getVisibility() == View.VISIBLE);
        assertEquals("李娜,王强", text(screen, R.id.patroldetail_person));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.patroldetail_addEvent).getVisibility());

        screen.findViewById(R.id.patroldetail_endpatrol).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "已结束巡查！".equals(ShadowToast.getTextOfLatestToast())
                && screen.findViewById(R.id.patroldetail_endpatrol).getVisibility() == View.GONE);
        // Once the patrol has ended, the add-event button is hidden as well.
        assertEquals(View.GONE, screen.findViewById(R.id.patroldetail_addEvent).getVisibility());
        // The server records status 1 for the ended patrol.
        assertEquals(1, patrol("U2", id).get("Status").getAsInt());
        // Ending the patrol also stops UpdateLocationService.
        assertEquals(UpdateLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void detailLetsTheLeaderApproveAnEndedPatrol() throws Exception {
        String id = newPatrol(SignIn.as("lina", "123456"));
        // Ends the patrol on the server as its creator U2, with an empty end time, before the
        // leader signs in.
        api("DailyPatrol/EndBasicInfo?userID=U2&basicInfoID=" + id + "&endTime=");
        SignIn.as("admin", "123456");
        PatrolDetailActivity screen = Robolectric.buildActivity(PatrolDetailActivity.class,
                new Intent(app, PatrolDetailActivity.class).putExtra("id", id)).setup().get();
        // For the ended patrol, the approval button shows to the user signed in as admin.
        Backend.await(() -> screen.findViewById(R.id.patroldetail_approval).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.patroldetail_approval).performClick();
        Backend.await(() -> screen.findViewById(R.id.patroldetail_approvalLL).getVisibility() == View.VISIBLE);
        assertEquals("审批成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("张伟", text(screen, R.id.patroldetail_approvalName));
        // Status 2 after approval, read back as U1.
        assertEquals(2, patrol("U1", id).get("Status").getAsInt());
    }

    @Test
    public void anAddedEventShowsInTheDetail() throws Exception {
        String id = newPatrol(SignIn.as("lina", "123456"));
        // A PNG copied from the app's drawables into the public Pictures directory gives the
        // picture button an image to add.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "pothole.png"));
             InputStream in = app.getResources().openRawResource(R.drawable.arrow_left)) {
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        PatrolDetailActivity detail = Robolectric.buildActivity(PatrolDetailActivity.class,
                new Intent(app, PatrolDetailActivity.class).putExtra("id", id)).setup().get();
        // The add-event button shows only for an open patrol.
        Backend.await(() -> detail.findViewById(R.id.patroldetail_addEvent).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.patroldetail_addEvent).performClick();

        PatrolEventAddActivity screen = Robolectric.buildActivity(PatrolEventAddActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Waiting for the type label shows the event types have arrived and the first one is
        // preselected.
        Backend.await(() -> "路面病害".equals(text(screen, R.id.patroleventadd_leixing_tv)));
        ((TextView) screen.findViewById(R.id.patroleventadd_biaoti_et)).setText("护栏损坏");
        ((TextView) screen.findViewById(R.id.patroleventadd_neirong_et)).setText("K1032处护栏变形");
        screen.findViewById(R.id.patroleventadd_tupian_ll).performClick();
        // One picture is added from the Pictures directory.
        Backend.await(() -> ((android.widget.GridView) screen.findViewById(R.id.patroleventadd_grid_tupian)).getCount() == 1);
        screen.findViewById(R.id.patroleventadd_confire).performClick();
        // A finishing event screen means the upload succeeded.
        Backend.await(screen::isFinishing);
        assertEquals("新增成功！", ShadowToast.getTextOfLatestToast());

        final ListView events = detail.findViewById(R.id.patroldetail_listview);
        // The detail screen is still alive and its event list picks up the new event.
        Backend.await(() -> events.getAdapter().getCount() == 1);
        View row = events.getAdapter().getView(0, null, events);
        assertEquals("护栏损坏", text(row, R.id.item_patrolevent_title));
        assertEquals("路面病害", text(row, R.id.item_patrolevent_type));
        // The event's row carries its one picture in its own grid.
        assertEquals(1, ((android.widget.GridView) row.findViewById(R.id.item_patrolevent_grid)).getAdapter().getCount());
    }

    @Test
    public void aPickedVideoIsTakenByItsPathColumn() throws Exception {
        String id = newPatrol(SignIn.as("lina", "123456"));
        // Registers the video provider from EventSendActivityTest under the "videos.example"
        // authority, so the content URI below resolves.
        Robolectric.setupContentProvider(EventSendActivityTest.Videos.class, "videos.example");
        PatrolEventAddActivity screen = Robolectric.buildActivity(PatrolEventAddActivity.class,
                new Intent(app, PatrolEventAddActivity.class).putExtra("id", id)).setup().get();
        screen.findViewById(R.id.patroleventadd_shipin_ll).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picked video is returned as a content URI. The grid stores the file path read from
        // the provider's path column, not the URI.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://videos.example/7")));
        GridView videos = screen.findViewById(R.id.patroleventadd_grid_shipin);
        assertEquals("/sdcard/Movies/clip.mp4", videos.getAdapter().getItem(0));
    }

    @Test
    public void theServiceUploadsTheFixAndItsNotificationOpensThePatrol() throws Exception {
        String id = newPatrol(SignIn.as("lina", "123456"));
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabling GPS and simulating a fix gives the service a position to upload.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        UpdateLocationService service = Robolectric.buildService(UpdateLocationService.class).create().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        // the alarm's intent, as PatrolAddActivity builds it
        service.onStartCommand(new Intent(app, UpdateLocationService.class).putExtra("userid", "U2").putExtra("id", id), 0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts notification 1; once it is there, the test expects exactly one
        // uploaded point.
        Backend.await(() -> shadowOf(notifications).getNotification(1) != null);
        assertEquals(1, patrol("U2", id).get("TrajectoryCount").getAsInt());

        Notification shown = shadowOf(notifications).getNotification(1);
        // The notification's PendingIntent carries the intent that opens the patrol detail, and
        // the screen is built from it directly.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        PatrolDetailActivity screen = Robolectric.buildActivity(PatrolDetailActivity.class, opens).setup().get();
        Backend.await(() -> text(screen, R.id.patroldetail_startTime).length() > 0);
        // The detail shows the start time formatted as the server's StrStartTime.
        assertEquals(patrol("U2", id).get("StrStartTime").getAsString(), text(screen, R.id.patroldetail_startTime));
    }

    @Test
    public void anEventForAnEndedPatrolIsRefused() throws Exception {
        String id = newPatrol(SignIn.as("lina", "123456"));
        // The patrol is ended first, so the event upload is refused: the failure toast shows and
        // the screen stays open.
        api("DailyPatrol/EndBasicInfo?userID=U2&basicInfoID=" + id + "&endTime=");
        PatrolEventAddActivity screen = Robolectric.buildActivity(PatrolEventAddActivity.class,
                new Intent(app, PatrolEventAddActivity.class).putExtra("id", id)).setup().get();
        Backend.await(() -> "路面病害".equals(text(screen, R.id.patroleventadd_leixing_tv)));
        ((TextView) screen.findViewById(R.id.patroleventadd_biaoti_et)).setText("护栏损坏");
        ((TextView) screen.findViewById(R.id.patroleventadd_neirong_et)).setText("K1032处护栏变形");
        screen.findViewById(R.id.patroleventadd_confire).performClick();
        Backend.await(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theServiceStopsOnceThePatrolHasEnded() throws Exception {
        String id = newPatrol(SignIn.as("lina", "123456"));
        api("DailyPatrol/EndBasicInfo?userID=U2&basicInfoID=" + id + "&endTime=");
        UpdateLocationService service = Robolectric.buildService(UpdateLocationService.class).create().get();
        service.onStartCommand(new Intent(app, UpdateLocationService.class).putExtra("userid", "U2").putExtra("id", id), 0, 1);
        // For an ended patrol the service toasts and stops itself; the trajectory count stays 0,
        // so no point was stored.
        Backend.await(() -> "巡查已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(UpdateLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, patrol("U2", id).get("TrajectoryCount").getAsInt());
    }

    // ---- helpers: ask the server through the proxy

    private static String newPatrol(UserInfo user) throws Exception {
        // The start time is formatted to the minute and URL-encoded, because the space and the
        // colon cannot go raw into a query.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        // The patrol has person U3, weather W1, a fixed range and an empty plate; the reply's Data
        // is the new patrol's ID.
        return api("DailyPatrol/AddBasicInfo?userID=" + user.getID() + "&StartTime=" + URLEncoder.encode(now, "UTF-8")
                + "&Person=U3,&WeatherID=W1&Range=K1020-K1040&PlateNum=").get("Data").getAsString();
    }

    private static JsonObject patrol(String userId, String id) throws Exception {
        // Data is an array; its first element is the patrol.
        return api("DailyPatrol/GetDailyPatrol?userID=" + userId + "&basicInfoID=" + id)
                .getAsJsonArray("Data").get(0).getAsJsonObject();
    }

    private static JsonObject api(String pathAndQuery) {
        // SignIn.post is given a null body, and the reply text is parsed as a JSON object.
        return new JsonParser().parse(SignIn.post(API + pathAndQuery, null)).getAsJsonObject();
    }

    /** The IDs of the listed patrols, each followed by a comma. */
    private static String ids(ListView rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            // Items that are not PatrolEvent are skipped, so only patrol IDs appear.
            if (item instanceof PatrolEvent) sb.append(((PatrolEvent) item).getID()).append(',');
        }
        return sb.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The same lookup, but for an Activity.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineTheListTellsTheNetworkIsSlow() throws Exception {
        SignIn.as("lina", "123456");
        BackendServer down = SignIn.ownServer();
        // The server is stopped before the list screen is built, so its very first load fails with
        // the slow-network toast.
        down.stop();
        try {
            Robolectric.buildActivity(PatrolListActivity.class, new Intent(app, PatrolListActivity.class)).setup();
            Backend.await(() -> "网络较慢，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            SignIn.leave(down);
        }
    }
}
