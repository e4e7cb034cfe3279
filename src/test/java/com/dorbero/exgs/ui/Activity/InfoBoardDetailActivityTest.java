/*
 * Opens the board grid with the extra tab set to 1, taps the first board, and starts
 * InfoBoardDetailActivity with the intent the grid started. It checks the board's name, its lines
 * with a blank line after each, and the red text colour, then edits the description, saves it, and
 * reads the device back from the server.
 */
package com.dorbero.exgs.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.R;
import com.dorbero.exgs.ui.View.MoveTextView;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshGridView;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An information board opened from the board grid: what it shows, and its description edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class InfoBoardDetailActivityTest {

    @Test
    public void aBoardShowsItsTextAndSavesItsDescription() {
        SignIn.as("admin", "123456");
        // The board grid, as the command tab opens it in board mode.
        Intent boards = new Intent(RuntimeEnvironment.getApplication(), MonitorListActivity.class).putExtra("tab", 1);
        MonitorListActivity list = Robolectric.buildActivity(MonitorListActivity.class, boards).setup().get();
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.monitorlist_GridView)).getRefreshableView();
        // Both the adapter count and the laid-out children are awaited, because performItemClick
        // needs the child view of the row it taps.
        Backend.await(() -> grid.getCount() == 2 && grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        InfoBoardDetailActivity screen = Robolectric.buildActivity(InfoBoardDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView shown = screen.findViewById(R.id.infoboard_station);
        // The board's content loads asynchronously, so the texts are read only once it has
        // arrived.
        Backend.await(() -> shown.getText().length() > 0);
        assertEquals("情报板名称：K1026+000情报板", ((TextView) screen.findViewById(R.id.infoboard_name)).getText().toString());
        // Every line of the board is followed by a blank line, the last one included.
        assertEquals("雨天路滑 谨慎驾驶\n\n前方施工 减速慢行\n\n", shown.getText().toString());
        assertEquals(Color.RED, ((MoveTextView) screen.findViewById(R.id.infoboard_info)).getCurrentTextColor());

        ((EditText) screen.findViewById(R.id.infoboard_edit)).setText("K1026 门架情报板");
        screen.findViewById(R.id.infoboard_confirm).performClick();
        Backend.await(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Reading device D5 back from the server shows the description was stored, not only shown
        // on the screen.
        assertEquals("K1026 门架情报板", new JsonParser().parse(SignIn.post(
                "http://203.0.113.15:89/api/SystemManage/GetDeviceByID?deviceID=D5&userID=U1", null)).getAsJsonObject()
                .getAsJsonObject("Data").get("Describe").getAsString());
    }
}
