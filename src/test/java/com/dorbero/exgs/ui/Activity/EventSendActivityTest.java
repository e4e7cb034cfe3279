/*
 * Tests the event report form end to end against the test backend. A new report: the place comes
 * from LocationSelectActivity, started the way the form starts it, and a photo comes from the
 * device's pictures; the server's event list is then read back directly. A follow-up: its ticked
 * weather boxes are read back on the handling screen. Also covered are the form closing when its
 * directions cannot be fetched, and a picked video's path being read by column name from a content
 * provider. Roads are always cached first, because the form reads them from ACache.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.server.BackendServer;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EventSendActivityTest {

    @Test
    public void aReportWithAPlacePickedOnTheMapReachesTheServerAndOpensTheList() throws Exception {
        Backend.start();
        SignIn.as("admin", "123456");
        // The form reads its roads from the cache, so they must be stored before it opens.
        EventScreens.cacheRoads();
        ToastUtil.toast = null;
        EventSendActivity form = Robolectric.buildActivity(EventSendActivity.class, new Intent()).setup().get();
        // The direction text fills in only after the form's request returns, so a non-empty value
        // means the form has loaded.
        Backend.await(() -> !text(form, R.id.eventsend_fangxiang_tv).isEmpty());
        assertEquals("京港澳高速", text(form, R.id.eventsend_luduan_tv));
        ((EditText) form.findViewById(R.id.eventsend_zhuanghao_et)).setText("K100+200");
        ((EditText) form.findViewById(R.id.eventsend_biaoti_et)).setText("货车侧翻");
        ((EditText) form.findViewById(R.id.eventsend_neirong_et)).setText("货车侧翻占用应急车道。");

        // the place: LocationSelectActivity as the form starts it, a tap on its map, 确定
        form.findViewById(R.id.eventsend_weizhi_ll).performClick();
        // The intent the form launched is reused for receiveResult below, so the request code
        // matches the one the form expects.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity select = Robolectric.buildActivity(LocationSelectActivity.class, pick).setup().get();
        BaiduMap map = ((TextureMapView) select.findViewById(R.id.locationselect_bmapView)).getMap();
        // A tap at pixel (100, 100) picks a point on the map; confirm then sets the select
        // screen's result.
        map.tap(100, 100);
        select.findViewById(R.id.locationselect_confirm).performClick();
        // Feeds the select screen's result code and intent back to the form, as onActivityResult
        // would receive them.
        shadowOf(form).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // A picked place is shown on two lines, so a newline proves the result reached the field.
        assertTrue(text(form, R.id.eventsend_weizhi_tv).contains("\n"));

        // a photo from the device's pictures, through the gallery
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory is created first so the stream below can create the file inside it.
        pictures.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(pictures, "scene.jpg"));
        // A 64 by 48 bitmap written as a JPEG at quality 90 gives the gallery a real, decodable
        // image.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        form.findViewById(R.id.eventsend_tupian_ll).performClick();
        // One grid item means the form found the picture and added it.
        Backend.await(() -> ((GridView) form.findViewById(R.id.eventsend_grid_tupian)).getCount() == 1);

        form.findViewById(R.id.eventsend_confire).performClick();
        Backend.await(() -> "上报成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A successful report moves on to the event list screen.
        assertEquals(HighwayEventActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // Status -1 and a page of 50 ask the server for the events; the loop finds the report by
        // its title. It returns as soon as the report is found, so reaching the throw means the
        // report never arrived.
        String events = SignIn.post("http://203.0.113.15:89/api/SystemManage/GetEventsByStatus?roadID=00000000-0000-0000-0000-000000000000&userID=U1&status=-1&pageSize=50&page=1", null);
        for (JsonElement e : new JsonParser().parse(events).getAsJsonObject().getAsJsonArray("Data")) {
            if (e.getAsJsonObject().get("EventTitle").getAsString().equals("货车侧翻")) {
                assertEquals("K100+200", e.getAsJsonObject().get("Location").getAsString());
                // One document on the server means the photo was uploaded with the report.
                assertEquals(1, e.getAsJsonObject().getAsJsonArray("Documents").size());
                return;
            }
        }
        throw new AssertionError("the report is not on the server");
    }

    @Test
    public void aFollowUpsWeatherReadsBackAsTheBoxesTicked() {
        Backend.start();
        SignIn.as("lina", "123456");
        EventScreens.cacheRoads();
        ToastUtil.toast = null;
        // E2 (团雾影响通行) is a natural-disaster event; lina may file follow-ups
        EventSendActivity form = Robolectric.buildActivity(EventSendActivity.class, new Intent().putExtra("EventId", "E2")).setup().get();
        Backend.await(() -> "团雾影响通行".equals(((EditText) form.findViewById(R.id.eventsend_biaoti_et)).getText().toString()));
        ((EditText) form.findViewById(R.id.eventsend_neirong_et)).setText("雾中有雨。");
        ((CheckBox) form.findViewById(R.id.eventsend_wu_cb)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.eventsend_yu_cb)).setChecked(true);
        form.findViewById(R.id.eventsend_confire).performClick();
        // A follow-up is confirmed with its own success toast, not the one a new report gets.
        Backend.await(() -> "续报成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        EventHandlingActivity handling = Robolectric.buildActivity(EventHandlingActivity.class,
                new Intent().putExtra("EventId", "E2").putExtra("jinzhan", "jinzhan")).setup().get();
        android.widget.ListView list = (android.widget.ListView) handling.findViewById(R.id.eventhandle_list);
        Backend.await(() -> EventScreens.rows(list).getCount() > 0);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < EventScreens.rows(list).getCount(); i++)
            all.append(EventScreens.text(EventScreens.rows(list).getView(i, null, list), R.id.item_eventhandle_content));
        // The ticked boxes come back in box order, each followed by two spaces; the joined text is
        // also the failure message.
        assertTrue(all.toString(), all.toString().contains("天气情况：雾  雨  "));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineTheFormClosesWithoutTheDirections() throws Exception {
        SignIn.as("admin", "123456");
        EventScreens.cacheRoads();
        ToastUtil.toast = null;
        // Stopping the server makes every request from the form fail.
        BackendServer down = SignIn.ownServer();
        down.stop();
        try {
            EventSendActivity form = Robolectric.buildActivity(EventSendActivity.class, new Intent()).setup().get();
            // The form finishes once its direction request fails, so the toast is checked only
            // after that.
            Backend.await(form::isFinishing);
            assertEquals("未能获取事件方向！", ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs in finally, so it is reached even when an assertion above fails.
            SignIn.leave(down);
        }
    }

    @Test
    public void aPickedVideoIsTakenByItsPathColumn() {
        Backend.start();
        SignIn.as("admin", "123456");
        EventScreens.cacheRoads();
        // Registers Videos under the authority "videos.example", so the content URI returned below
        // resolves to it.
        Robolectric.setupContentProvider(Videos.class, "videos.example");
        EventSendActivity form = Robolectric.buildActivity(EventSendActivity.class, new Intent()).setup().get();
        form.findViewById(R.id.eventsend_shipin_ll).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // RESULT_OK with a content URI stands for a video picked in the gallery; the form queries
        // the provider for its path.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://videos.example/7")));
        GridView videos = form.findViewById(R.id.eventsend_grid_shipin);
        // The path lives in the _data column, the third column here, so the form must look the
        // column up by name and not by a fixed position.
        assertEquals("/sdcard/Movies/clip.mp4", videos.getAdapter().getItem(0));
    }

    /** A video provider that lists its columns in its own order. */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The query ignores projection, selection and order and always returns one row.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_display_name", "_data", "_size"});
            cursor.addRow(new Object[] {"7", "clip.mp4", "/sdcard/Movies/clip.mp4", "2048"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
