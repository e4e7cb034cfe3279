/*
 * Shows the chosen entry of a string list as its text and, on a click, drops a white list of all
 * entries under itself at its own width. attachDataSource copies the entries and shows the first
 * one. A pick in the drop-down sets the text, closes the popup, then calls the click listener and
 * the selected listener, in that order. Only the text records the choice; no index is stored.
 */
package com.dorbero.exgs.ui.View.nicespinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView showing the selected entry; a click drops down the list of entries below it. Picking
 * one selects it and reports its index in the attached list.
 */
public class NiceSpinner extends TextView {

    /**
     * Copy of the attached entries, and also the backing list of the drop-down's adapter.
     */
    private final List<String> items = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private final ListView listView;
    private final PopupWindow popupWindow;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        listView = new ListView(context);
        listView.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // popupWindow is assigned further down, but this runs only on a later click, once
                // the field is set.
                setSelectedIndex(position);
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no entries the click does nothing. The width is set again on each open so
                // the list follows the spinner's current width.
                if (!items.isEmpty()) {
                    popupWindow.setWidth(getWidth());
                    popupWindow.showAsDropDown(NiceSpinner.this);
                }
            }
        });
    }

    public void attachDataSource(List<String> dataset) {
        items.clear();
        items.addAll(dataset);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        // Index 0 shows the first entry, or clears the text when the list is empty; no listener is
        // called here.
        setSelectedIndex(0);
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Replaces any earlier listener; only picks made in the drop-down call it.
        onItemClickListener = listener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setSelectedIndex(int position) {
        // Out-of-range positions clear the text: with three entries, 3 or -1 both give an empty
        // string.
        setText(position >= 0 && position < items.size() ? items.get(position) : "");
    }
}
