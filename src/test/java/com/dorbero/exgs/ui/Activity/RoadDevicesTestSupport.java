/*
 * Test helper that picks a NiceSpinner entry the way a user would: it opens the spinner's popup,
 * then clicks an item in the popup's list.
 */
package com.dorbero.exgs.ui.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.dorbero.exgs.ui.View.nicespinner.NiceSpinner;

import org.robolectric.RuntimeEnvironment;

/** Test support for the road-device screens: a spinner pick. */
public final class RoadDevicesTestSupport {
    private RoadDevicesTestSupport() {
    }

    /** Opens the spinner's list and taps the entry at position. */
    public static void pick(NiceSpinner spinner, int position) {
        spinner.performClick();
        // Assumes the spinner's popup is the latest PopupWindow shown and that its content is a
        // ListView; anything else fails with ClassCastException. The item is clicked with a null
        // view, and its id is set to the position.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, position);
    }}
