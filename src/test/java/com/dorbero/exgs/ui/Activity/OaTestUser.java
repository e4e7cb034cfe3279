package com.dorbero.exgs.ui.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.exgs.ui.View.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper for the office screens: a row's text, a pull to refresh, a picker's submit. */
public final class OaTestUser {
    private OaTestUser() {
    }

    /** The text a row of the list shows in the view with this id. */
    public static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drags the list down from its top, as a finger pulls it to refresh. */
    public static void pullDown(PullToRefreshListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 100 + 80 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 500, 0));
    }

    /** Submits the picker (the latest dialog) with what its wheels show. */
    public static void pick() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }}
