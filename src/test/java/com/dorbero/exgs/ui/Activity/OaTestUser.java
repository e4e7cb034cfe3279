/*
 * Helpers shared by the office-screen tests. rowText renders one adapter row off screen and reads
 * a TextView from it, and pullDown fakes a finger drag as a stream of MotionEvents. pullOffline
 * combines sign-in, a loaded list and a stopped server to reach a screen's refresh-failure toast.
 * pick confirms the latest dialog and then runs the main looper.
 */
package com.dorbero.exgs.ui.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.Backend;
import com.dorbero.exgs.server.BackendServer;
import com.dorbero.exgs.ui.View.ToastUtil;
import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper for the office screens: a row's text, a pull to refresh (online or not), a picker's submit. */
public final class OaTestUser {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private OaTestUser() {
    }

    /** The text a row of the list shows in the view with this id. */
    public static String rowText(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row, so the row need not be on
        // screen or laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drags the list down from its top, as a finger pulls it to refresh. */
    public static void pullDown(PullToRefreshListView list) {
        // Every event shares one down time, so the list sees a single gesture. The moves step 80
        // pixels down every 10 ms from y=100 to y=500, and the up follows at t+60.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 100 + 80 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 500, 0));
    }

    /** Signed in, opens the list screen, stops its back end once the list shows and pulls it down; waits for the toast. */
    static void pullOffline(Class<? extends Activity> screen, int listId, String toast) throws Exception {
        SignIn.as("admin", "123456");
        ToastUtil.toast = null;
        BackendServer down = SignIn.ownServer();
        try {
            Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
            PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(listId);
            // The server is stopped only after the first load has filled the list (more than two
            // rows), so the pull's reload is the request that fails.
            Backend.await(() -> list.getRefreshableView().getAdapter().getCount() > 2);
            down.stop();
            pullDown(list);
            // Calling equals on the expected text keeps a null latest toast from throwing; await
            // simply keeps polling.
            Backend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // SignIn.leave runs even when building the screen or the wait throws.
            SignIn.leave(down);
        }
    }

    /** Submits the picker (the latest dialog) with what its wheels show. */
    public static void pick() {
        // The positive button submits the wheels' values. Idling the main looper then runs what
        // the click posted, so callers can read the result straight away.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }}
